/*
 * Shows a tips strip while the network is off and hides it otherwise, by animating its own layout
 * height between 0 and the network_tips_height dimension. Its state comes from three sources: a
 * direct check on attach, NetworkChangedEvent delivered on the main thread, and a recheck every 4
 * s through LayoutHandler while the strip is open. Each change tells BasePageHelper whether the
 * tips are visible. On each animation frame the size listener receives the current height plus the
 * task banner height. Tapping the strip opens Wi-Fi settings, and the close icon collapses it.
 */
package com.kg.v1.index;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.eventbus.NetworkChangedEvent;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.index.base.LayoutSizeListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import appcontext.AppContextHolder;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;

public class NetworkTipsLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Open height in pixels, read from network_tips_height; used as the target when opening.
     */
    private float collapsedHeight = 0f;
    private View inflatedView;
    private ViewHolder viewHolder;
    /**
     * Last applied animated height, used as the start value when a running animation is
     * interrupted.
     */
    private float currentHeight = 0f;

    private LayoutSizeListener listener;
    private ValueAnimator heightAnimator;
    /**
     * Holds the target state; it is set when an animation starts, not when it ends.
     */
    private boolean isOpen = false;
    /**
     * When false, the strip still animates its height but stays INVISIBLE.
     */
    private boolean expandEnabled = true;
    private LayoutHandler handler;
    private int checkBeatWhat = 1;

    public NetworkTipsLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public NetworkTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with attachToRoot true, so the ViewHolder can find the children by
     * searching this view itself.
     */
    private void init() {
        handler = new LayoutHandler(this);
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.kg_network_tips_layout, this, true);
        viewHolder = new ViewHolder(this);
        SkinManager.getInstance().applySkin(this, true);
        viewHolder.closeIcon.setOnClickListener(this);
        collapsedHeight = getResources().getDimension(R.dimen.network_tips_height);
        // Exceptions from opening the settings screen are printed and swallowed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CommonUtils.openWifiSetting(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers before checking, so the strip picks up events from now on and also starts in
        // the correct state without animating.
        EventBus.getDefault().register(this);
        checkNetworkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        DebugLog.e("NetworkTipsLayout", "onNetworkChangedEvent=" + event.enable + " mOpenState=" + isOpen);
        // An enabled network closes the strip and a lost network opens it; the isOpen guards skip
        // animating toward the state it already targets.
        if (event.enable) {
            closeIfOpen();
        } else {
            openIfClosed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Collapses without consulting isOpen, so it animates even when already closed.
            animateHeight(true, 0f);
        }
    }

    public void closeIfOpen() {
        if (isOpen) {
            animateHeight(true, 0f);
        }
    }

    public void openIfClosed() {
        if (!isOpen) {
            animateHeight(false, collapsedHeight);
        }
    }

    public void setExpandEnable(boolean enable) {
        expandEnabled = enable;
    }

    /**
     * If an animation is running, it is cancelled and the new one continues from currentHeight.
     * Otherwise it starts from the opposite end. Example with an open height of 40: opening runs 0
     * to 40 in 100 ms, and closing at 25 runs 25 to 0.
     */
    private void animateHeight(boolean close, float targetHeight) {
        try {
            if (DebugLog.isDebug()) {
                DebugLog.e("NetworkTipsLayout", "close=" + close);
            }
            this.isOpen = !close;
            if (heightAnimator == null) {
                heightAnimator = new ValueAnimator();
            }
            if (heightAnimator.isRunning()) {
                heightAnimator.cancel();
            } else {
                currentHeight = close ? collapsedHeight : 0f;
            }
            setVisibility(expandEnabled ? VISIBLE : INVISIBLE);
            BasePageHelper.setNetworkTipsVisible(!close);
            heightAnimator.setFloatValues(currentHeight, targetHeight);
            heightAnimator.setDuration(100);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the value into the layout params, which triggers a
                    // relayout. The listener then receives the new height plus the task banner
                    // height.
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = (int) value;
                    setLayoutParams(lp);
                    currentHeight = value;
                    if (listener != null) {
                        listener.onNetworkTipsLayoutSizeChange(currentHeight + BasePageHelper.getTaskBannerHeight());
                    }
                }
            });
            heightAnimator.start();

            // Any pending recheck is removed, and a new one is queued only when opening, so
            // polling stops once the strip is closed.
            handler.removeMessages(checkBeatWhat);
            if (!close) {
                // 4s后重新检查网络状态
                handler.sendEmptyMessageDelayed(checkBeatWhat, 4000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the final state at once, without animation: status OFF gives full height and
     * VISIBLE, and any other status gives height 0 and GONE. It requeues itself only on OFF, so
     * checks repeat every 4 s while offline and stop once the network is back.
     */
    public void checkNetworkState() {
        NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getAppContext());
        if (networkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            // Relies on getLayoutParams being non-null, which holds when the view sits in a
            // parent, as it does once attached.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = (int) collapsedHeight;
            setLayoutParams(lp);
            setVisibility(VISIBLE);
            isOpen = true;
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = 0;
            setLayoutParams(lp);
            setVisibility(GONE);
            isOpen = false;
        }
        BasePageHelper.setNetworkTipsVisible(networkStatus == NetWorkTypeUtils.NetworkStatus.OFF);
        handler.removeMessages(checkBeatWhat);
        if (networkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(checkBeatWhat, 4000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and removing the queued check stop callbacks into a detached view. The
        // animator is dropped, and animateHeight builds a new one on its next call.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(checkBeatWhat);
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    public void setFeedTopInnerViewListener(LayoutSizeListener listener) {
        this.listener = listener;
    }

    /**
     * Static, with a weak reference, so queued messages don't keep the layout alive; messages that
     * arrive after it is collected are ignored.
     */
    public static class LayoutHandler extends Handler {

        private WeakReference<NetworkTipsLayout> layoutRef;

        public LayoutHandler(NetworkTipsLayout layout) {
            layoutRef = new WeakReference<NetworkTipsLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().handleCheckMessage(msg);
            }
        }
    }

    private void handleCheckMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Only the recheck code is acted on; other message codes are ignored.
        if (msg.what == checkBeatWhat) {
            checkNetworkState();
            if (DebugLog.isDebug()) {
                DebugLog.e("NetworkTipsLayout", "MSG_WHAT_CHECK_BEAT");
            }
        }
    }

    /**
     * Looks up the inflated children by id; only closeIcon gets a listener here.
     */
    static class ViewHolder {
        ImageView markIcon;
        TextView messageText;
        ImageView closeIcon;

        ViewHolder(View view) {
            markIcon = (ImageView) view.findViewById(R.id.iv_mark);
            messageText = (TextView) view.findViewById(R.id.tv_msg);
            closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        }
    }
}
