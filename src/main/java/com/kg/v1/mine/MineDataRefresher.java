package com.kg.v1.mine;

import android.support.annotation.NonNull;

import com.kg.v1.eventbus.UpdateMineEvent;
import com.mirovex.v1.model.RecommendResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * What the host and the plug-ins call to bring the mine tab's data up to date: the mine page
 * reloads the user's data on refresh(); a video action that a plug-in hands over and the follow
 * tab's red-dot query go to the server through SocialActions.
 */
public final class MineDataRefresher {

    private MineDataRefresher() {
    }

    /** Asks the mine page to reload the user's data (after a login). */
    public static void refresh() {
        EventBus.getDefault().post(new UpdateMineEvent());
    }

    /** Sends the video action op on videoId, as SocialActions.supportVideo does. */
    public static void refresh(int op, String videoId, int position, String recType, String statistics05) {
        SocialActions.supportVideo(op, videoId, position, recType, statistics05);
    }

    /** Whether the follow tab has news for the user (true when the server counts any). */
    public static void requestFollowRed(@NonNull SocialActions.ResultCallback<Boolean, RecommendResponse> callback) {
        SocialActions.queryFollowNum(callback);
    }
}
