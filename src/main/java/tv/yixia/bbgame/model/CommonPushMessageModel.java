package tv.yixia.bbgame.model;

import android.text.TextUtils;

/**
 * A "common" push message of the game center: a popup with a title, a text, a picture and a
 * button that opens an in-app address.
 */
public class CommonPushMessageModel {

    private String type;
    private String title;
    private String content;
    private String img;
    private String button;
    private String scheme;

    /** A popup needs at least a title or a picture to show. */
    public boolean isValid() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(img);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getButton() {
        return button;
    }

    public String getScheme() {
        return scheme;
    }
}
