package tv.yixia.bbgame.model;

/** A prize shown beside a rank. */
public class PrizeData {

    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
