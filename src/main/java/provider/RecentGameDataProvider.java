package provider;

import tv.yixia.bbgame.model.GameData;
import tv.yixia.bbgame.model.GameExtraData;

/**
 * Hands the recently played list the game behind a row when it is tapped.
 */
public interface RecentGameDataProvider {

    /** The data to start the game of that row, or null when it has none. */
    GameExtraData getExtraData(int position);

    GameData getGameItem(int position);
}
