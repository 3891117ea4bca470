/*
 * Gson-mapped settings for coin rewards, each field filled from the JSON key named in its
 * @SerializedName, and @Expose marks it for a Gson built to require that annotation. Getters hand
 * out on/off flags, limits, counts, range lists and reward lists. Only the two reward lists and
 * the four gold caps have setters; the other fields have no setter in this class.
 */
package tv.yixia.bobo.coins;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinsConfig {
    @Expose
    @SerializedName("viewOnOff")
    private boolean viewOnOff;
    @Expose
    @SerializedName("viewLimit")
    private int viewLimit;
    @Expose
    @SerializedName("viewFinishNum")
    private int viewFinishNum;
    @Expose
    @SerializedName("videoOnOff")
    private boolean videoOnOff;
    @Expose
    @SerializedName("videoLimit")
    private int videoLimit;
    @Expose
    @SerializedName("videoFinishNum")
    private int videoFinishNum;
    /**
     * Read from the JSON key graphics, not from the field name. It stays null when the key is
     * absent, and the getter returns this same list object.
     */
    @Expose
    @SerializedName("graphics")
    private List<CoinRange> graphicRanges;
    /**
     * Read from the key video; like the other lists it is null when the key is missing, so callers
     * must check before iterating.
     */
    @Expose
    @SerializedName("video")
    private List<CoinRange> videoRanges;
    /**
     * The key is videoReward, singular, while articleRewards below reads articlesReward; a key
     * that does not match exactly leaves the list null.
     */
    @Expose
    @SerializedName("videoReward")
    private List<RewardConfig> videoRewards;
    @Expose
    @SerializedName("articlesReward")
    private List<RewardConfig> articleRewards;
    @Expose
    @SerializedName("perViewCount")
    private int perViewCount;
    @Expose
    @SerializedName("perVideoCount")
    private int perVideoCount;
    /**
     * Read from skillURL with a capital URL; a renamed key leaves this null, which hasSkillUrl
     * reports as no URL.
     */
    @Expose
    @SerializedName("skillURL")
    private String skillUrl;

    @Expose
    @SerializedName("videoMaxRewardGold")
    private int videoMaxRewardGold;

    @Expose
    @SerializedName("imgTextMaxRewardGold")
    private int imgTextMaxRewardGold;

    @Expose
    @SerializedName("userVideoRewardGold")
    private int userVideoRewardGold;

    @Expose
    @SerializedName("userImgTextRewardGold")
    private int userImgTextRewardGold;




    public List<RewardConfig> getVideoRewards() {
        return videoRewards;
    }

    public void setVideoRewards(List<RewardConfig> videoRewards) {
        this.videoRewards = videoRewards;
    }

    public List<RewardConfig> getArticleRewards() {
        return articleRewards;
    }

    public void setArticleRewards(List<RewardConfig> articleRewards) {
        this.articleRewards = articleRewards;
    }

    public int getVideoMaxRewardGold() {
        return videoMaxRewardGold;
    }

    public void setVideoMaxRewardGold(int videoMaxRewardGold) {
        this.videoMaxRewardGold = videoMaxRewardGold;
    }

    public int getImgTextMaxRewardGold() {
        return imgTextMaxRewardGold;
    }

    public void setImgTextMaxRewardGold(int imgTextMaxRewardGold) {
        this.imgTextMaxRewardGold = imgTextMaxRewardGold;
    }

    public int getUserVideoRewardGold() {
        return userVideoRewardGold;
    }

    public void setUserVideoRewardGold(int userVideoRewardGold) {
        this.userVideoRewardGold = userVideoRewardGold;
    }

    public int getUserImgTextRewardGold() {
        return userImgTextRewardGold;
    }

    public void setUserImgTextRewardGold(int userImgTextRewardGold) {
        this.userImgTextRewardGold = userImgTextRewardGold;
    }

    public boolean isViewOn() {
        return viewOnOff;
    }

    public int getViewLimit() {
        return viewLimit;
    }

    public int getViewFinishNum() {
        return viewFinishNum;
    }

    public boolean isVideoOn() {
        return videoOnOff;
    }

    public int getVideoLimit() {
        return videoLimit;
    }

    public int getVideoFinishNum() {
        return videoFinishNum;
    }

    public List<CoinRange> getGraphicRanges() {
        return graphicRanges;
    }

    public List<CoinRange> getVideoRanges() {
        return videoRanges;
    }

    public int getPerViewCount() {
        return perViewCount;
    }

    public int getPerVideoCount() {
        return perVideoCount;
    }

    /**
     * TextUtils.isEmpty is true for null or length zero, so a URL made only of spaces still counts
     * as present.
     */
    public boolean hasSkillUrl() {
        return !TextUtils.isEmpty(skillUrl);
    }

    public String getSkillUrl() {
        return skillUrl;
    }
}
