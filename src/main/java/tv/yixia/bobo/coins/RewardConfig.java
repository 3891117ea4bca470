package tv.yixia.bobo.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

/**
 * One reward tier of the coins config: the count range it covers (rewardNum, min and max) and the
 * gold it pays, picked from minGold up to maxGold. Tiers sort as their count ranges do, the highest
 * minimum first, so that the lookups in CoinsServerConfig read element 0 as the top tier.
 */
public class RewardConfig implements Comparable<RewardConfig> {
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

    @Override
    public int compareTo(RewardConfig another) {
        return rewardNum.compareByMin(another.rewardNum);
    }

    public int pickRandomReward() {
        return maxGold > minGold ? minGold + new Random().nextInt(maxGold - minGold + 1) : minGold;
    }
}
