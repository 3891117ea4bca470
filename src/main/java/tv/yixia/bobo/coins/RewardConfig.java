package tv.yixia.bobo.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

/**
 * One reward tier of the coins config: the count range it covers (rewardNum, min and max) and the
 * gold it pays, picked from minGold up to maxGold.
 */
public class RewardConfig {
    @Expose
    @SerializedName("rewardNum")
    private CoinRange rewardNum;
    @Expose
    @SerializedName("minGold")
    private int minGold;
    @Expose
    @SerializedName("maxGold")
    private int maxGold;

    public CoinRange getRewardNum() {
        return rewardNum;
    }

    public int pickRandomReward() {
        return maxGold > minGold ? minGold + new Random().nextInt(maxGold - minGold + 1) : minGold;
    }
}
