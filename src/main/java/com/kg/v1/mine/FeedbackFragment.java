/*
 * Builds a text box and a send button in code, then posts the trimmed text through NetGo as the
 * "content" parameter, with callbacks on the main thread. On success it shows a toast and finishes
 * the host activity. On failure it shows a toast and leaves the text in place for another try.
 * Both callbacks check isAdded first, because the answer can arrive after the fragment has left
 * its activity.
 */
package com.kg.v1.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveto.player.R;
import com.pelteno.prompt.PromptManager;

import java.util.HashMap;
import java.util.Map;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * 意见反馈 (MineBaseActivity page 6): the user's text is sent to FeedbackUrl; the page closes once
 * the server took it and stays with the text when the send failed.
 */
public class FeedbackFragment extends Fragment {

    /**
     * Created in onCreateView and read by send(); it keeps the typed text when a send fails.
     */
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(getContext());
        input.setHint(R.string.kg_feedback);
        input.setMinLines(5);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(getContext());
        send.setText(R.string.flaunch_feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void send() {
        // Text made only of whitespace trims to an empty string, so nothing is sent and no message
        // is shown.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", text);
        // The handlers below touch views and show toasts directly, which the main-thread callbacks
        // allow.
        NetGo.post(UrlConfig.AppApiUrls.FeedbackUrl)
                .addObjectParams(params)
                .tag("sendFeedback")
                .requestType(0)
                .callBackInMainThread(true)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> result) {
                        // Once the fragment is detached, getContext and getActivity can be null,
                        // so a late answer is dropped.
                        if (isAdded()) {
                            PromptManager.getInstance().showToast(getContext(), R.string.flaunch_feedback_sent);
                            // Finishing the activity closes the whole feedback page, not just this
                            // fragment.
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (isAdded()) {
                            // The page stays open and the box keeps its text, so the user can
                            // press send again.
                            PromptManager.getInstance().showToast(getContext(), R.string.flaunch_feedback_failed);
                        }
                    }
                });
    }
}
