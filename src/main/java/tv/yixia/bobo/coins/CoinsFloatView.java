/*
 * Draggable floating coin widget: a ring shows a progress fraction, and tapping opens the
 * reward-rule page. Touches go to a GestureDetector that moves the view by changing its margins
 * within dragBounds. On release snapToEdge animates it to the left or right bound, saves the final
 * margins in CoinsRewardManager and posts a CoinPositionEvent so other containers can follow.
 * Lifecycle callbacks drive updateVisibility, which records shouldShow and binds the view to the
 * manager. The Player methods map progress onto the ring and show reward text in a popup beside
 * the view.
 */
package tv.yixia.bobo.coins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import com.mirovex.v1.databases.model.MediaRewardBean;
import com.kg.v1.webview.WebViewLauncher;
import config.AppConstants;
import screen.ScreenUtils;
import statistics.Statistics;
import tv.yixia.component.third.image.ImageUtils;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * The Player methods reuse the player vocabulary for ring progress (setVolume, setSpeed), ring
 * redraws (play, pause) and tip text (setSource); isPlaying just reports whether the view is
 * visible.
 */
public class CoinsFloatView extends LinearLayout implements LifecycleObserver, View.OnTouchListener, Player {
    private final String TAG = CoinsFloatView.class.getSimpleName();

    private PercentRingView ringView;

    private ValueAnimator percentAnimator;
    private PercentUpdateListener percentListener;
    private Interpolator interpolator;

    private RectF dragBounds;
    private GestureDetector gestureDetector;

    /**
     * Last visibility requested through updateVisibility; read again on rotation and when deciding
     * whether setVolume animates.
     */
    private boolean shouldShow;

    /**
     * The one tip popup currently shown, or null; it is set back to null whenever this class
     * dismisses it.
     */
    private CoinTipPopupWindow tipPopup;

    public CoinsFloatView(Context context) {
        this(context, null);
    }

    public CoinsFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinsFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own touch listener, so every touch reaches the gesture detector for
        // dragging and tapping.
        setOnTouchListener(this);
        dragBounds = new RectF();
        gestureDetector = new GestureDetector(getContext(), new DragGestureListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ringView is needed by every Player method, so none of them may run before inflation has
        // finished.
        ringView = (PercentRingView) findViewById(R.id.float_coins_percent_ring);
    }

    /**
     * Bounds are in leftMargin/topMargin units, not screen pixels; both drag clamping and
     * snapToEdge read them.
     */
    protected void setDragBounds(int left,int top,int right,int bottom) {
        dragBounds.left = left;
        dragBounds.top = top;
        dragBounds.right = right;
        dragBounds.bottom = bottom;
    }

