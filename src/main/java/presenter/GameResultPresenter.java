package presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tv.yixia.bbgame.model.ApiShareReward;
import tv.yixia.bbgame.model.GameTypeModel;
import tv.yixia.bbgame.model.IMApiGameResult;
import ui.GameResultView;

/**
 * The game result page's presenter: it keeps the round (room, round, stake, the game for the
 * statistics) and its result, and answers the page's requests. The round's result, a rematch and
 * the share reward come from the game server, which can't be had and whose address the tree does
 * not name: a result asked for does not arrive (the wait times out after WAIT_MILLIS), a rematch
 * finds the opponent gone, and sharing earns nothing more than the result said.
 */
public class GameResultPresenter {

    static final long WAIT_MILLIS = 10 * 1000L;

    private final Context context;
    private GameResultView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private IMApiGameResult gameResult;
    private String roomId;
    private String roundId;
    private GameTypeModel gameType;
    private GameTypeModel rematchResult;
    private ApiShareReward shareReward;
    private String gameName;
    private String gameVersion;
    private String source;
    private boolean enteringGame;

    private final Runnable waitTimeout = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.onWaitTimeout();
            }
        }
    };

    public GameResultPresenter(Context context, GameResultView view) {
        this.context = context;
        this.view = view;
    }

    public void setGameResult(IMApiGameResult gameResult) {
        this.gameResult = gameResult;
    }

    public IMApiGameResult getGameResult() {
        return gameResult;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public void setGameType(GameTypeModel gameType) {
        this.gameType = gameType;
    }

    public GameTypeModel getGameType() {
        return gameType;
    }

    /** The game's name, version and the page's source, for the statistics. */
    public void setGameExtra(String name, String version, String source) {
        this.gameName = name;
        this.gameVersion = version;
        this.source = source;
    }

    /** The stake the opponent chose for a rematch; null until one is agreed. */
    public GameTypeModel getRematchResult() {
        return rematchResult;
    }

    public ApiShareReward getShareReward() {
        return shareReward;
    }

    /** Whether a rematch is starting (the page then takes no taps). */
    public boolean isEnteringGame() {
        return enteringGame;
    }

    /** The page is set up: nothing to follow without the game server. */
    public void start() {
    }

    /** Waits for the result of the round; without the game server the wait times out. */
    public void requestResult(String roundId) {
        this.roundId = roundId;
        handler.removeCallbacks(waitTimeout);
        handler.postDelayed(waitTimeout, WAIT_MILLIS);
    }

    /** Asks the opponent for a rematch; without the game server nobody answers. */
    public void continueFight() {
        if (view != null) {
            view.onOpponentLeft();
        }
    }

    /** Leaves the room: a pending wait ends. */
    public void leaveGame() {
        handler.removeCallbacks(waitTimeout);
        enteringGame = false;
    }

    /** Claims the coins of sharing the result: the game server can't be asked, none arrive. */
    public void claimShareReward() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        view = null;
    }
}
