package game.classify;

import com.cmcm.cmgame.CmGameStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in choices used when nothing came from the server.
 */
public final class GameInfoDefaults {

    /** How many games the built-in quit recommendations hold at most. */
    static final int DEFAULT_QUIT_COUNT = 6;

    private GameInfoDefaults() {
    }

    /** The first games of the game list, as the recommendations shown when a game is quit. */
    public static List<QuitRecommendInfo.QuitRecommendItemBean> getDefaultQuitItems() {
        List<QuitRecommendInfo.QuitRecommendItemBean> items = new ArrayList<>();
        List<GameInfo> games = CmGameStore.getGameInfoList();
        if (games != null) {
            for (GameInfo game : games) {
                if (items.size() >= DEFAULT_QUIT_COUNT) {
                    break;
                }
                QuitRecommendInfo.QuitRecommendItemBean item = new QuitRecommendInfo.QuitRecommendItemBean();
                item.setGameId(game.getGameId());
                items.add(item);
            }
        }
        return items;
    }
}
