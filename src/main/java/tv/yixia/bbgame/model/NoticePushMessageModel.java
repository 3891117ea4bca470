package tv.yixia.bbgame.model;

/**
 * A "notice" push message of the game center: a short text for the game pages to show.
 */
public class NoticePushMessageModel {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
