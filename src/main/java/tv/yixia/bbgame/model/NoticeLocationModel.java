package tv.yixia.bbgame.model;

/** Where the game's notices go: below the title bar by location percent of the screen height. */
public class NoticeLocationModel {

    private float location;

    public float getLocation() {
        return location;
    }

    public void setLocation(float location) {
        this.location = location;
    }
}
