package game.classify;

import java.util.List;

/**
 * The games recommended when the user quits a game, and whether they came from the server.
 */
public class QuitRecommendInfo {

    private List<QuitRecommendItemBean> items;
    private boolean fromRemote;

    public List<QuitRecommendItemBean> getItems() {
        return items;
    }

    public void setItems(List<QuitRecommendItemBean> items) {
        this.items = items;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    /** One recommended game, by its id. */
    public static class QuitRecommendItemBean {

        private String gameId;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }
    }

}
