/*
 * Wraps an ExtendViewPager and a PageIndicator in one frame and keeps them in step. A
 * BannerCallback supplies the adapter plus a real item count and real position, and the indicator
 * uses these instead of the pager's own count. A data-set observer on the current adapter recounts
 * the dots on every change, and a page listener moves the active dot. Auto scrolling comes from an
 * AutoScrollTimer that calls onAutoScroll. startTimer and stopTimer are triggered by attach,
 * detach, temporary detach, visibility changes and touch, and each acts only when the timer is in
 * the opposite stopped state.
 */
package com.kg.v1.mine.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveto.player.R;

import video.yixia.tv.lab.logger.DebugLog;

public class ExtraViewPager extends FrameLayout implements AutoScrollTimer.AutoScrollListener {
    private BannerCallback adapterProvider;
    private PagerAdapter observedAdapter;
    private AutoScrollTimer autoScrollTimer;
    /**
     * Both callbacks read adapterProvider, which setAdapterProvider assigns before it registers
     * this observer.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ExtraViewPager.this.setIndicatorDotCount(ExtraViewPager.this.adapterProvider.getRealCount());
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            ExtraViewPager.this.setIndicatorDotCount(ExtraViewPager.this.adapterProvider.getRealCount());
        }
    };
    private PageIndicator indicator;
    private String logTag = "ExtraViewPager";
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The raw pager position goes through getRealPosition before it reaches the indicator,
            // because the dots are counted by getRealCount rather than by the adapter's count.
            ExtraViewPager.this.indicator.setActiveDot(ExtraViewPager.this.adapterProvider.getRealPosition(position));
        }
    };
    /**
     * This flag is read only inside setIndicatorDotCount, so a change takes effect at the next
     * dot-count update.
     */
    private boolean showIndicator = true;
    private ExtendViewPager viewPager;

    public ExtraViewPager(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ExtraViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ExtraViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.ui_player_viewpager, this);
        this.viewPager = (ExtendViewPager) findViewById(R.id.viewPager);
        this.indicator = (PageIndicator) findViewById(R.id.pageIndicator);
        this.viewPager.addOnPageChangeListener(this.pageListener);
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public void setCurrentItem(int item) {
        this.viewPager.setCurrentItem(item);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer pageTransformer) {
        this.viewPager.setPageTransformer(reverseDrawingOrder, pageTransformer);
    }

    public void setAdapterProvider(BannerCallback bannerCallback, boolean flag) {
        if (bannerCallback == null) {
            // A null callback is rejected with a RuntimeException. A callback whose adapter is
            // null is still stored, but the pager, dots and observer are left as they were.
            throw new RuntimeException("The ui_player_viewpager listener cannot be null");
        }
        this.adapterProvider = bannerCallback;
        PagerAdapter adapter = bannerCallback.getPagerAdapter();
        if (adapter != null) {
            this.viewPager.setAdapter(adapter);
            setIndicatorDotCount(this.adapterProvider.getRealCount());
            // The observer is moved from the previous adapter to the new one, so only the adapter
            // now on screen can trigger recounts.
            if (this.observedAdapter != null) {
                this.observedAdapter.unregisterDataSetObserver(this.dataObserver);
            }
            adapter.registerDataSetObserver(this.dataObserver);
            this.observedAdapter = adapter;
            // The pager starts at the real count times 100, for example page 300 when there are 3
            // real items. ViewPager clamps this to the adapter's last page if the adapter reports
            // fewer pages.
            this.viewPager.setCurrentItem(this.adapterProvider.getRealCount() * 100);
        }
    }

    public void scrollToNext() {
        if (this.viewPager.getAdapter() != null && this.viewPager.getAdapter().getCount() > 0) {
            int currentItem = this.viewPager.getCurrentItem();
            // wrap around to the first page after the last one
            int next = currentItem < this.viewPager.getAdapter().getCount() - 1 ? currentItem + 1 : 0;
            this.viewPager.setCurrentItem(next, true);
        }
    }

    private void setIndicatorDotCount(int count) {
        this.indicator.setDotCount(count);
        // With zero or one dot, or with indicators turned off, the indicator is hidden, though its
        // dot count is still updated.
        if (!this.showIndicator || count <= 1) {
            this.indicator.setVisibility(View.GONE);
        } else {
            this.indicator.setVisibility(View.VISIBLE);
        }
    }

    public void setRatio(float ratio) {
        this.viewPager.setRatio(ratio);
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    @Override
    public void onAutoScroll() {
        scrollToNext();
    }

    public void setAutoScroll(int interval) {
        // Nothing happens without a provider, with fewer than two real items, or with an interval
        // of 0; in those cases any existing timer keeps running.
        if (this.adapterProvider != null && this.adapterProvider.getRealCount() > 1 && interval != 0) {
            if (this.autoScrollTimer != null) {
                // The old timer is stopped and dropped so its pending message cannot scroll the
                // pager alongside the new timer.
                stopAutoScroll();
            }
            this.autoScrollTimer = new AutoScrollTimer(interval);
            startTimer();
        }
    }

    public void stopAutoScroll() {
        stopTimer();
        this.autoScrollTimer = null;
    }

    private void startTimer() {
        // The isStopped guard keeps repeated starts from attach, visibility and touch from queuing
        // more than one delayed message, and old messages are cleared before the new one is
        // posted.
        if (this.autoScrollTimer != null && this.autoScrollTimer.isStopped()) {
            this.autoScrollTimer.setListener(this);
            this.autoScrollTimer.removeCallbacksAndMessages(null);
            this.autoScrollTimer.sendEmptyMessageDelayed(87108, this.autoScrollTimer.getInterval());
            this.autoScrollTimer.setStopped(false);
            DebugLog.d(this.logTag, "开始滚动计时");
        }
    }

    private void stopTimer() {
        if (this.autoScrollTimer != null && !this.autoScrollTimer.isStopped()) {
            this.autoScrollTimer.removeCallbacksAndMessages(null);
            // Clearing the listener as well as the message queue keeps any later timer callback
            // from reaching onAutoScroll.
            this.autoScrollTimer.setListener(null);
            this.autoScrollTimer.setStopped(true);
            DebugLog.d(this.logTag, "停止滚动计时");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTimer();
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // INVISIBLE and GONE both stop the timer.
        if (visibility == View.VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // pause auto scrolling while the user touches the pager
        if (this.autoScrollTimer != null) {
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. The event is always
            // passed on to super, so the pager still scrolls by touch.
            if (action == 0) {
                stopTimer();
            }
            if (action == 1 || action == 3) {
                startTimer();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
