/*
 * Moves a header inside a CoordinatorLayout through translationY and keeps the dependent child
 * just below it. The header ranges between offset 0 and minus its height plus a minimum visible
 * height. In nested vertical scrolls, upward drags collapse the header before the list moves, and
 * downward drags the list cannot use pull the header back. When a scroll is flung or stops,
 * startFling animates the header to one end with a Scroller stepped by Handler posts. Every offset
 * change sends a ratio to ScreenLockBaseItemView children, and crossing offset 0 posts
 * ScreenLockEvent 1 or 2. The static instance lets the activity trigger an animation.
 */
package com.kg.v1.screen_lock;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lanveto.player.R;
import com.kg.v1.screen_lock.views.ScreenLockBaseItemView;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("RestrictedAPI")
public class ScreenLockScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The last behavior constructed. It is set in the constructor and cleared by the activity's
     * onDestroy.
     */
    public static ScreenLockScrollingBehavior instance;

    private View dependentView;
    private View headerView;

    private Scroller scroller;
    private Handler handler;
    private boolean isAnimating = false;
    private boolean isExpanded = true;
    private float headerOffset;
    private String TAG = "ScreenLockScrollingBehavior";

    public ScreenLockScrollingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    /**
     * 在依赖的 View 发生改变的时候调用，一般是跟着依赖 View 的位置 y 值进行偏移
     */

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {
        // Places the child right under the visible header. For example, a 300 px header translated
        // by -200 puts the child at 100.
        dependentView.setTranslationY(getHeaderHeight() + headerView.getTranslationY());

        updateExpandState();
        return true;
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        // The child is stored on every call, while the header is stored only when the dependency
        // has the layout_header id. Later callbacks dereference both.
        dependentView = child;
        if (dependency != null && dependency.getId() == R.id.layout_header) {
            headerView = dependency;
            return true;
        }
        return false;

    }

    /**
     * 在 CoordinatorLayout 里面的子 View 开始进行滑动的时候调用
     * 返回值：true 代表接受 CoordinatorLayout 里面所有子 View 和它的滚动请求
     * 因为这里需要监控滚动在该方法判断滚动方向是否为竖直方向就行了
     */
    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final View child, final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Accepts any nested scroll with a vertical component, so the pre-scroll, scroll and stop
        // callbacks below run for all vertical drags.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * 接受嵌套滚动时停止正在进行的动画
     */
    @Override
    public void onNestedScrollAccepted(final CoordinatorLayout coordinatorLayout, final View child, final View directTargetChild, final View target, final int nestedScrollAxes) {
        // A new drag stops any running snap animation, so the finger takes over from the Scroller.
        scroller.abortAnimation();
        isAnimating = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final View child, final View target, final int dx, final int dy, final int[] consumed) {
        // A non-negative dy moves the header up by dy and consumes it only while the result stays
        // at or above the collapsed limit. For example, with height 300 and minimum 100 the limit
        // is -200: from -150, dy 30 gives -180, which is consumed. From -150, dy 60 gives -210, so
        // nothing is consumed and the header stays put.
        if (dy >= 0) {
            float offsetY = dependentView.getTranslationY() - getHeaderHeight() - dy;
            if (offsetY >= -headerView.getHeight() + getHeaderMinHeight()) {
                setHeaderOffset(offsetY);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final View child, final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        // A negative dyUnconsumed is downward drag the list could not use. It moves the header
        // down, but only while the result is at most 0, so the header never goes past offset 0.
        if (dyUnconsumed <= 0) {
            float offsetY = dependentView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
            if (offsetY <= 0) {
                setHeaderOffset(offsetY);
            }
        }
    }

    //监听 headerView 的展开和折叠
    public void updateExpandState() {
        // Only a translation of exactly 0 counts as expanded, and events are posted only when the
        // state flips.
        boolean newExpandState = headerView.getTranslationY() == 0;
        if (isExpanded != newExpandState) {
            if (newExpandState) {
                EventBus.getDefault().post(new ScreenLockEvent(1));
            } else {
                EventBus.getDefault().post(new ScreenLockEvent(2));
            }
        }
        isExpanded = newExpandState;
    }

    @Override
    public boolean onNestedPreFling(final CoordinatorLayout coordinatorLayout, final View child, final View target, final float velocityX, final float velocityY) {
        // Returning true consumes the fling, so the list does not fling while the header animates.
        return startFling(false, velocityY);
    }

    /**
     * Given a header height of 300 and a minimum of 100, max is -200. Nothing happens when the
     * header sits at 0 or within 2 px of max, unless expand is true. Speeds of 800 or below are
     * raised to 800 and pick the nearer end: -120 goes to -200, and -60 goes to 0. Faster flings
     * go to max when velocityY is positive and to 0 otherwise. expand always targets 0. Duration
     * is 1000000 / |velocity|, so 800 gives 1250 ms and 2000 gives 500 ms.
     */
    private boolean startFling(boolean expand, float velocityY) {
        float scrollY = headerView.getTranslationY();
        float min = -headerView.getHeight();
        float max = min + getHeaderMinHeight();
        final boolean needCollapse = (scrollY != 0f && !(Math.abs(scrollY - max) < 2f)) || expand;

        if (!needCollapse) {
            return false;
        }

        boolean toExpand;
        if (Math.abs(velocityY) <= 800) {
            velocityY = 800;
            toExpand = !(Math.abs(scrollY) < Math.abs(scrollY - max));
        } else {
            toExpand = velocityY > 0;
        }

        float toY = expand ? 0f : (toExpand ? max : 0f);
        float distance = toY - scrollY;
        int duration = (int) (1000000f / Math.abs(velocityY));

        scroller.startScroll(0, (int) scrollY, 0, (int) distance, duration);
        handler.post(scrollRunnable);
        isAnimating = true;
        return true;
    }

    /**
     * Applies the Scroller's current value on each main-thread step and reposts until the scroll
     * ends, then clears isAnimating.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                setHeaderOffset(scroller.getCurrY());
                handler.post(this);
            } else {
                isAnimating = false;
            }
        }
    };

    /**
     * 滚动结束且没有惯性滑动时，自动吸附到展开或折叠位置
     */
    @Override
    public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final View child, final View target) {
        // Skipped while a fling animation is already running, so a stop that follows a fling does
        // not restart it. Otherwise the header snaps at speed 800.
        if (!isAnimating) {
            startFling(false, 800f);
        }
    }

    public void collapse() {
        // Passes expand as true, which always animates the header to offset 0 at speed 800.
        startFling(true, 800f);
    }

    private float getHeaderMinHeight() {
        return headerView.getResources().getDimension(R.dimen.screen_lock_header_min_height);
    }

    private float getHeaderHeight() {
        return headerView.getHeight();
    }

    private void setHeaderOffset(final float offset) {
        // An unchanged offset returns early, so children are notified only on real movement.
        if (offset == headerView.getTranslationY()) {
            return;
        }

        headerOffset = offset;
        // The ratio is the collapsed fraction. For example, with height 300 and minimum 100,
        // offset -100 gives 0.5, and offset -200 gives 1.
        float ratio = -offset / (headerView.getHeight() - getHeaderMinHeight());
        headerView.setTranslationY(offset);

        if (headerView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) headerView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ScreenLockBaseItemView) {
                    ScreenLockBaseItemView item = (ScreenLockBaseItemView) child;
                    item.onOffsetChanged(ratio);
                }
            }
        }
    }
}
