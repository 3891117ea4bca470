package game.classify;

import java.util.List;

/**
 * The game SDK's game list, and whether it came from the server (not the built-in copy).
 */
public class GameAdConfig {

    private List<GameInfo> gameInfoList;
    private boolean fromRemote;

    public List<GameInfo> getGameInfoList() {
        return gameInfoList;
    }

    public void setGameInfoList(List<GameInfo> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

}
