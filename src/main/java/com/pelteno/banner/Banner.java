/*
 * Shows items in a ViewPager with a row of indicator dots at its bottom and turns the pages on a
 * main-thread timer. Callers set data, loader and listener, then call start, which builds a fresh
 * adapter and begins auto-play; setData alone changes nothing on screen. The next runnable
 * advances one page and reposts itself through scheduleNext, which waits for the current item's
 * duration. playing decides whether it reposts, while attaching and detaching only pause the
 * timer.
 */
package com.pelteno.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelteno.banner.loader.BannerItemLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import listener.OnBannerListener;

/**
 * Items shown one at a time that move on by themselves: each stays for the time its loader
 * gives, then the next one comes (after the last, the first). The listener hears which item
 * shows and when auto-play stops and starts.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so each page turn runs on the UI thread, where the pager may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<>();
    private BannerItemLoaderInterface loader;
    private OnBannerListener listener;
    private int indicatorStyle = BannerConfig.STYLE_DEFAULT;
    /**
     * True between startAutoPlay and stop; the listener's start and pause events fire only when it
     * flips.
     */
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Checked again because items can shrink after a post. With 3 items, page 2 wraps to
            // (2+1)%3 = 0, a smooth scroll back to the first.
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            scheduleNext();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (listener != null && position < items.size()) {
                    listener.onBannerShow(items.get(position), position, pager);
                }
            }
        });
    }

    /**
     * Where the indicator sits: 1 left, 2 centre, 3 right.
     */
    public Banner setIndicatorGravity(int gravity) {
        int horizontal = gravity == 1 ? Gravity.START : gravity == 3 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        indicator.requestLayout();
        return this;
    }

    /**
     * 1 puts the indicator over the items' bottom edge; anything else below them.
     */
    public Banner setIndicatorPosition(int position) {
        ((LayoutParams) indicator.getLayoutParams()).bottomMargin = position == 1 ? 0 : -indicatorDot();
        return this;
    }

    public Banner setIndicatorStyle(int style) {
        this.indicatorStyle = style;
        updateIndicator();
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setItemLoader(BannerItemLoaderInterface loader) {
        this.loader = loader;
        return this;
    }

    /**
     * Space around the items inside the banner.
     */
    public Banner setBannerPadding(int left, int top, int right, int bottom) {
        pager.setPadding(left, top, right, bottom);
        // Without this the padding would clip neighbouring pages; with it they show in the padded
        // strip.
        pager.setClipToPadding(false);
        return this;
    }

    public Banner setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            // Before the view has layout params, only a minimum height can be set.
            setMinimumHeight(height);
        }
        return this;
    }

    public Banner setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        return this;
    }

    /**
     * Shows the items from the first and starts auto-play.
     */
    public Banner start() {
        // A new adapter makes the pager read items afresh and go back to page 0.
        pager.setAdapter(new ItemAdapter());
        updateIndicator();
        if (!items.isEmpty() && listener != null) {
            // Reported directly because no page change happens when the first page appears.
            listener.onBannerShow(items.get(0), 0, pager);
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        if (playing) {
            // Already playing: this only restarts the wait for the current item, with no second
            // start event.
            scheduleNext();
            return;
        }
        playing = true;
        scheduleNext();
        if (listener != null) {
            listener.onBannerStart();
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        // Drops the pending turn at once, so no page moves after stop.
        handler.removeCallbacks(next);
        if (listener != null) {
            listener.onBannerPause();
        }
    }

    public Object getCurrentData() {
        int position = pager.getCurrentItem();
        return position < items.size() ? items.get(position) : null;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @SuppressWarnings("unchecked")
    private void scheduleNext() {
        handler.removeCallbacks(next);
        if (!playing || items.size() < 2) {
            return;
        }
        Object current = getCurrentData();
        // The loader may give each item its own time, and receives BannerConfig.DURATION as the
        // fallback.
        int duration = loader == null ? BannerConfig.DURATION
                : loader.getItemShowDuration(current, BannerConfig.DURATION);
        // Clamped to at least 500 ms, so a loader asking for 200 still waits 500.
        handler.postDelayed(next, Math.max(500, duration));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer after reattachment if playing is still true; otherwise scheduleNext
        // does nothing.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending turns while off screen but keeps playing set, so reattaching picks up
        // again.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int indicatorDot() {
        return (int) (6 * getResources().getDisplayMetrics().density);
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        // A single item gets no dots, since its page never changes.
        if (indicatorStyle == BannerConfig.STYLE_NONE || items.size() < 2) {
            return;
        }
        int dot = indicatorDot();
        for (int i = 0; i < items.size(); i++) {
            View view = new View(getContext());
            // The current page's dot is opaque white; the others are white at about half alpha
            // (0x80 of 0xFF).
            view.setBackgroundColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            // indicatorDot is 6 dp, so at density 2 each 12 px dot gets 6 px on either side and 12
            // px above and below.
            params.setMargins(dot / 2, dot, dot / 2, dot);
            indicator.addView(view, params);
        }
    }

    private class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the test.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object item = items.get(position);
            View view;
            if (loader != null) {
                // The loader picks a view type for the item, builds a view of that type, then
                // binds the item's data to it.
                view = loader.onCreateBannerView(getContext(), loader.getItemType(item));
                loader.onBindBannerView(getContext(), item, view);
            } else {
                view = new View(getContext());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(item, position, v);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
