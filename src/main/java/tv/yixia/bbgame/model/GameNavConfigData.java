package tv.yixia.bbgame.model;

/** The game title bar's settings from the game server: its title. */
public class GameNavConfigData {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
