/*
 * Shows the channel tab in the main tab bar with an optional badge. A guide badge with the text
 * "新" appears until a config flag says it was seen, and an update badge appears on a
 * UserChannelUpdateEvent. The flag is set when a touch ends or is cancelled while a badge exists,
 * and when the view is detached. Events arrive only while the view is registered with EventBus,
 * which happens when its context is a FragmentActivity and ends when that activity is destroyed.
 */
package com.kg.v1.channel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanveto.player.R;
import com.pelteno.badge.BadgeTextView;
import com.kg.v1.eventbus.UserChannelUpdateEvent;

import config.ConfigManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊tab控件
 *
 */
public class UserChannelTabView extends RelativeLayout {

    private BadgeTextView badgeView;
    private View tabImage;

    public UserChannelTabView(Context context) {
        this(context, null);
    }

    public UserChannelTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserChannelTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // tabImage must be set before any badge is made, because ensureBadge reads its measured
        // width.
        tabImage = findViewById(R.id.main_tab_item_user_channel_img);
        //显示新手引导
        if (ChannelHelper.isVisible()
                && !ConfigManager.getInstance().getBoolean("bb_user_channel_tab_newer_guide_point_shown_before", false)) {
            showGuideBadge();
        }
        if (getContext() instanceof FragmentActivity) {
            // Registration happens only for a FragmentActivity context. Any other context never
            // receives update events.
            EventBus.getDefault().register(UserChannelTabView.this);
            ((FragmentActivity) getContext()).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    EventBus.getDefault().unregister(UserChannelTabView.this);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching marks the guide as seen even if the user never touched the tab.
        ConfigManager.getInstance().putBoolean("bb_user_channel_tab_newer_guide_point_shown_before", true);
    }

    private void showGuideBadge() {
        // Posted rather than run now. The badge is built in ensureBadge, which reads tabImage's
        // measured width.
        post(new Runnable() {
            @Override
            public void run() {
                ensureBadge();
                badgeView.setBadgeText("新");
            }
        });
    }

    private void showUpdateBadge() {
        post(new Runnable() {
            @Override
            public void run() {
                ensureBadge();
                badgeView.setBadgeCount(0);
            }
        });
    }

    private void ensureBadge() {
        // The badge is created once, attached to this view, and reused for both guide and update
        // badges.
        if (badgeView == null) {
            badgeView = new BadgeTextView(getContext());
            badgeView.setTargetView(UserChannelTabView.this);
            badgeView.setTargetWidth(tabImage.getMeasuredWidth());
        }
    }

    private void hideBadge() {
        if (badgeView != null) {
            // Clears the text and saves the seen flag, but only if a badge was ever created.
            badgeView.setBadgeText(null);
            ConfigManager.getInstance().putBoolean("bb_user_channel_tab_newer_guide_point_shown_before", true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch up or cancel hides the badge. The event still goes to super, so the tab's own
        // click handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            //取消、点击隐藏
            hideBadge();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 刷新badge之前，先更新tab view
     */
    public void refreshBadgeTarget() {
        if (badgeView != null) {
            // Re-attaches the badge and re-reads the icon width, for use when the tab view or its
            // size has changed.
            badgeView.setTargetView(this);
            badgeView.setTargetWidth(tabImage.getMeasuredWidth());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentUpdated(UserChannelUpdateEvent event) {

        // New content shows the update badge and stops here.
        if (event.isContentUpdated()) {
            showUpdateBadge();
            return;
        }
        //不是新手引导提示，那么隐藏
        if (badgeView != null && !TextUtils.equals(badgeView.getContent(), "新")) {
            badgeView.setBadgeCount(-1);
        }
    }
}
