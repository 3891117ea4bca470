package presenter;

import android.content.Context;

import contract.CardAdapterUtils;
import tv.yixia.bbgame.model.NoticeLocationModel;

/**
 * The game page's helper for what the game server adds to a game: the title bar's settings
 * (CardAdapterUtils.onNavConfigLoaded), the game's payload (onPayloadReceived) and where its
 * notices go. The game server can't be had and the tree names no address of it for these, so
 * nothing is asked and nothing arrives: the page keeps its title bar hidden and its notices go
 * right below the title bar.
 */
public class PlayListCreatorView {

    public PlayListCreatorView(Context context, CardAdapterUtils page, String gameName) {
    }

    public void requestNavConfig() {
    }

    public void requestPayload() {
    }

    /** Where the game's notices go: not known without the game server. */
    public NoticeLocationModel getNoticeLocation() {
        return null;
    }
}
