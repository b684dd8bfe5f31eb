// Stand-in for youth banner 1.x's Banner (library not served here): a FrameLayout holding a
// ViewPager with one page per image, each page made and filled by the ImageLoader the app set;
// a bottom bar shows the current title (when the app set titles) and a row of dots; start() shows
// the first image and, with auto-play on, moves on every delay; a click on an image reports its
// index through OnBannerListener.OnBannerClick.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one ViewPager page per image with no extra wrap-around pages, so auto-play goes from the
 * last image back to index 0 by scrolling across every page, while the library's Banner loops on
 * without a break. Titles show for any index that has a non-empty one, whatever the banner style,
 * while the library shows them only under its title styles.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;
    private boolean playing;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (playing && count > 1) {
                // With 3 images the index goes 0, 1, 2, then (2 + 1) % 3 = 0, and the animated
                // jump from 2 to 0 scrolls back over page 1.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        switch (type) {
            case BannerConfig.LEFT:
                indicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case BannerConfig.RIGHT:
                indicator.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                indicator.setGravity(Gravity.CENTER);
                break;
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            for (Object title : titles) {
                this.titles.add(title == null ? "" : String.valueOf(title));
            }
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        if (transformer != null) {
            try {
                pager.setPageTransformer(true, transformer.newInstance());
            } catch (Exception e) {
                // A transformer class that can't be instantiated clears any page transformer in
                // this stub, while the library's Banner only logs an error and leaves the current
                // one in place.
                pager.setPageTransformer(false, null);
            }
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Shows the images set so far, from the first, and starts auto-play when it is on. */
    public Banner start() {
        started = true;
        stopPlay();
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(0, false);
        buildIndicator();
        showPosition(0);
        startPlay();
        return this;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        boolean showDots = bannerStyle != BannerConfig.NOT_INDICATOR && images.size() > 1;
        indicator.setVisibility(showDots ? VISIBLE : GONE);
        if (!showDots) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
    }

    private void showPosition(int position) {
        boolean hasTitle = position >= 0 && position < titles.size() && !titles.get(position).isEmpty();
        titleView.setText(hasTitle ? titles.get(position) : "");
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
        // With a title the dots sit to its right; without one they take the whole bar.
        ((LinearLayout.LayoutParams) indicator.getLayoutParams()).width =
                hasTitle ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        indicator.requestLayout();
        bottomBar.setBackgroundColor(hasTitle ? 0x44000000 : Color.TRANSPARENT);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) indicator.getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    private void startPlay() {
        if (started && autoPlay && images.size() > 1 && !playing) {
            playing = true;
            postDelayed(advance, delayTime);
        }
    }

    private void stopPlay() {
        playing = false;
        removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = getContext();
            View page;
            if (imageLoader != null) {
                page = imageLoader.createImageView(context);
                imageLoader.displayImage(context, images.get(position), page);
            } else {
                page = new View(context);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
