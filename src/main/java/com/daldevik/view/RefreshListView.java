package com.daldevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelteno.pulltorefresh.PullToRefreshAdapterViewBase;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A list that loads more when it is scrolled to its end, and lets the screen around it be pulled
 * down from its top (or up from its end) when the pull listener allows it.
 *
 * Load more: reaching the last item while active, not loading and not out of data shows the
 * footer's loading state and asks the FooterRefreshListener for more; onLoadMoreComplete ends
 * the load, setNoMoreData(true) stops asking until reset.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Asked for the next page when the list reaches its end.
     */
    public interface FooterRefreshListener {
        void requestExecuteLoadingMore();
    }

    /**
     * Decides whether a pull (percent of the list's height) may go on, and hears whether the pull
     * is under way.
     */
    public interface PullListener {
        boolean canPullDown(int percent);

        boolean canPullUp(int percent);

        void onRefreshStateChanged(boolean refreshing);
    }

    public interface PullDownListener extends PullListener {
    }

    public interface OnPullListener extends PullListener {
    }

    public interface RefreshListener extends PullListener {
    }

    private final FooterRefreshView footer;
    private FooterRefreshListener footerRefreshListener;
    private PullListener pullListener;
    private PullToRefreshAdapterViewBase.OnScrollChangeListener scrollChangeListener;
    private boolean active = true;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean checkFocusedChild = true;
    private float downY = -1;
    private boolean pulling;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = new FooterRefreshView(context);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        labelPaint.setColor(0xFF999999);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shown at the top while the list is pulled down, before the pull is far enough to refresh. */
    public void setPullLabel(String label) {
        this.pullLabel = label;
    }

    /** Shown while the finger still holds a pull that started a refresh. */
    public void setReleaseLabel(String label) {
        this.releaseLabel = label;
    }

    /** Shown at the top while a refresh is under way. */
    public void setRefreshingLabel(String label) {
        this.refreshingLabel = label;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String label = refreshing ? (downY >= 0 ? releaseLabel : refreshingLabel) : (pulling ? pullLabel : null);
        if (label != null) {
            canvas.drawText(label, getWidth() / 2f, getPaddingTop() - labelPaint.ascent() + 8, labelPaint);
        }
    }

    /**
     * The list itself: it is its own refreshable view.
     */
    public ListView getRefreshableView() {
        return this;
    }

    /**
     * Told as the list scrolls and when its scroll state changes.
     */
    public void setOnListScrollChangeListener(PullToRefreshAdapterViewBase.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public FooterRefreshView getFooterRefreshView() {
        return footer;
    }

    public void setPullUpListener(FooterRefreshListener listener) {
        this.footerRefreshListener = listener;
    }

    public void setPullDownListener(PullListener listener) {
        this.pullListener = listener;
    }

    /**
     * An inactive list (a page not on screen) asks for nothing.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            loadingMore = false;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public void resetRefreshState() {
        setRefreshing(false);
    }

    /**
     * Back to the first state: not loading, more data to come, footer hidden.
     */
    public void reset() {
        loadingMore = false;
        noMoreData = false;
        setRefreshing(false);
        footer.resetState();
    }

    public void setCheckFocusedChild(boolean check) {
        this.checkFocusedChild = check;
    }

    private void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            invalidate();
            if (pullListener != null) {
                pullListener.onRefreshStateChanged(refreshing);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollStateChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange();
        }
        if (totalItemCount > getFooterViewsCount() + getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    /**
     * Asks for the next page when that is allowed now; true when it asked.
     */
    boolean loadMore() {
        if (!active || loadingMore || noMoreData || footerRefreshListener == null) {
            return false;
        }
        loadingMore = true;
        footer.showLoading();
        footerRefreshListener.requestExecuteLoadingMore();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullListener != null && getHeight() > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && !refreshing) {
                        int percent = (int) ((ev.getY() - downY) * 100 / getHeight());
                        pulling = percent > 0 && isAtTop();
                        if (percent > 0 && isAtTop() && pullListener.canPullDown(percent)) {
                            setRefreshing(true);
                        } else if (percent < 0 && isAtEnd() && pullListener.canPullUp(-percent)) {
                            setRefreshing(true);
                        }
                    }
                    break;
                default:
                    downY = -1;
                    pulling = false;
                    break;
            }
            invalidate();
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean isAtEnd() {
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (checkFocusedChild) {
            super.requestChildFocus(child, focused);
        }
    }

    /**
     * The list's footer: loading, a tap-to-retry or empty message, or the end of the list.
     */
    public static class FooterRefreshView extends LinearLayout {

        private final ProgressBar progress;
        private final TextView text;
        private boolean hasContent = true;

        public FooterRefreshView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            text = new TextView(context);
            text.setPadding(padding / 2, 0, 0, 0);
            addView(progress);
            addView(text);
            hide();
        }

        private void state(boolean loading, int message, OnClickListener listener) {
            setVisibility(VISIBLE);
            progress.setVisibility(loading ? VISIBLE : GONE);
            if (message != 0) {
                text.setText(message);
            }
            text.setVisibility(message == 0 ? GONE : VISIBLE);
            setOnClickListener(listener);
            setClickable(listener != null);
        }

        public void showLoading() {
            state(true, 0, null);
        }

        public void startLoading() {
            showLoading();
        }

        public void stopLoading() {
            hide();
        }

        public void showLoadMore() {
            showLoading();
        }

        public void showNoMore() {
            state(false, hasContent ? R.string.core_footer_no_more : 0, null);
        }

        public void setFooterComplete() {
            showNoMore();
        }

        public void showLoadMoreFailed() {
            state(false, R.string.core_footer_load_failed, null);
        }

        public void showRetry(OnClickListener listener) {
            state(false, R.string.core_footer_retry, listener);
        }

        public void showLoadFailed(OnClickListener listener) {
            showRetry(listener);
        }

        public void showEmptyComment(OnClickListener listener) {
            state(false, R.string.core_footer_empty_comment, listener);
        }

        /**
         * Whether the list has items; an empty list shows no end-of-list line.
         */
        public void setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
        }

        public void show(boolean loading) {
            state(loading, 0, null);
        }

        public void hide() {
            setVisibility(GONE);
            setOnClickListener(null);
        }

        public void resetState() {
            hasContent = true;
            hide();
        }
    }
}
