package game.classify;

import java.util.List;

/**
 * A game of the game SDK's list: its id, name, icon and type tags.
 */
public class GameInfo {

    private String gameId;
    private String name;
    private String iconUrl;
    private List<String> typeTagList;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getTypeTagList() {
        return typeTagList;
    }

    public void setTypeTagList(List<String> typeTagList) {
        this.typeTagList = typeTagList;
    }

    /** The game's id; the played-games records name it id. */
    public String getId() {
        return gameId;
    }

}
