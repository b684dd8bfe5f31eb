/*
 * A frame that covers the content with one of four panels (loading, empty, no network, error) or
 * hides itself, chosen by the State given to notifyDataChanged. initView inflates the layout into
 * this frame, looks up the panels and their text views, and fills the texts from string resources.
 * Any tap on the frame calls the retry listener if one is set. The setShow helpers pair a state
 * change with a SmartRefreshLayout or another content view: one branch shows or hides the content
 * and switches a LoadingView's state, the other ends the refresh gesture or shows a toast.
 */
package com.dortanex.qts.student.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.utils.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LoadingView extends FrameLayout implements View.OnClickListener {


    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Holds the last state passed to notifyDataChanged; it stays null until that first call,
     * because initView does not set it.
     */
    private State state;
    private OnRetryListener listener;
    private RelativeLayout notNetworkView;
    private RelativeLayout errorView;
    private RelativeLayout emptyDataView;
    private RelativeLayout conductView;
    TextView tvEmptyText;
    TextView tvNotNetworkText;
    TextView tvLoadingErrorText;
    TextView tvLoadingHint;


    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so a view built in code or inflated from XML gets the same
     * child views and texts.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_view, this);
        conductView = findViewById(R.id.conduct_view);
        tvLoadingHint = findViewById(R.id.tv_loading_hint);
        emptyDataView = findViewById(R.id.empty_data_view);
        tvEmptyText = findViewById(R.id.tv_empty_text);
        notNetworkView = findViewById(R.id.not_network_view);
        tvNotNetworkText = findViewById(R.id.tv_not_network_text);
        errorView = findViewById(R.id.error_view);
        tvLoadingErrorText = findViewById(R.id.tv_loading_error_text);
        // The listener sits on the whole frame, so a tap on any panel, even the loading one,
        // reaches onClick.
        setOnClickListener(this);
        tvLoadingHint.setText(context.getResources().getString(R.string.loading_hint_text));
        tvEmptyText.setText(context.getResources().getString(R.string.empty_data_text));
        tvNotNetworkText.setText(context.getResources().getString(R.string.not_network_hint));
        tvLoadingErrorText.setText(context.getResources().getString(R.string.loading_error_text));
    }

    /**
     * 更改布局状态
     *
     * @param state
     */
    public void notifyDataChanged(State state) {
        // The state is stored before the switch runs. A null state is therefore still stored, and
        // then the switch on it throws NullPointerException.
        setState(state);
        switch (state) {
            case loading:
                setVisibility(View.VISIBLE);
                conductView.setVisibility(View.VISIBLE);
                emptyDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                notNetworkView.setVisibility(View.GONE);
                break;
            case empty:
                setVisibility(View.VISIBLE);
                conductView.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.VISIBLE);
                notNetworkView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case nonetwork:
                setVisibility(View.VISIBLE);
                conductView.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.GONE);
                notNetworkView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case error:
                setVisibility(View.VISIBLE);
                conductView.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.GONE);
                notNetworkView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            // done hides only the frame and leaves the panels as they were; every other case sets
            // all four panels, so no earlier panel shows through when the frame appears again.
            case done:
                setVisibility(View.GONE);
                break;
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }


    public interface OnRetryListener {
        void onRetry();
    }

    public enum State {loading, error, done, empty, nonetwork}

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (listener != null)
            listener.onRetry();
    }

    /**
     * Acts on the loadingView argument, not on this instance. When success is true, the refresh
     * layout becomes INVISIBLE (it keeps its space) and the error panel shows; when false, the
     * pull-to-refresh is ended and msg is toasted instead.
     */
    public void setShowRefrshErrorView(Boolean success, String msg, SmartRefreshLayout refreshLayout, LoadingView loadingView, Context mContext) {
        if (success) {
            refreshLayout.setVisibility(View.INVISIBLE);
            loadingView.notifyDataChanged(State.error);
        } else {
            refreshLayout.finishRefresh();
            CommonUtil.showToast(mContext, msg, false);
        }
    }

    /**
     * When success is true, errorIsDone decides whether the refresh layout is VISIBLE or
     * INVISIBLE, and then loadingView takes errorState. Example: success=true, errorIsDone=true,
     * errorState=done shows the content and hides the loading view. When success is false, only
     * the refresh gesture is finished.
     */
    public void setShowRefrshView(boolean success, State errorState, boolean errorIsDone, SmartRefreshLayout refreshLayout, LoadingView loadingView) {
        if (success) {
            if (errorIsDone) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.INVISIBLE);
            }
            loadingView.notifyDataChanged(errorState);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The gesture is ended on both branches: isPageNo true finishes load-more, false finishes
     * pull-to-refresh.
     */
    public void setShowErrorView(boolean success, boolean isPageNo, String msg, SmartRefreshLayout refreshLayout, LoadingView loadingView, Context mContext) {
        if (success) {
            refreshLayout.setVisibility(View.INVISIBLE);
            loadingView.notifyDataChanged(State.error);
        } else {
            CommonUtil.showToast(mContext, msg, false);
        }
        if (isPageNo) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Same as setShowRefrshView, except that when success is false, isPageNo picks whether
     * load-more or pull-to-refresh is finished.
     */
    public void setShowLoadView(boolean success, boolean isPageNo, State errorState, boolean errorIsDone, SmartRefreshLayout refreshLayout, LoadingView loadingView) {
        if (success) {
            if (errorIsDone) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.INVISIBLE);
            }
            loadingView.notifyDataChanged(errorState);
        } else {
            if (isPageNo) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
        }
    }


    /**
     * For screens without a refresh layout: errorIsDone shows or hides allDataSet, and loadingView
     * then takes errorState.
     */
    public void setShowLoadView(State errorState, boolean errorIsDone, View allDataSet, LoadingView loadingView) {
        if (errorIsDone) {
            allDataSet.setVisibility(View.VISIBLE);
        } else {
            allDataSet.setVisibility(View.INVISIBLE);
        }
        loadingView.notifyDataChanged(errorState);
    }

    /**
     * Nothing here is conditional: allDataSet is hidden, loadingView shows its error panel, and
     * msg is toasted.
     */
    public void setShowErrorView(Context mContext, String msg, View allDataSet, LoadingView loadingView) {

        allDataSet.setVisibility(View.INVISIBLE);
        loadingView.notifyDataChanged(State.error);
        CommonUtil.showToast(mContext, msg, false);

    }
}
