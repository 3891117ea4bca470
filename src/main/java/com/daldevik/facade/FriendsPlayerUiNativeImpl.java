/*
 * Adds a center pause/play button, a gesture layer and a heart-like animation to the simple
 * friends player UI. A single tap makes the player visible and shows the controller. A double tap
 * draws a heart and sends a double-click event, and further taps draw hearts unless the gesture
 * view consumed them. The button is hidden when loading starts or controllers show, and shown
 * again when updateControllers reports them hidden while no loading view is visible.
 */
package com.daldevik.facade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daldevik.view.EmptyViewWithGesture;
import com.kg.v1.player.design.EventMessageType;

import lab.com.commonview.view.HeartLikeSurfaceView;

import video.yixia.tv.bbfeedplayer.R;

public class FriendsPlayerUiNativeImpl extends FriendsPlayerUiNativeImplSimple {


    private ImageView pauseButton;

    private EmptyViewWithGesture gestureView;


    private GestureListener gestureListener;


    private HeartLikeSurfaceView heartLikeView;
    public FriendsPlayerUiNativeImpl(Context context) {
        this(context,null);
    }

    public FriendsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FriendsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onViewClick(View v) {
        // Super handles the click first; a tap on the pause button then marks the player visible.
        super.onViewClick(v);
        if (v.getId() == R.id.btn_vertical_pause) {
            if (uiLogicManager != null) {
                uiLogicManager.onPlayerVisible();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        pauseButton = (ImageView) findViewById(R.id.btn_vertical_pause);
        // Using this as the listener sends taps through the debounced onClick before onViewClick.
        pauseButton.setOnClickListener(this);

        gestureView = (EmptyViewWithGesture) findViewById(R.id.player_gesture_layer);

        // Reused if initView runs again, so the gesture view keeps the same listener instance.
        if(gestureListener==null){
            gestureListener = new GestureListener();
        }

        gestureView.setGestureListenerForUser(gestureListener);

        // May be null when the layout lacks it; showHeartLike checks before use.
        heartLikeView = (HeartLikeSurfaceView) findViewById(R.id.heart_like_surfaceview);

    }

    @Override
    public void showLoading(boolean isShow) {
        super.showLoading(isShow);
        // The button is hidden only when loading starts. updateControllers brings it back.
        if(isShow){
            setPlayBtnVisibility(GONE);
        }
    }

    @Override
    public void onPlayStatusChanged(boolean isNew){
        super.onPlayStatusChanged(isNew);
        updatePlayButton(isNew);
    }

    @Override
    public int updateControllers(int type, boolean show) {
        // show=true always hides the button. With show=false it is hidden only while a loading
        // view is visible, and shown when there is none.
        if(show){
            setPlayBtnVisibility(GONE);
        }else if(loadingView != null){
            if(loadingView.getVisibility() == VISIBLE){
                setPlayBtnVisibility(GONE);
            }else {
                setPlayBtnVisibility(VISIBLE);
            }
        }else {
            setPlayBtnVisibility(VISIBLE);
        }
        return super.updateControllers(type,show);
    }


    @Override
    public int getLayoutRes() {
        return  R.layout.bb_friends_player_play_ui_ly;
    }

    @Override
    protected boolean supportLoadingAnim() {
        // Returning false makes the base class leave the loading view and drawable untouched, so
        // their visibility comes from the layout.
        return false;
    }

    private void setPlayBtnVisibility(int visibility){
        pauseButton.setVisibility(visibility);
    }

    private void updatePlayButton(boolean isNew){
        // Resource 0 clears the image for a new play; otherwise the play-button selector is set.
        if(isNew)
            pauseButton.setImageResource(0);
        else
        pauseButton.setImageResource(R.drawable.bb_friends_full_player_play_btn_selector);
    }

    private class GestureListener implements EmptyViewWithGesture.OnGestureListener{

        @Override
        public void onGestureStart() {


        }

        @Override
        public void onSingleTap(float rawX, float rawY) {

            uiLogicManager.onPlayerVisible();
            uiLogicManager.showControllerView(5, true);
        }

        @Override
        public void onGestureEnd() {

        }

        @Override
        public void onDoubleTap(float rawX, float rawY) {

            showHeartLike(rawX,rawY);
            if(mediator!=null){
                mediator.sendEvent(EventMessageType.user_double_click,null);
            }
        }

        @Override
        public void onMultiTap(boolean consume, float rawX, float rawY) {

            // Extra taps draw a heart only when the gesture view did not consume them.
            if (!consume)
                showHeartLike(rawX, rawY);
        }
    }

    private void showHeartLike(float rawX, float rawY) {


        if(heartLikeView != null){

            heartLikeView.addHeart(rawX,rawY);
        }
    }

}
