/*
 * Builds a small dialog in code, with a title above an open button, for a video and its red packet
 * bean that the caller sets first. A tap on open closes the dialog and then reports award type 21
 * to the listener, with the same video and bean. The dialog itself only carries those two values;
 * it does not read them.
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
 * The award dialog (award type 20) of an interactive red packet in the player: tapping open hands
 * the award on as its result (type 21) to the listener, which shows the result dialog.
 */
public class PlayerInteractiveAwardOpenDialog extends DialogFragment {

    /**
     * Called once per tap on open, with 21 and the video and bean from setData. Both values are
     * null if setData never ran.
     */
    public interface OnAwardListener {
        void onAwardTypeChanged(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean);
    }

    private VideoModel videoModel;
    private PlayerInteractiveRedpacketBean redpacketBean;
    private OnAwardListener onAwardListener;

    public void setData(VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean) {
        this.videoModel = videoModel;
        this.redpacketBean = redpacketBean;
    }

    public void setOnAwardListener(OnAwardListener onAwardListener) {
        this.onAwardListener = onAwardListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setText(R.string.player_interactive_award_title);
        root.addView(title);
        Button open = new Button(getContext());
        open.setText(R.string.player_interactive_award_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal is queued first and allows state loss, so a tap that comes after
                // the host saved its state still closes the dialog instead of throwing. With no
                // listener set, the tap only closes it.
                dismissAllowingStateLoss();
                if (onAwardListener != null) {
                    onAwardListener.onAwardTypeChanged(21, videoModel, redpacketBean);
                }
            }
        });
        root.addView(open);
        return root;
    }
}
