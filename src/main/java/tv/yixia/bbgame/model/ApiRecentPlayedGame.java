/*
 * Holds a recent game's icon, title, label and tags, with reads only. Each tag pairs a text with a
 * colour string, and getTags returns null when no list was set.
 */
package tv.yixia.bbgame.model;

import java.util.List;

/** A game the user played lately, with its coloured tags. */
public class ApiRecentPlayedGame {

    private String icon;
    private String title;
    private String label;
    private List<TagsBean> tags;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean {

        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
