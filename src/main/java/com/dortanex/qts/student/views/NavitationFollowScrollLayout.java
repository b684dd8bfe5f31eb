package com.dortanex.qts.student.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of tab titles bound to a ViewPager. Tapping a title shows its page; swiping
 * the pager moves an underline (the "nav line") under the current title and scrolls the strip
 * so that title stays in view. A thin line (the "background line") can run along the bottom.
 */
public class NavitationFollowScrollLayout extends HorizontalScrollView {
    private final LinearLayout tabsLayout;
    private final Paint bgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint navLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private TextView[] tabs = new TextView[0];
    private OnNaPageChangeListener onNaPageChangeListener;

    private int unselectedColor;
    private int selectedColor;
    private float textSize;
    private float selectedTextSize;
    private boolean showDivider;
    private int dividerWidth;
    private int dividerPaddingTop;
    private int dividerPaddingBottom;

    private int bgLineHeight;
    private int navLineHeight;

    private int currentPosition;
    private float currentOffset;

    public NavitationFollowScrollLayout(Context context) {
        this(context, null);
    }

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
        this.onNaPageChangeListener = listener;
    }

    /**
     * Builds one tab per title and binds the strip to the pager (which must have its adapter).
     *
     * @param unselectedColorRes   colour resource of the other titles
     * @param selectedColorRes     colour resource of the current title
     * @param textSizeSp           title size, sp
     * @param selectedTextSizeSp   size of the current title, sp
     * @param tabPaddingDp         space left and right of each title, dp
     * @param showDivider          draw a divider between titles
     * @param dividerColorRes      colour resource of the divider
     * @param dividerWidthDp       divider width, dp (0: none)
     * @param dividerPaddingTopDp  gap above the divider, dp
     * @param dividerPaddingBottomDp gap below the divider, dp
     * @param tabMinWidthDp        least width of a tab, dp; tabs share the width when they fit
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager,
                             int unselectedColorRes, int selectedColorRes,
                             int textSizeSp, int selectedTextSizeSp, int tabPaddingDp,
                             boolean showDivider, int dividerColorRes, int dividerWidthDp,
                             int dividerPaddingTopDp, int dividerPaddingBottomDp, int tabMinWidthDp) {
        this.viewPager = viewPager;
        this.unselectedColor = ContextCompat.getColor(context, unselectedColorRes);
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        this.textSize = textSizeSp;
        this.selectedTextSize = selectedTextSizeSp;
        this.showDivider = showDivider;
        this.dividerPaint.setColor(ContextCompat.getColor(context, dividerColorRes));
        this.dividerWidth = dp(context, dividerWidthDp);
        this.dividerPaddingTop = dp(context, dividerPaddingTopDp);
        this.dividerPaddingBottom = dp(context, dividerPaddingBottomDp);
        this.dividerPaint.setStrokeWidth(this.dividerWidth);

        tabsLayout.removeAllViews();
        String[] names = titles != null ? titles : new String[0];
        tabs = new TextView[names.length];
        int padding = dp(context, tabPaddingDp);
        int minWidth = dp(context, tabMinWidthDp);
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setMinWidth(minWidth);
            tab.setSingleLine(true);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NavitationFollowScrollLayout.this.viewPager != null) {
                        NavitationFollowScrollLayout.this.viewPager.setCurrentItem(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tabsLayout.addView(tab, params);
            tabs[i] = tab;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && NavitationFollowScrollLayout.this.viewPager != null) {
                    currentPosition = NavitationFollowScrollLayout.this.viewPager.getCurrentItem();
                    currentOffset = 0f;
                    scrollToTab(currentPosition, 0f);
                    invalidate();
                }
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0f;
        updateTabStyles(currentPosition);
        requestLayout();
        invalidate();
    }

    /** A line along the whole bottom of the strip. */
    public void setBgLine(Context context, int heightDp, int colorRes) {
        bgLineHeight = dp(context, heightDp);
        bgLinePaint.setColor(ContextCompat.getColor(context, colorRes));
        invalidate();
    }

    /** The underline that follows the current title. */
    public void setNavLine(Context context, int heightDp, int colorRes) {
        navLineHeight = dp(context, heightDp);
        navLinePaint.setColor(ContextCompat.getColor(context, colorRes));
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabs.length; i++) {
            boolean isSelected = i == selected;
            tabs[i].setTextColor(isSelected ? selectedColor : unselectedColor);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectedTextSize : textSize);
            tabs[i].setSelected(isSelected);
        }
    }

    /** Scrolls the strip so the tab at the given (fractional) position is centred when possible. */
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabs.length) {
            return;
        }
        TextView tab = tabs[position];
        float left = tab.getLeft();
        float width = tab.getWidth();
        if (offset > 0f && position + 1 < tabs.length) {
            TextView next = tabs[position + 1];
            left += (next.getLeft() - tab.getLeft()) * offset;
            width += (next.getWidth() - tab.getWidth()) * offset;
        }
        int target = (int) (left + width / 2 - getWidth() / 2f);
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        if (bgLineHeight > 0) {
            canvas.drawRect(getScrollX(), height - bgLineHeight, getScrollX() + getWidth(), height, bgLinePaint);
        }
        if (showDivider && dividerWidth > 0) {
            for (int i = 0; i < tabs.length - 1; i++) {
                float x = tabs[i].getRight();
                canvas.drawLine(x, dividerPaddingTop, x, height - dividerPaddingBottom, dividerPaint);
            }
        }
        if (navLineHeight > 0 && currentPosition >= 0 && currentPosition < tabs.length) {
            TextView tab = tabs[currentPosition];
            float left = tab.getLeft();
            float right = tab.getRight();
            if (currentOffset > 0f && currentPosition + 1 < tabs.length) {
                TextView next = tabs[currentPosition + 1];
                left += (next.getLeft() - left) * currentOffset;
                right += (next.getRight() - right) * currentOffset;
            }
            canvas.drawRect(left, height - navLineHeight, right, height, navLinePaint);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
