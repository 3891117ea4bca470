package game.classify;

import java.util.List;

/**
 * A tab of the game SDK's classify page: its sections, and whether recently played games move up.
 */
public class ClassifyTab {

    private boolean lastPlayEnable;
    private List<GameSetBean> pages;

    public boolean getLastPlayEnable() {
        return lastPlayEnable;
    }

    public void setLastPlayEnable(boolean lastPlayEnable) {
        this.lastPlayEnable = lastPlayEnable;
    }

    public List<GameSetBean> getPages() {
        return pages;
    }

    public void setPages(List<GameSetBean> pages) {
        this.pages = pages;
    }

}
