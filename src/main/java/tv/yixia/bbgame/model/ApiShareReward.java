package tv.yixia.bbgame.model;

/** What sharing a game result earned: its coins and a tip to show. */
public class ApiShareReward {

    private int share_coins;
    private String tip;

    public int getShare_coins() {
        return share_coins;
    }

    public void setShare_coins(int share_coins) {
        this.share_coins = share_coins;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
