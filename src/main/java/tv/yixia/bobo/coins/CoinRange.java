/*
 * Gson-mapped range entry that holds bounds and a gold span. Lists of it sort by min in descending
 * order, and randomGold draws a gold amount from the span.
 */
package tv.yixia.bobo.coins;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

public class CoinRange implements Comparable {
    @Expose
    @SerializedName("min")
    private int min;
    @Expose
    @SerializedName("max")
    private int max;
    @Expose
    @SerializedName("gold")
    private int gold;
    @Expose
    @SerializedName("minGold")
    private int minGold;
    @Expose
    @SerializedName("maxGold")
    private int maxGold;

    @Override
    public int compareTo(@NonNull Object another) {
        return compareByMin((CoinRange) another);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * Returns another.min minus this.min, so a larger min sorts first; mins 3 and 8 come out as 8,
     * 3.
     */
    public int compareByMin(@NonNull CoinRange another) {
        return another.getMin() - min;
    }

    /**
     * Draws from minGold inclusive to maxGold exclusive, so 5 and 10 give 5 to 9; an empty or
     * inverted span gives 0.
     */
    public int randomGold() {
        return maxGold > minGold ? new Random().nextInt(maxGold - minGold) + minGold : 0;
    }
}
