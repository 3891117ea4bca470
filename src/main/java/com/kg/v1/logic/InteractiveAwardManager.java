/*
 * Tracks the interactive questions, votes and redpackets of the current video and decides from
 * playback progress when one should be shown. checkVideo either reuses the loaded list for a
 * repeat video or fetches it with requestInteractiveData, and a response is kept only if its video
 * is still current. resetAwards then stamps each unanswered question with the video id and clears
 * its flags. tryTriggerAward only considers stamped questions, so triggering depends on this
 * load-then-reset order. submitOption posts a user's choice, and reset drops the current video and
 * cancels requests sent under the shared tag.
 */
package com.kg.v1.logic;

import android.text.TextUtils;

import account.AccountManager;
import app.feed.FeedCardParser;
import app.api.UrlConfig;
import com.kg.v1.model.InteractiveQuestion;
import com.kg.v1.model.PlayerInteractiveRedpacketBean;
import com.kg.v1.model.QuestionListResponse;
import com.kg.v1.player.model.VideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Manages interactive questions, votes and redpacket triggers.
 */
public class InteractiveAwardManager {

    /**
     * Also the network request tag, so reset cancels both the question fetch and answer
     * submissions.
     */
    private static final String TAG = "UiPlayerInteractiveAwardLayer";

    private QuestionListResponse interactiveData;

    private AwardListener listener;

    private String videoId;

    /**
     * Compared in checkVideo to decide whether interactiveData already belongs to the video; reset
     * does not clear it, so reloading the same video reuses the list.
     */
    private String lastRequestVideoId;

    private boolean awardTriggered; // true once a question/vote/redpacket has been triggered

    public InteractiveAwardManager(AwardListener listener) {
        this.listener = listener;
    }

    /**
     * Receives trigger and reset events; with no listener, resetAwards and tryTriggerAward do
     * nothing.
     */
    public interface AwardListener {
        void onQuestionTriggered(InteractiveQuestion target);

        void onQuestionReset(InteractiveQuestion question);

        boolean isTriggerAllowed();
    }

    /**
     * Loads or resets the interactive data for the given video.
     */
    public void checkVideo(VideoModel model) {
        // Guests get no interactive data, and the earlier state is left as it is.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        if (model == null || model.getVideoId() == null) {
            return;
        }

        videoId = model.getVideoId();

