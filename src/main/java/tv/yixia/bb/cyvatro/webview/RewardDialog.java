/*
 * Inflates two buttons from the dialog layout and forwards each tap to the single
 * RewardDialogListener held by the fragment: the watch button calls onWatchAd and the next-step
 * button calls onNextStep. The listener is a plain field, so a fragment that the system rebuilds
 * starts with no listener.
 */
package tv.yixia.bb.cyvatro.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.yixia.bb.cyvatro.R;

/**
 * Offered when the reader page reaches a chapter that an ad unlocks: watch a reward video, or go
 * on to the next step without one.
 */
public class RewardDialog extends DialogFragment implements View.OnClickListener {

    public interface RewardDialogListener {
        void onWatchAd();

        void onNextStep();
    }

    /**
     * Null until setListener is called, and taps do nothing while it stays null.
     */
    private RewardDialogListener listener;

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.kd_reader_reward_dialog, container, false);
        TextView watchView = (TextView) root.findViewById(R.id.id_watch_ad_button);
        TextView nextView = (TextView) root.findViewById(R.id.id_next_step_button);
        watchView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped and the dialog stays open, because neither branch
        // below dismisses it.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.id_watch_ad_button) {
            listener.onWatchAd();
        } else if (v.getId() == R.id.id_next_step_button) {
            listener.onNextStep();
        }
    }
}
