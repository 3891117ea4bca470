/*
 * Coin variant of the lock-screen bottom strip, inflated from screen_lock_bottom_view_with_coin,
 * with a treasure view on the left and a sign-in view on the right. It offers the same calls as
 * ScreenLockBottomView, but keeps no fragment and sets no touch listeners. pendingTarget therefore
 * stays TARGET_NONE in this class, and fadeByProgress fades the whole strip. Red-packet config
 * updates go to both child views. onActivityFinished destroys the treasure view.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanveto.player.R;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.screen_lock.ScreenLockFragment;

public class ScreenLockBottomViewWithCoin extends ScreenLockBaseLayout {

    private static final int TARGET_NONE = 0;
    private static final int TARGET_PHONE = 1;
    private static final int TARGET_CAMERA = 2;
    private int pendingTarget = TARGET_NONE;
    private CoinViewHolder viewHolder;

    public ScreenLockBottomViewWithCoin(Context context) {
        super(context);
    }

    public ScreenLockBottomViewWithCoin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBottomViewWithCoin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View root) {
        viewHolder = new CoinViewHolder(root);
        requestDisallowInterceptTouchEvent(true);
    }

    public void reset() {

    }

    public void onActivityFinished() {
        // Needs viewHolder, which initView sets. The holder keeps the destroyed view afterwards.
        viewHolder.treasureView.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_bottom_view_with_coin;
    }

    public void fadeByProgress(float progress) {
        // Same cubic curve as ScreenLockBottomView: progress 0.5 gives alpha 0.125.
        float alpha = (float) Math.pow(1 - progress, 3);
        if (pendingTarget == TARGET_CAMERA) {
            viewHolder.midView.setAlpha(alpha);
            viewHolder.background.setAlpha(alpha);
            viewHolder.treasureView.setAlpha(alpha);
        } else if (pendingTarget == TARGET_PHONE) {
            viewHolder.midView.setAlpha(alpha);
            viewHolder.background.setAlpha(alpha);
            viewHolder.signInView.setAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    public void setScreenFragment(ScreenLockFragment fragment) {

    }

    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        // Forwards the same event to the treasure view first, then to the sign-in view.
        viewHolder.treasureView.onRedPacketConfigUpdate(event);
        viewHolder.signInView.onRedPacketConfigUpdate(event);
    }

    /**
     * The casts assume view_left and view_right in the layout are these two custom view types.
     */
    static class CoinViewHolder {
        ImageView background;
        ScreenLockBottomOfTreasure treasureView;
        View midView;
        ScreenLockBottomOfSignIn signInView;

        CoinViewHolder(View root) {
            background = (ImageView) root.findViewById(R.id.iv_bg);
            treasureView = (ScreenLockBottomOfTreasure) root.findViewById(R.id.view_left);
            midView = root.findViewById(R.id.iv_mid);
            signInView = (ScreenLockBottomOfSignIn) root.findViewById(R.id.view_right);
        }
    }
}
