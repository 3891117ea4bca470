/*
 * Video variant of the banner container that adds a player host and a progress bar.
 * getPlayerContainer shows the progress bar, hideCover removes the progress bar and the cover once
 * playback is visible, and resetPlayer empties the host and restores the cover.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanveto.player.R;
import com.pelteno.view.CompatibleProgressBar;

public class UserChannelBannerVideoViewContainer extends UserChannelBannerDefaultContainer {

    private FrameLayout playerContainer;

    private CompatibleProgressBar progressBar;

    public UserChannelBannerVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserChannelBannerVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playerContainer = (FrameLayout) findViewById(R.id.id_user_channel_banner_player_container);
        progressBar = (CompatibleProgressBar) findViewById(R.id.id_user_channel_banner_player_progressbar);
    }

    public void resetPlayer() {

        playerContainer.removeAllViews();
        coverView.setVisibility(VISIBLE);
        progressBar.hide();
    }

    public FrameLayout getPlayerContainer() {

        // This is not a plain getter. Each call also shows the progress bar, so calling it only to
        // inspect the container leaves the bar visible until hideCover or resetPlayer.
        progressBar.show();
        return playerContainer;
    }

    public void hideCover() {

        progressBar.hide();
        coverView.setVisibility(GONE);
    }

}
