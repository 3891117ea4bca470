package video.yixia.tv.bbfeedplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * The videos opened from a push that pays coins for watching (statistic source 10): while such a
 * video's details show, a signed-out user is asked to sign in. Leaving the video records it
 * (trackEvent), after which it is no longer featured; a sign-in from the banner keeps the signed-in
 * user for the video (saveUserId).
 */
public class PushGoldVideoManager {

    /** The statistic source of a video opened from a push. */
    public static final int SOURCE_PUSH = 10;

    private static final PushGoldVideoManager INSTANCE = new PushGoldVideoManager();

    private final Set<String> trackedVideoIds = new HashSet<>();
    private final Map<String, String> userIdByVideoId = new HashMap<>();

    public static PushGoldVideoManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasFeature(String videoId, int statisticFromSource) {
        return statisticFromSource == SOURCE_PUSH && !TextUtils.isEmpty(videoId)
                && !trackedVideoIds.contains(videoId);
    }

    public synchronized void trackEvent(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            trackedVideoIds.add(videoId);
        }
    }

    public synchronized void saveUserId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            userIdByVideoId.put(videoId, KgUserInfo.getInstance().getUserId());
        }
    }
}
