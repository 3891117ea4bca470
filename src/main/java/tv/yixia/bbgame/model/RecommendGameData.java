/*
 * Read-only holder for the texts of one recommended game: title, brief, reason, icon, player and
 * color, all kept as plain strings with no parsing or checks.
 */
package tv.yixia.bbgame.model;

/** A recommended game of the game center's list. */
public class RecommendGameData {

    private String title;
    private String brief;
    private String reason;
    private String icon;
    private String player;
    /**
     * The color stays a string; nothing here checks or converts it.
     */
    private String color;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getReason() {
        return reason;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlayer() {
        return player;
    }

    public String getColor() {
        return color;
    }
}
