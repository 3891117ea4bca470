/*
 * Builds a centred, translucent panel in code, with a title and a column of option buttons; the
 * panel stays hidden until needed. onPlayerEvent reacts only to InteractiveQuestion payloads. A
 * show event either hands a red packet to the host or fills the panel, and a bind event for the
 * question on screen closes it. Tapping an option sends the answer through the host; the callback
 * marks the question resolved, shows the returned text, and closes the panel two seconds later if
 * that question is still shown. The question field holds what is on screen and guards that delayed
 * close.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.model.InteractiveQuestion;
import com.kg.v1.model.QuizOption;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

/**
 * The player's interactive layer: a question (point type 2) or vote (1) that the play logic
 * triggers is shown with its options, and the picked option goes to the server through the
 * player host; a red-packet point (4) opens the award dialog (type 20) through the host.
 */
public class UiPlayerInteractiveAwardLayer extends FrameLayout {

    private final LinearLayout panel;
    private final TextView titleText;
    private final LinearLayout optionArea;
    /**
     * May be null; every use checks it first.
     */
    private PrimaryPlayerHost playerCooperation;
    /**
     * The question on screen, or null while hidden; it is compared by identity.
     */
    private InteractiveQuestion question;

    public UiPlayerInteractiveAwardLayer(Context context) {
        this(context, null);
    }

    public UiPlayerInteractiveAwardLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerInteractiveAwardLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        panel.addView(titleText);
        optionArea = new LinearLayout(context);
        optionArea.setOrientation(LinearLayout.VERTICAL);
        panel.addView(optionArea);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layer takes no space until a question is shown.
        setVisibility(View.GONE);
    }

    public void setPlayerUICooperation(PrimaryPlayerHost playerCooperation) {
        this.playerCooperation = playerCooperation;
    }

    public void onPlayerEvent(EventMessageType eventId, PlayerEventData data) {
        // Events whose data is null, or whose payload is not an InteractiveQuestion, are ignored.
        Object payload = data != null ? data.getPayload() : null;
        if (!(payload instanceof InteractiveQuestion)) {
            return;
        }
        InteractiveQuestion target = (InteractiveQuestion) payload;
        if (eventId == EventMessageType.show_player_interactive_layer) {
            // A red-packet point never touches the panel. It reaches the host only when a host, an
            // active video and a red packet all exist.
            if (target.getPointType() == 4) {
                VideoModel videoModel = getVideoModel();
                if (playerCooperation != null && videoModel != null && target.getRedpack() != null) {
                    playerCooperation.showRedPacket(20, videoModel, target.getRedpack());
                }
            } else {
                showQuestion(target);
            }
        } else if (eventId == EventMessageType.bind_player_interactive_data) {
            // The panel closes only when the bound question is the same object that is shown.
            if (target == question) {
                dismissAward();
            }
        }
    }

    private VideoModel getVideoModel() {
        // The active video comes from the host's play data center; the result is null when there
        // is no host or no center.
        PlayDataCenter dataCenter = playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
        return dataCenter != null ? dataCenter.getActiveVideo() : null;
    }

    private void showQuestion(final InteractiveQuestion target) {
        // A new question replaces the old one, and its option buttons are rebuilt from scratch.
        // With a null option list only the title shows.
        question = target;
        titleText.setText(target.getTitle());
        optionArea.removeAllViews();
        if (target.getOptions() != null) {
            for (final QuizOption option : target.getOptions()) {
                Button button = new Button(getContext());
                button.setText(option.getOption());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button captures its own question and option, so a click reports the
                        // question it was built for.
                        submit(target, option);
                    }
                });
                optionArea.addView(button);
            }
        }
        setVisibility(View.VISIBLE);
    }

    private void submit(final InteractiveQuestion target, QuizOption option) {
        VideoModel videoModel = getVideoModel();
        // Without a host or an active video the click does nothing, and the options stay on
        // screen.
        if (playerCooperation == null || videoModel == null) {
            return;
        }
        // The options are removed at once, so a second answer cannot be sent while the first is
        // pending.
        optionArea.removeAllViews();
        // Sends the point type, video id, question id and the picked option's answer.
        playerCooperation.showShareDialog(target.getPointType(), videoModel.getVideoId(), target.getQuestionId(), option.getAnswer(), new InteractiveAwardManager.SubmitCallback() {
            @Override
            public void onResult(String ret, String desc) {
                // The question is marked resolved whatever ret holds, and desc replaces the title.
                target.setResolved(true);
                titleText.setText(desc);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If another question was shown or the panel was dismissed within the two
                        // seconds, the delayed close leaves the panel alone.
                        if (question == target) {
                            dismissAward();
                        }
                    }
                }, 2000);
            }
        });
    }

    /** True while a question or vote is on screen. */
    public boolean isActive() {
        return question != null && getVisibility() == View.VISIBLE;
    }

    public boolean isShowingAward() {
        return isActive();
    }

    /**
     * Nulling question also turns any pending delayed close into a no-op.
     */
    public void dismissAward() {
        question = null;
        optionArea.removeAllViews();
        setVisibility(View.GONE);
    }

    public void reset() {
        dismissAward();
    }

    /**
     * Each newly prepared video starts with the panel closed.
     */
    public void onPrepared() {
        dismissAward();
    }

    /** The panel stays centred in both orientations. */
    public void onOrientationChanged(boolean isPortrait) {
    }
}