        // Only vlog videos load data, but videoId is updated for every video, so questions stamped
        // with an older id stop matching.
        if (model.isHasVLog()) {
            if (StringUtils.maskNull(lastRequestVideoId).equals(videoId) && interactiveData != null) {
                // already has data
                resetAwards(model.getVideoId());

            } else {
                // need fetch data from server
                interactiveData = null;
                // interactiveData was just cleared, so tryTriggerAward returns false until this
                // request's response is parsed.
                requestInteractiveData(model.getVideoId());
            }
        }

    }

    /**
     * Try trigger next question/vote/redpacket when progress reaches a point.
     *
     * @param seconds   current progress seconds
     * @param totalDuration   total duration
     * @return  true if a question was triggered now, or false if no new question triggered
     */
    public boolean tryTriggerAward(int seconds, int totalDuration) {
        if (interactiveData == null) return false;
        List<InteractiveQuestion> awards = interactiveData.getQuestions();
        if (awards == null) {
            return false;
        }

        if (listener != null) {
            // Returns on the first qualifying question, so at most one award fires per call; no
            // question state changes here, so a match can fire again on the next call unless its
            // flags change.
            for (InteractiveQuestion target : awards) {
                // The result text holds the video id written by resetAwards, so questions not
                // reset for this video are skipped, as are answered ones.
                if (target != null
                        && StringUtils.maskNull(videoId).equals(target.getResultText())
                        && !target.isUserAnswer()) {
                    // Types 1 and 2 fire once progress passes pointTime while unresolved, e.g.
                    // pointTime 30 in a 60-second video matches any second from 31 to 55.
                    if (target.getPointType() == 2 || target.getPointType() == 1) {
                        // judge point time
                        if (totalDuration - seconds >= 5 && !target.isResolved() && target.getPointTime() < seconds) {
                            awardTriggered = true;
                            listener.onQuestionTriggered(target);
                            return true;
                        }

                    } else if (target.getPointType() == 4) {
                        // triggered at 5 seconds, at the middle, or 10 seconds before the end
                        if (totalDuration - seconds >= 5 && !target.isCorrect() && (seconds == 5 || seconds == Math.floor(totalDuration / 2) || seconds == totalDuration - 10)) {
                            // Type 4 example: with totalDuration 61 the matching seconds are 5, 30
                            // (61/2 in integer division) and 51, each leaving at least 5 seconds;
                            // a question marked correct is skipped.
                            awardTriggered = true;
                            listener.onQuestionTriggered(target);
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Stays true after the first trigger until reset; checkVideo does not clear it.
     */
    public boolean isAwardTriggered() {
        return awardTriggered;
    }

    public void requestInteractiveData(final String requestVideoId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", requestVideoId);

        // Stores the field videoId, not the parameter; checkVideo passes the same value, so the
        // next checkVideo for this video can reuse the response.
        lastRequestVideoId = videoId;

        PostRequest request = NetGo.post(UrlConfig.AppApiUrls.VlogQuestionUrl)
                .tag(TAG)
                .addParams(params)
                .requestType(0);

        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String returnValue = response.getBody();
                String vid = requestVideoId;

                // ignore responses for a video that is no longer current
                if (StringUtils.maskNull(vid).equals(videoId)) {
                    // The parsed list replaces any earlier one, then every unanswered question is
                    // stamped with this id so tryTriggerAward can match it.
                    interactiveData = FeedCardParser.parseMessageList(returnValue);
                    resetAwards(vid);
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Failure only logs; interactiveData stays null, so nothing triggers for this
                // video until checkVideo requests again.
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onErrorResponse, " + e);
                }

            }
        });
    }

    /**
     * Answered questions keep their state, while all others become triggerable again with resolved
     * and correct cleared.
     */
    private void resetAwards(String vid) {
        if (interactiveData == null || interactiveData.getQuestions() == null || listener == null) {
            return;
        }
        for (InteractiveQuestion question : interactiveData.getQuestions()) {
            if (question == null || question.isUserAnswer()) {
                continue;
            }
            question.setResultText(vid);
            question.setResolved(false);
            question.setCorrect(false);
            listener.onQuestionReset(question);
        }
    }

    /**
     * Marking the matching question as answered removes it from both tryTriggerAward and
     * resetAwards; every question sharing the id is marked.
     */
    public void markRedpacketDone(String rdId) {
        if (interactiveData != null) {
            List<InteractiveQuestion> targets = interactiveData.getQuestions();
            if (targets != null) {
                for (InteractiveQuestion target : targets) {
                    if (target != null) {
                        PlayerInteractiveRedpacketBean redpacket = target.getRedpack();
                        if (redpacket != null) {
                            if (TextUtils.equals(StringUtils.maskNull(redpacket.getRedpacketId()), rdId)) {
                                target.setUserAnswer(1);
                            }
                        }
                    }
                }
            }
        }
    }

    public interface SubmitCallback {
        void onResult(String ret, String desc);
    }

    /**
     * submit an option the user picked for a question/vote
     *
     * @param type  2 for a question, anything else for a vote
     * @param vid   video id
     * @param qid   refers to either questionId (when type is 2)
     *              or voteId (otherwise)
     */
    public void submitOption(int type, String vid, String qid, String answer, final SubmitCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", vid);
        params.put(type == 2 ? "questionId" : "voteId", qid);
        params.put("answer", answer);

        String url = null;
        if (type == 2) {
            url = UrlConfig.AppApiUrls.VlogAnswerUrl;
        } else {
            url = UrlConfig.AppApiUrls.VlogVoteAnswerUrl;
        }

        PostRequest request = NetGo.post(url)
                .requestType(0)
                .tag(TAG)
                .addParams(params);

        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String returnValue = response.getBody();
                try {
                    JSONTokener jsonTokener = new JSONTokener(returnValue);
                    final JSONObject baseJson = (JSONObject) jsonTokener.nextValue();
                    String code = baseJson.optString("code");
                    // Any other code returns without calling back, so the caller hears nothing for
                    // a rejected submission, unlike the failure paths that report -1.
                    if (!"A0000".equals(code)) {
                        return;
                    }

                    JSONObject data = baseJson.optJSONObject("data");
                    // A missing data object makes this throw, and the catch turns that into the -1
                    // result.
                    final String ret = data.optString("ret");
                    final String desc = data.optString("message");

                    if (callback != null) {
                        callback.onResult(ret, desc);
                    }

                } catch (Throwable e) {
                    // Also reached when the body is not a JSON object and the cast fails; the
                    // caller gets -1 and a fixed failure message.
                    if (callback != null) {
                        callback.onResult("-1", "提交失败");
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "submitOption onErrorResponse, " + e);
                }
                if (callback != null) {
                    callback.onResult("-1", "提交失败");
                }
            }
        });
    }
    
    /**
     * With videoId cleared, a response still in flight fails the id check and is dropped;
     * interactiveData and lastRequestVideoId remain, so checkVideo can reuse them.
     */
    public void reset() {
        awardTriggered = false;
        videoId = null;
        NetGo.cancel(TAG, 0);
    }
}
