package listener;

import tv.yixia.bbgame.model.RecommendGameData;

/**
 * A click on a recommended game of the game result pages.
 */
public interface RecommendClickListener {

    void onItemClick(int position, RecommendGameData data);
}