    /**
     * Reports nothing while the manager has no current media. uid becomes an empty string without
     * a user id, and login is "1" only when a token is present.
     */
    public void reportShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "CoinsFloatView statisticOnShow");
        }

        MediaRewardBean media = CoinsRewardManager.getInstance().getCurrentMedia();
        if (null != media) {
            String uid = TextUtils.isEmpty(AppConstants.userId) ? "" : AppConstants.userId;
            String login = TextUtils.isEmpty(AppConstants.token) ? "0" : "1";
            String mediaId = media.getMediaId();
            String mediaType = media.getType() + "";

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("uid", uid);
            eventMap.put("login", login);
            eventMap.put("mediaId", mediaId);
            eventMap.put("mediaType", mediaType);
            Statistics.onEvent(AppContextHolder.getContext(), "red_detail_wheel_show", eventMap);
        }
    }

    /**
     * Opens the rule page only for a non-empty URL, but the click statistic is sent either way
     * when media is current.
     */
    private void handleClick() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "CoinsFloatView onClickEvent");
        }

        String url = CoinsServerConfig.getInstance().getRewardRule();
        if (!TextUtils.isEmpty(url)) {
            WebViewLauncher.Builder builder = new WebViewLauncher.Builder(getContext());
            WebViewLauncher launcher = builder
                    .setUrl(url)
                    .setCacheEnabled(true)
                    .setBusinessType(4)
                    .build();
            launcher.start();
        }

        MediaRewardBean media = CoinsRewardManager.getInstance().getCurrentMedia();
        if (null != media) {
            String uid = TextUtils.isEmpty(AppConstants.userId) ? "" : AppConstants.userId;
            String login = TextUtils.isEmpty(AppConstants.token) ? "0" : "1";
            String mediaId = media.getMediaId();
            String mediaType = media.getType() + "";

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("uid", uid);
            eventMap.put("login", login);
            eventMap.put("mediaId", mediaId);
            eventMap.put("mediaType", mediaType);
            Statistics.onEvent(AppContextHolder.getContext(), "red_detail_wheel_click", eventMap);
        }
    }

    /**
     * With monitoring enabled the view is hidden and shouldShow is left unchanged. Otherwise force
     * hides even for visible=true, visible alone shows, and visible=false without force records
     * the flag but leaves the view as it is. For example, resume (true,false) shows and binds, and
     * pause (false,false) keeps it on screen with shouldShow false.
     */
    public void updateVisibility(boolean visible,boolean force) {
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            applyVisibility(false);
        } else {
            shouldShow = visible;
            if (force) {
                applyVisibility(false);
            } else if (visible) {
                applyVisibility(true);
            }
            // Binding happens on every call while shouldShow is true, so repeated resumes bind
            // repeatedly.
            if (shouldShow) {
                CoinsRewardManager.getInstance().bindView(this);
            }
        }
    }

    /**
     * Dismisses the tip only while it is showing, then always unbinds from the manager.
     */
    public void destroy() {
        if (null != tipPopup && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        CoinsRewardManager.getInstance().unBindView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation recomputes visibility from the saved shouldShow: the view shows only in
        // portrait with monitoring off, and each show is reported.
        boolean visible = shouldShow && !AdolescentModeHelper.getInstance().isMonitoringEnabled()
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        applyVisibility(visible);
        if (visible) {
            reportShow();
        }
    }

    private void applyVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event first, then the action switch adjusts parent interception;
        // returning true consumes all touches.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from stealing the gesture while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Cancel also snaps, so an interrupted drag still ends on an edge.
                snapToEdge(true);
                break;
        }
        return true;
    }

    /**
     * VERTICAL_MODE_NONE means the top margin is already inside the bounds and needs no vertical
     * animation.
     */
    private static final int VERTICAL_MODE_SLIDE = 0;
    private static final int VERTICAL_MODE_NONE = -1;

    /**
     * Parent size swaps screen height and width in landscape and subtracts the status bar only in
     * portrait. The horizontal side is chosen by the view's center against half the width.
     * Vertical movement happens only when the top margin lies outside the bounds. The fastest
     * argument does not affect the result.
     */
    public void snapToEdge(boolean fastest) {
        // 下面部分用ValueAnimator实现吸边效果
        int parentWidth;
        int parentHeight;
        int orientation = AppContextHolder.getContext().getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            parentWidth = ScreenUtils.getScreenHeight();
            parentHeight = ScreenUtils.getScreenWidth();
        } else {
            parentWidth = ScreenUtils.getScreenWidth();
            parentHeight = ScreenUtils.getScreenHeight() - SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        int startX = lp.leftMargin;
        int startY = lp.topMargin;
        int targetXAbsolute;
        int targetYAbsolute;
        int targetX = 0;
        int targetY = 0;
        int targetYMode = VERTICAL_MODE_NONE;
        // With width 1080, view width 100 and leftMargin 600, the center 650 exceeds 540, so the
        // view goes to the right bound.
        if (startX + getWidth() / 2 > parentWidth / 2) {
            targetX = (int) dragBounds.right;
        } else {
            targetX = (int) dragBounds.left;
        }

        if (startY < dragBounds.top) {
            targetY = (int) dragBounds.top;
            targetYMode = VERTICAL_MODE_SLIDE;
        } else if (startY > dragBounds.bottom) {
            targetY = (int) dragBounds.bottom;
            targetYMode = VERTICAL_MODE_SLIDE;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        // On end the final margins are stored, left via setPlayingIndex and top via
        // setLastPlayingIndex, which the container reads to restore the position. The event
        // carries this view's hashCode so its own container ignores it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MarginLayoutParams lp = (MarginLayoutParams)getLayoutParams();
                CoinPositionEvent event = new CoinPositionEvent(CoinsFloatView.this.hashCode(),lp.leftMargin,lp.topMargin);
                CoinsRewardManager.getInstance().setPlayingIndex(lp.leftMargin);
                CoinsRewardManager.getInstance().setLastPlayingIndex(lp.topMargin);
                EventBus.getDefault().post(event);
            }
        });
        targetXAbsolute = Math.abs(targetX - startX);
        // Horizontal time scales at 1000 ms per full width; moving 540 px on a 1080 px screen
        // gives 500 ms.
        int durationX = (int) (targetXAbsolute * 1000f / parentWidth);
        ValueAnimator animatorX = ValueAnimator.ofFloat((float) startX, (float) targetX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                lp.leftMargin = (int) x;
                setLayoutParams(lp);
            }
        });
        int durationY;
        ValueAnimator animatorY;
        if (targetYMode != VERTICAL_MODE_NONE) {
            targetYAbsolute = Math.abs(targetY - startY);
            // Vertical time scales at 2000 ms per full height, twice as slow per unit as
            // horizontal.
            durationY = (int) (targetYAbsolute * 2000f / parentHeight);
            animatorY = ValueAnimator.ofFloat((float) startY, (float) targetY);
            animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float y = (float) animation.getAnimatedValue();
                    MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    lp.topMargin = (int) y;
                    setLayoutParams(lp);
                }
            });
        } else {
            // Without vertical movement, 250 ms acts as a floor on the whole animation through the
            // max below.
            durationY = 250;
            animatorY = null;
        }
        // animatorX is always created here, so this picks between playing both together and
        // playing X alone.
        if (animatorX != null && animatorY != null) {
            animatorSet.playTogether(animatorX, animatorY);
        } else {
            if (animatorX != null) {
                animatorSet.play(animatorX);
            } else {
                animatorSet.play(animatorY);
            }
        }
        // The set's duration replaces each child's own, so both axes finish together at the longer
        // of the two times.
        animatorSet.setDuration(Math.max(durationX, durationY));
        animatorSet.start();

    }

    /**
     * Creates the listener and the LinearInterpolator once and reuses them for every percent
     * animation.
     */
    private void ensureHelpers() {
        if (percentListener == null) {
            percentListener = new PercentUpdateListener();
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
    }

    private void cancelPercentAnimation() {
        if (percentAnimator != null) {
            percentAnimator.cancel();
            percentAnimator = null;
        }
    }

    /**
     * Cancels any running animation first so two animators never write the ring at once. It then
     * animates from the ring's current percent to end over one second.
     */
    private void startPercentAnimation(float end) {
        cancelPercentAnimation();
        ensureHelpers();
        final float begin = ringView.getPercent();
        percentAnimator = ValueAnimator.ofFloat(begin, end);
        percentAnimator.setDuration(1000);
        percentAnimator.setInterpolator(interpolator);
        percentAnimator.addUpdateListener(percentListener);
        percentAnimator.start();
    }

    @Override
    public void setVolume(float percent) {
        if (shouldShow && getVisibility() == VISIBLE) {
            startPercentAnimation(percent);
        } else {
            ringView.setPercent(percent);
        }
    }

    @Override
    public void setSpeed(float percent) {
        // Cancels first, or a running animation would overwrite this value on its next frame.
        cancelPercentAnimation();
        ringView.setPercent(percent);
    }

    @Override
    public void play() {
        ringView.hideRing();
    }

    @Override
    public void pause() {
        ringView.refresh();
    }

    @Override
    public boolean isPlaying() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void release() {
    }

    @Override
    public void setSource(String resource) {
        if (ImageUtils.isContextAlive(getContext())) {
            // A popup already on screen only gets new text; its existing four-second timer is not
            // restarted.
            if (null != tipPopup && tipPopup.isShowing()) {
                tipPopup.setTipText(resource);
            } else {
                tipPopup = new CoinTipPopupWindow(getContext());
                tipPopup.setTipText(resource);
                MarginLayoutParams params =
                        (MarginLayoutParams) getLayoutParams();
                int left = params.leftMargin;
                int[] position = new int[2];
                getLocationInWindow(position);
                int x;
                int y;
                // The popup is lowered by a quarter of the height difference. With height 120 and
                // content 40, y is the view's top plus 20.
                y = position[1] + (getHeight() - tipPopup.getContentHeight()) / 4;
                // A view past the screen middle gets the tip on its left: x 900 with content width
                // 300 gives 600. Otherwise the tip goes just past the view's right edge.
                if (left > SystemProperty.getScreenWidth(AppContextHolder.getContext()) >> 1) {
                    x = position[0] - tipPopup.getContentWidth();
                    tipPopup.showAtLocation(CoinsFloatView.this, Gravity.NO_GRAVITY, x, y);
                } else {
                    x = position[0] + getWidth();
                    tipPopup.showAtLocation(CoinsFloatView.this, Gravity.NO_GRAVITY, x, y);
                }
                // The delayed task dismisses whichever popup is then held, and only if it is still
                // showing.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != tipPopup && tipPopup.isShowing()) {
                            tipPopup.dismiss();
                            tipPopup = null;
                        }
                    }
                }, 4 * 1000);
            }
        }
    }

    /**
     * Create forces the view hidden, resume requests showing, and pause only clears shouldShow;
     * see updateVisibility.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onLifeCreate() {
        updateVisibility(false, true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onLifeResume() {
        updateVisibility(true, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onLifePause() {
        updateVisibility(false, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeDestroy() {
        destroy();
    }

    /**
     * Writes each animated value into the ring, which redraws through setPercent.
     */
    private class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float percent = (Float) animation.getAnimatedValue();
            ringView.setPercent(percent);
        }
    }

    /**
     * onDown records the finger's offset from the current margins, and onScroll places the view at
     * the raw position minus that offset, clamped to dragBounds. A margin of 100 touched at raw x
     * 150 gives offset 50; dragging to 400 sets the margin to 350 unless a bound is smaller.
     */
    public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int rawX, rawY, offsetX, offsetY;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            rawX = (int) e2.getRawX();
            rawY = (int) e2.getRawY();
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

            int x = rawX - offsetX, y = rawY - offsetY;
            if (x < dragBounds.left) {
                x = (int) dragBounds.left;
            } else if (x > dragBounds.right) {
                x = (int) dragBounds.right;
            }
            if (y < dragBounds.top) {
                y = (int) dragBounds.top;
            } else if (y > dragBounds.bottom) {
                y = (int) dragBounds.bottom;
            }
            lp.leftMargin = x;
            lp.topMargin = y;
            setLayoutParams(lp);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            rawX = (int) e.getRawX();
            rawY = (int) e.getRawY();
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            offsetX = rawX - lp.leftMargin;
            offsetY = rawY - lp.topMargin;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleClick();
            return true;
        }
    }
}
