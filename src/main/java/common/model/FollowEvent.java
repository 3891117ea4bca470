package common.model;

/**
 * The follower count of the author (userId) of a video (videoId) is now followerNum.
 */
public class FollowEvent {
    public int followerNum;
    public String videoId;
    public String userId;

    public FollowEvent(int followerNum, String videoId, String userId) {
        this.followerNum = followerNum;
        this.videoId = videoId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "FollowEvent{followerNum=" + followerNum + ", videoId=" + videoId + ", userId=" + userId + "}";
    }
}
