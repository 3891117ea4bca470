/*
 * Builds a dialog in code, with a result title above a share button, for the award type, video and
 * bean the caller passes to setData. A tap on share closes the dialog and then hands the stored
 * award type to the listener's onShareClick.
 */
package com.kg.v1.player.answer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.model.PlayerInteractiveRedpacketBean;
import com.kg.v1.player.model.VideoModel;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The result dialog (award types 21 to 25) of an interactive red packet in the player: it shows
 * the result and offers sharing it, which the listener handles with the result type.
 */
public class PlayerInteractiveAwardResultDialog extends DialogFragment {

    public interface OnResultListener {
        void onShareClick(int resultType);

        void onAwardTypeChanged(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean);
    }

    /**
     * This is 0 until setData runs. It is passed on unchanged as the result type, so setData(23,
     * video, bean) followed by a share tap gives onShareClick(23).
     */
    private int awardType;
    private VideoModel videoModel;
    private PlayerInteractiveRedpacketBean redpacketBean;
    private OnResultListener onResultListener;

    /**
     * Only stores the values. The view always shows the same fixed title, and a later call changes
     * the type that the next share tap reports.
     */
    public void setData(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean) {
        this.awardType = awardType;
        this.videoModel = videoModel;
        this.redpacketBean = redpacketBean;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setText(R.string.player_interactive_award_result);
        root.addView(title);
        Button share = new Button(getContext());
        share.setText(R.string.player_interactive_award_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first, with state loss allowed, keeps a late tap from throwing after the
                // host saved its state. Without a listener the tap only closes the dialog.
                dismissAllowingStateLoss();
                if (onResultListener != null) {
                    onResultListener.onShareClick(awardType);
                }
            }
        });
        root.addView(share);
        return root;
    }
}
