package ui;

import tv.yixia.bbgame.model.ApiShareReward;
import tv.yixia.bbgame.model.IMApiGameResult;

/** The game result page as its presenter (presenter.GameResultPresenter) drives it. */
public interface GameResultView {

    /** Seconds left to wait for the opponent's choice; 0 or less when the wait is over. */
    void onCountdownChanged(int time);

    void onOpponentReadyChanged(boolean ready);

    /** The round's result did not arrive in time. */
    void onWaitTimeout();

    void onOpponentLeft();

    void showPlayAgainText(String text);

    void showResult(IMApiGameResult result);

    void onReturnToLobby();

    void onFinishRequested();

    void showShareReward(ApiShareReward reward);
}
