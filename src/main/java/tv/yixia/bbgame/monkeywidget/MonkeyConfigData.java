package tv.yixia.bbgame.monkeywidget;

import java.util.List;

/** The assistant's links (title and scheme each), handed to the game page as JSON. */
public class MonkeyConfigData {

    public static class Link {
        private String title;
        private String scheme;

        public String getTitle() {
            return title;
        }

        public String getScheme() {
            return scheme;
        }
    }

    private List<Link> links;

    public List<Link> getLinks() {
        return links;
    }

    /** A config with at least one link. */
    public boolean isValid() {
        return links != null && !links.isEmpty();
    }
}
