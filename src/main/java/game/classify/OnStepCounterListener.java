/*
 * A plain mutable row record with no logic of its own: each field is written and read only through
 * its setter and getter, and nothing checks that type, category and gameInfo agree.
 */
package game.classify;

/**
 * A row of a classify tab: a section title (type 1) or a game (type 2) in a category; a game played lately moves to its lastPlayCategory, and one pushed out of there to its moveCategory.
 */
public class OnStepCounterListener {

    /**
     * Stored apart from gameInfo; setting gameInfo does not fill it, so it can differ from
     * gameInfo.getId().
     */
    private String id;
    /**
     * Stays 0 until setType is called, a value that is neither a title row nor a game row.
     */
    private int type;
    private String title;
    private String category;
    private GameInfo gameInfo;
    private String tag;
    private String name;
    /**
     * Both category names are copied in as given and stay null when never set.
     */
    private String lastPlayCategory;
    private String moveCategory;
    /**
     * Defaults to false, so a row counts as not lately played unless a caller sets it.
     */
    private boolean lastPlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastPlayCategory() {
        return lastPlayCategory;
    }

    public void setLastPlayCategory(String lastPlayCategory) {
        this.lastPlayCategory = lastPlayCategory;
    }

    public String getMoveCategory() {
        return moveCategory;
    }

    public void setMoveCategory(String moveCategory) {
        this.moveCategory = moveCategory;
    }

    public boolean getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(boolean lastPlay) {
        this.lastPlay = lastPlay;
    }

}
