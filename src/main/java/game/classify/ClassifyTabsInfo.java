package game.classify;

import java.util.List;

/**
 * The game SDK's classify tabs, and whether they came from the server (not the built-in copy).
 */
public class ClassifyTabsInfo {

    private List<ClassifyTab> tabs;
    private boolean fromRemote;

    public List<ClassifyTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<ClassifyTab> tabs) {
        this.tabs = tabs;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

}
