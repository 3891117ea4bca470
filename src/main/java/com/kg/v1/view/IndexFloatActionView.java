/*
 * Shows a floating home-screen image, either an ad or a task node carried in the view tag, and
 * turns touches on it into clicks. The constructor picks one show strategy (the presenter) and
 * binds it to this view. It also registers this view as the callback of IndexFloatAdManager and
 * IndexFloatTaskManager, and their onAction calls make the presenter request data. Window and
 * scroll events are forwarded to the presenter, and visibility changes start or pause the
 * managers' rotation. release() undoes the constructor's registrations.
 */
package com.kg.v1.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.model.HomeFloatIndexTaskNode;

import app.adolescent.AdolescentModeHelper;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import prefs.PreferenceStore;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 首页底部悬浮活动
 * <p>
 * 用于展示悬浮红包和广告
 */
public class IndexFloatActionView extends RelativeLayout implements View.OnTouchListener, FloatAdCallback {

    private static final String TAG = "IndexFloatActionView";
    private ImageView bgImageView;
    private TextView packetTextView;
    // 下载广告下载按钮展示/广点通广告标识
    private ImageView downIconView;
    private View logoView;
    /**
     * Raw screen coordinates of the last down and up events, captured in onTouch and passed on to
     * the ad strategy.
     */
    protected int touchDownX;
    protected int touchDownY;
    protected int touchUpY;
    protected int touchUpX;
    //按下的时间戳
    protected long touchDownTime;
    /**
     * Milliseconds between the last ACTION_DOWN and ACTION_UP.
     */
    protected int clickDuration;

    /**
     * Glide options built once in the constructor: ARGB_8888, no memory cache, raw data kept on
     * disk, no transform and a fixed 180dp size. Hardware bitmaps are disallowed, so the decoded
     * image can be drawn into the software drawing cache read in onVisibilityChanged.
     */
    private RequestOptions requestOptions;
    /**
     * Chosen once in the constructor and never replaced; callers still null-check it.
     */
    private IIndexFloatShowStrategy presenter;
    /**
     * Reused buffer for getLocationOnScreen, so isTouchInside allocates nothing per touch.
     */
    private int[] screenLocation;

    public static final int STATE_NONE = -1;
    public static final int STATE_SHOW = 1;

    public IndexFloatActionView(Context context) {
        this(context, null);
    }

    public IndexFloatActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFloatActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 浮层任务方案
        if (IndexFloatTaskManager.Companion.getInstance().getShowStyle() == 1 && PreferenceStore.getInstance().getBoolean("bb_index_float_ad_request", true)) {
            // The task-with-ad strategy is used only when the task show style is 1 and the
            // "bb_index_float_ad_request" preference is true, which is its default when unset.
            presenter = new IndexFloatShowAdWithTaskStrategyImpl();
        } else {
            // 直接展示广告方案
            presenter = new IndexFloatShowAdStrategyImpl();
        }
        presenter.bindView(this);
        initViews();
        screenLocation = new int[2];
        // setup glide options
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                // 显示区域的大小
                .override(UIUtils.dipToPx(getContext(), 180));
        // Both singletons keep a reference to this view until release() sets their callbacks back
        // to null.
        IndexFloatAdManager.getInstance().setAdCallback(this);
        IndexFloatTaskManager.Companion.getInstance().setCallback(this);
    }

    /**
     * Any exception thrown while dispatching an accessibility event is printed and swallowed
     * rather than propagated.
     */
    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        try {
            super.sendAccessibilityEventUnchecked(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (presenter != null) {
            presenter.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    /**
     * The layout is inflated with attachToRoot true, so its children sit directly inside this
     * RelativeLayout; the view is its own touch listener.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_small_red_packet_view, this, true);
        bgImageView = (ImageView) findViewById(R.id.iv_small_red_packet_bg);
        packetTextView = (TextView) findViewById(R.id.small_red_packet_tv);
        downIconView = (ImageView) findViewById(R.id.index_float_ad_down_icon_img);
        logoView = findViewById(R.id.index_float_ad_logo_view);
        setOnTouchListener(this);
    }

    /**
     * Besides destroying the presenter, this clears both manager callbacks and resets their timer
     * and task view, so the singletons stop referencing this view.
     */
    public void release() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        IndexFloatAdManager.getInstance().setAdCallback(null);
        IndexFloatAdManager.getInstance().resetTimer();
        //解除与浮层任务的绑定
        IndexFloatTaskManager.Companion.getInstance().setCallback(null);
        IndexFloatTaskManager.Companion.getInstance().resetTaskView();
    }

    /**
     * 上滑，下滑，状态变化
     *
     * @param scrollState ScrollState
     */
    public void notifyScrollState(int scrollState) {
        if (presenter != null) {
            presenter.showView(scrollState);
        }
    }

    /**
     * Both bgUrl and url must be non-blank after trimming and the context must be valid, otherwise
     * the whole view is hidden. url is the image loaded into bgImageView.
     */
    void loadImage(String bgUrl, String url, String imageUrl) {
        // 条件不满足或url为空时不展示
        if (!ImageUtils.isValidContext(getContext())
                || TextUtils.isEmpty(StringUtils.maskNull(bgUrl).trim())
                || TextUtils.isEmpty(StringUtils.maskNull(url).trim())) {
            setVisibility(View.GONE);
            return;
        }
        //先隐藏下载和logo
        if (downIconView != null) {
            downIconView.setVisibility(View.GONE);
        }
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        // Cancels any earlier request on bgImageView, so a late result from a previous url cannot
        // land in the view.
        Glide.with(getContext()).clear(bgImageView);

        Glide
                .with(getContext())
                .load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the view's visibility
                        // is not changed on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The callback can arrive after the context is no longer valid, so it is
                        // checked again before touching the view.
                        if (!ImageUtils.isValidContext(getContext())) {
                            return false;
                        }
                        // When the guide listener state for 0 is 2, nothing is shown or reported.
                        // Every path returns false, so Glide still sets the drawable on the
                        // target.
                        if (bgImageView != null && packetTextView != null) {
                            // 引导状态为 2 时不展示
                            if (NotificationGuideManager.getInstance().getListenerState(0) == 2)
                                return false;
                            // The setVisibility override also updates the download icon and logo
                            // from the tag.
                            setVisibility(View.VISIBLE);
                            packetTextView.setVisibility(View.INVISIBLE);
                            // 展示广告
                            onAdDisplayed();
                        }
                        return false;
                    }
                }).into(new DrawableImageViewTarget(bgImageView));
    }

    // 重写onTouch方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch coordinates reach only a presenter that is an IndexFloatShowAdStrategyImpl.
        IndexFloatShowAdStrategyImpl adPresent = null;
        if (presenter instanceof IndexFloatShowAdStrategyImpl) {
            adPresent = (IndexFloatShowAdStrategyImpl) presenter;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: a down at 1000 ms and an up at 1180 ms give a clickDuration of 180.
                clickDuration = (int) (System.currentTimeMillis() - touchDownTime);
                touchUpX = (int) event.getRawX();
                touchUpY = (int) event.getRawY();
                // 将点击位置传给广告策略
                if (adPresent != null) {
                    adPresent.setUpPosX(touchUpX);
                    adPresent.setUpPosY(touchUpY);
                    adPresent.setClickDuration(clickDuration);
                    adPresent.setDownPosX(touchDownX);
                    adPresent.setDownPosY(touchDownY);
                }
                // A click needs only the up point inside the view's screen bounds; movement
                // between down and up is not checked.
                if (getVisibility() == VISIBLE && isTouchInside(v, (int) event.getRawX(), (int) event.getRawY())) {
                    handleClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps ACTION_UP coming after ACTION_DOWN, and this view's
        // own onTouchEvent never runs.
        return true;

    }

    /**
     * 判断触控的点是否在广告展示区域内
     *
     * @param v 广告展示Tag容器
     * @param x 横坐标
     * @param y 竖坐标
     * @return true:在展示广告区域内部 false:不在区域中
     */
    private boolean isTouchInside(View v, int x, int y) {
        boolean result = false;

        if (v == null) {
            return result;
        }

        // Example: a view at (40, 1500) measuring 200x200 accepts x from 40 to 240 and y from 1500
        // to 1700, edges included.
        v.getLocationOnScreen(screenLocation);
        final int left = screenLocation[0];
        final int top = screenLocation[1];
        final int right = left + v.getMeasuredWidth();
        final int bottom = top + v.getMeasuredHeight();

        //view 区域内
        if (y >= top && y <= bottom && x >= left && x <= right) {
            result = true;
        }

        return result;
    }

    /**
     * 点击事件
     */
    private void handleClick() {
        // A click is delegated only when the view is visible, its context is an Activity and a tag
        // (ad or task node) is set.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (getTag() != null && presenter != null) {
            presenter.onClick();
        }
    }

    private void onAdDisplayed() {
        if (getTag() != null && getTag() instanceof AdBean) {
            // An impression is reported only for AdBean tags; task nodes report nothing here.
            AdClickHelper.reportImpression(this, (AdBean) getTag());
            //开启广告轮播的计时器
            IndexFloatAdManager.getInstance().showAdView(2, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (downIconView != null) {
            // The download icon is changed only when the view becomes visible with an AdBean tag;
            // on hide it keeps its state, which loadImage resets to GONE.
            if (getTag() instanceof AdBean && visibility == View.VISIBLE) {
                downIconView.setVisibility(AdClickHelper.isDirectDownloadAd((AdBean) getTag()) ? visibility : View.GONE);
            }
        }
        if (logoView != null) {
            // The logo follows the tag type, whatever visibility is being set.
            logoView.setVisibility(getTag() instanceof AdBean ? VISIBLE : GONE);
        }
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "setVisibility : " + (visibility == View.VISIBLE));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onVisibilityChanged : " + (visibility == View.VISIBLE));
        }
        // Runs for visibility changes of this view or any ancestor. Enabling the drawing cache
        // builds a bitmap of bgImageView, which is null when the view has no size. The managers
        // are told to show only when that bitmap exists; otherwise nothing happens on this branch.
        if (visibility == View.VISIBLE && bgImageView != null) {
            bgImageView.setDrawingCacheEnabled(true);
            if (bgImageView.getDrawingCache() != null) {
                IndexFloatAdManager.getInstance().showAdView(3, getTag() instanceof AdBean);
                IndexFloatTaskManager.Companion.getInstance().showTaskView(3, (getTag() instanceof HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode));
            }
            bgImageView.setDrawingCacheEnabled(false);
        } else {
            //暂停广告轮播
            IndexFloatAdManager.getInstance().pauseTimer();
            //暂停浮层任务轮播
            IndexFloatTaskManager.Companion.getInstance().hideTaskView();
        }
    }

    @Override
    public void onAction(int policy) {
        //当青少年模式的时候，不能展示悬浮红包和广点通广告
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (presenter != null) {
                presenter.requestData(false, policy);
            }
        }
    }
}
