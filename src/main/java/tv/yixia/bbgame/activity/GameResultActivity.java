/*
 * Shows the outcome of a finished two-player round and lets the player fight again, change
 * opponent, change game, share or go back. onCreate reads the round parameters from the "_bundle"
 * extra and gives them to GameResultPresenter. It then either renders a result that was passed in
 * or shows a loading state and asks the presenter to fetch one. The presenter calls back through
 * the GameResultView methods (result, countdown, opponent state, timeout, share reward). While the
 * activity lives it is registered on EventBus2 for "userShareResult", which triggers share-reward
 * claims and stat reports. Clicks are ignored while the presenter reports it is entering a game.
 */
package tv.yixia.bbgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gamecenter.GameCenterCooperation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import manager.UserManager;

import share.ShareBundleHelper;

import event.EventBus2;
import event.EventObserver;

import presenter.GameResultPresenter;

import utils.Logger2;
import util.ToastUtil;

import ui.GameResultView;

import stat.BuyStatEvent;
import stat.StatReporter;

import image.ImageLoader;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseActivity;
import tv.yixia.bbgame.model.ApiShareReward;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.GameTypeModel;
import tv.yixia.bbgame.model.IMApiGameResult;
import tv.yixia.bbgame.model.IMGameResultUserData;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.ShareWithRewardView;
import tv.yixia.bbgame.widget.Tips;

/**
 * Result screen for a finished round. It is closed with RESULT_OK and an int "what" extra: 100 for
 * change friends, 101 for change game, 102 for onReturnToLobby and 103 for
 * onFinishRequested.
 */
@Deprecated
public class GameResultActivity extends BaseActivity implements EventObserver, GameResultView {
    /**
     * Keys read from the "_bundle" bundle extra in onCreate. Each value is optional and stays null
     * when the bundle is absent.
     */
    public static final String PARAM_GAME_ROOM_ID = "Params_gameRoomId";
    /**
     * 对战轮次id
     */
    public static final String PARAM_GAME_ROUND_ID = "Params_gameRoundId";
    /**
     * 游戏类型
     */
    public static final String PARAM_GAME_TYPE = "Params_gameType";
    /**
     * 游戏结果
     */
    public static final String PARAM_GAME_RESULT = "Params_gameResult";
    /**
     * Created in onCreate after EventBus2 registration, which is why update null-checks it, and
     * released in onDestroy.
     */
    private GameResultPresenter presenter;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes the
     * 200 ms check in onViewClick.
     */
    private long lastClickTime;

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title_back_img)
    ImageView mBackImg;

    @BindView(R.id.title_share_img)
    ImageView mShareImg;

    @BindView(R.id.bb_game_result_tips)
    TextView mResultTipTx;

    @BindView(R.id.bb_game_result_field)
    View mResultArea;

    @BindView(R.id.bb_game_result_operation_field)
    View mOperateArea;

    @BindView(R.id.bb_game_result_winner_img)
    ImageView mWinnerImg;

    @BindView(R.id.bb_game_result_winner_tx)
    TextView mResultTx;

    @BindView(R.id.bb_game_result_mine_img)
    ImageView mMineIconImg;

    @BindView(R.id.bb_game_result_mine_name_tx)
    TextView mMineNameTx;

    @BindView(R.id.bb_game_result_mine_percent_text)
    TextView mMinePercentTx;

    @BindView(R.id.bb_game_result_use_time_tx)
    TextView mUseTimeTx;

    @BindView(R.id.bb_game_result_use_time_unit_tx)
    TextView mUseTimeUnitTx;

    @BindView(R.id.bb_game_result_firends_name_tx)
    TextView mFriendsNameTx;

    @BindView(R.id.bb_game_result_friends_percent_text)
    TextView mFriendsPercentTx;

    @BindView(R.id.bb_game_result_friends_img)
    ImageView mFriendsIconImg;

    @BindView(R.id.bb_game_result_change_friends_tx)
    TextView mChangeFriendsTx;

    @BindView(R.id.bb_game_result_continue_fight_btn)
    BigRoundButton mFightAgainBtn;

    @BindView(R.id.bb_game_result_change_game_tx)
    TextView mChangeGameTx;

    @BindView(R.id.bb_game_result_tip_tx)
    Tips mTips;

    @BindView(R.id.bb_game_result_win_tag)
    ImageView mWinTypeImg;

    @BindView(R.id.bb_game_result_win_value_tx)
    TextView mWinValueTx;

    @BindView(R.id.bb_game_result_win_info_area)
    LinearLayout mWinInfoAreaView;

    @BindView(R.id.bb_game_result_play_again_tx)
    TextView mPlayAgainTx;

    @BindView(R.id.bb_game_result_wait_friends_choice_tx)
    TextView mFriendsStatusTx;

    @BindView(R.id.bb_game_result_share_reward_view)
    ShareWithRewardView mShareWithRewardView;

    @BindView(R.id.bb_game_result_is_new_record_tx)
    TextView mNewRecordTx;

    @BindView(R.id.bb_game_result_winner_tag_tip_tx)
    TextView mResultTagTextView;
    /**
     * Game metadata from the "_intent_gameMeta" bundle entry. When it is null, createReportEvent
     * falls back to an empty name and version "0".
     */
    private GameExtraData gameExtra;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bb_game_result_ly);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. doFilters limits delivery to the one
        // event this screen handles.
        EventBus2.getInstance().register(this);

        // These stay hidden until showResult decides from the result's share coins and brief
        // whether they apply.
        mPlayAgainTx.setVisibility(View.GONE);

        mShareImg.setVisibility(View.GONE);
        mResultTipTx.setVisibility(View.GONE);
        mShareWithRewardView.setVisibility(View.GONE);

        presenter = new GameResultPresenter(this, this);

        // Every parameter is optional. Without the bundle, the presenter gets nulls and the result
        // is requested with a null round id.
        Bundle params = getIntent().getBundleExtra("_bundle");
        String gameRoomId = null;
        String gameRoundId = null;
        GameTypeModel gameTypeModel = null;
        IMApiGameResult gameResult = null;


        if (params != null) {
            gameRoomId = params.getString(PARAM_GAME_ROOM_ID);
            gameRoundId = params.getString(PARAM_GAME_ROUND_ID);
            gameTypeModel = params.getParcelable(PARAM_GAME_TYPE);
            gameResult = params.getParcelable(PARAM_GAME_RESULT);
            gameExtra = params.getParcelable("_intent_gameMeta");
        }
        // The presenter receives all values before start(), so start() can rely on them.
        presenter.setGameResult(gameResult);
        presenter.setRoomId(gameRoomId);
        presenter.setRoundId(gameRoundId);
        presenter.setGameType(gameTypeModel);
        presenter.start();

        // A result passed in is shown at once. Otherwise the screen waits for requestResult to
        // deliver one.
        if (gameResult != null) {
            showResult(gameResult);
        } else {
            // Hides the result area and puts up the loading tip until showResult is called back.
            showLoading(true);
            presenter.requestResult(gameRoundId);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before releasing the presenter, so no share event reaches a released
        // presenter.
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
        presenter.release();
    }

    /**
     * Toggles between the pending and the shown state. In the pending state the current user's
     * avatar is put in the winner image if a user is logged in.
     */
    private void showLoading(boolean loading) {
        if (loading && UserManager.getInstance().getUser() != null) {
            ImageLoader.getInstance().load(this, mWinnerImg, UserManager.getInstance().getUser().getFace_img(), ImageLoader.STYLE_CIRCLE);
        }
        if (loading) {
            mTips.showTip(Tips.TipType.LoadingTip);
            mResultArea.setVisibility(View.INVISIBLE);
            mResultTx.setVisibility(View.GONE);
            mFightAgainBtn.setVisibility(View.GONE);

            // While loading, the status text is enabled and offers a way back. Tapping it runs
            // onFinishRequested (what = 103).
            mFriendsStatusTx.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setEnabled(true);
            mFriendsStatusTx.setText(R.string.bb_game_result_back_to_game);
        } else {
            // Restoring the result state disables the status text again, so a later tap on it no
            // longer triggers onFinishRequested.
            mTips.showTip(Tips.TipType.HideTip);
            mResultArea.setVisibility(View.VISIBLE);
            mResultTx.setVisibility(View.VISIBLE);
            mFightAgainBtn.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setVisibility(View.GONE);
            mFriendsStatusTx.setEnabled(false);
            mFriendsStatusTx.setText(R.string.bb_game_result_wait_friends_choice);
        }
    }

    @Override
    public void onCountdownChanged(int countdown) {
        // At zero or below, the wait is over and the fight-again button returns. A positive value
        // is formatted into the waiting text, for example 5 into the countdown string.
        if (countdown <= 0) {
            mFriendsStatusTx.setVisibility(View.GONE);
            mFightAgainBtn.setVisibility(View.VISIBLE);
        } else {
            mFriendsStatusTx.setText(
                    getResources().getString(R.string.bb_game_result_wait_friends_choice_countdown, countdown));
        }
    }

    @Override
    public void onOpponentReadyChanged(boolean showButton) {
        // Only false changes the view; true leaves the current button and status state untouched.
        if (!showButton) {
            mFightAgainBtn.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the entry whose openId equals the logged-in user's; if none matches, the first
     * entry. Any exception, such as a null result or an empty list, gives null. Example: users [A,
     * B] with own id B returns B.
     */
    private IMGameResultUserData findSelfUser(IMApiGameResult gameResult) {
        try {
            for (IMGameResultUserData data : gameResult.getUsers()) {
                if (TextUtils.equals(data.getOpenId(), UserManager.getInstance().getOpenId())) {
                    return data;
                }
            }
            return gameResult.getUsers().get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first entry whose openId differs from the user's. If every entry matches, it
     * falls back to index 1, which throws for a one-entry list and so returns null. Example: users
     * [A, B] with own id A returns B.
     */
    private IMGameResultUserData findOpponentUser(IMApiGameResult gameResult) {
        try {
            for (IMGameResultUserData data : gameResult.getUsers()) {
                if (!TextUtils.equals(data.getOpenId(), UserManager.getInstance().getOpenId())) {
                    return data;
                }
            }
            return gameResult.getUsers().get(1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onWaitTimeout() {
        // Only a text tip is shown; the result area keeps whatever visibility it had, hidden if
        // still loading.
        mTips.showTip(Tips.TipType.SimpleTextTip, "等待游戏结果超时");
    }

    @Override
    public void onOpponentLeft() {
        // The status text is disabled here, so tapping "friend left" does nothing; only other
        // controls can leave the screen.
        mPlayAgainTx.setVisibility(View.GONE);
        mFightAgainBtn.setVisibility(View.GONE);
        mFriendsStatusTx.setVisibility(View.VISIBLE);
        mFriendsStatusTx.setEnabled(false);
        mFriendsStatusTx.setText(R.string.bb_game_result_friends_out);
    }

    @Override
    public void showPlayAgainText(String content) {
        mPlayAgainTx.setText(content);
        mPlayAgainTx.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(IMApiGameResult gameResult) {
        // An invalid or missing result, or one where either player cannot be resolved, leaves the
        // screen unchanged, including its loading state.
        if (gameResult == null || !gameResult.isValid()) return;
        IMGameResultUserData mine = findSelfUser(gameResult);
        IMGameResultUserData friends = findOpponentUser(gameResult);
        if (mine == null || friends == null) return;
        ImageLoader.getInstance().load(this, mWinnerImg, mine.getFaceImg(), ImageLoader.STYLE_CIRCLE);
        // Fail is checked before win, and a result that is neither shows the draw string. Only the
        // win branch sets the brief tip visibility.
        if (mine.isFail()) {
            mResultTx.setBackgroundResource(R.drawable.bb_game_common_round_corner_bg_gray);
            mResultTx.setText(R.string.fail);
        } else if (mine.isWin()) {
            mResultTx.setText(R.string.victory);
            mResultTx.setBackgroundResource(R.drawable.bb_game_common_round_corner_bg_yellow);
            if (!TextUtils.isEmpty(mine.getBrief())) {
                mResultTipTx.setVisibility(View.VISIBLE);
                mResultTipTx.setText(mine.getBrief());
            } else {
                mResultTipTx.setVisibility(View.GONE);
            }
        } else {
            mResultTx.setBackgroundResource(R.drawable.bb_game_common_round_corner_bg_gray);
            mResultTx.setText(R.string.pingju);
        }
        ImageLoader.getInstance().load(this, mMineIconImg, mine.getFaceImg(), ImageLoader.STYLE_CIRCLE);
        ImageLoader.getInstance().load(this, mFriendsIconImg, friends.getFaceImg(), ImageLoader.STYLE_CIRCLE);

        mMineNameTx.setText(mine.getNickName());
        mFriendsNameTx.setText(friends.getNickName());
        // The player's score and its unit are shown in the use-time fields.
        mUseTimeTx.setText(mine.getScore());
        mUseTimeUnitTx.setText(mine.getUnit());
        // A nonzero coin change shows the win info area with a sign and magnitude. -30 gives "-
        // 30", 20 gives "+ 20", and 0 hides the area and the new-record tag.
        if (mine.getWinCoins() != 0) {
            mWinInfoAreaView.setVisibility(View.VISIBLE);
            mNewRecordTx.setVisibility(mine.isNewRecord() ? View.VISIBLE : View.GONE);
            mResultTagTextView.setText(mine.getTag());
            String tip = mine.getWinCoins() > 0 ? "+ %d" : "- %d";
            int value = Math.abs(mine.getWinCoins());
            mWinValueTx.setText(String.format(tip, value));

        } else {
            mWinInfoAreaView.setVisibility(View.GONE);
            mNewRecordTx.setVisibility(View.GONE);
        }

        // Positive share coins show the reward share view in place of the plain share icon;
        // otherwise only the icon is shown.
        if (mine.getShareCoins() > 0) {
            mShareWithRewardView.setVisibility(View.VISIBLE);
            mShareImg.setVisibility(View.GONE);
            mShareWithRewardView.setMany(mine.getShareCoins());
        } else {
            mShareWithRewardView.setVisibility(View.GONE);
            mShareImg.setVisibility(View.VISIBLE);
        }
        // A "strength" result sets button type 2 without a sub icon. Any other type gets the coin
        // icon and type 0.
        if (TextUtils.equals("strength", gameResult.getType())) {
            mFightAgainBtn.setType(2);
        } else {
            mFightAgainBtn.setSubIcon(R.mipmap.bb_game_big_coin);
            mFightAgainBtn.setType(0);
        }
        mFightAgainBtn.setSubTitle(gameResult.getValue());
        mFightAgainBtn.setMainTitle(getResources().getString(R.string.bb_game_result_continue_fight));
        mMinePercentTx.setText(String.valueOf(mine.getWinCount()));
        mFriendsPercentTx.setText(String.valueOf(friends.getWinCount()));
        // This must come before the continue check: showLoading(false) makes the fight button
        // visible, and onOpponentLeft then hides it again when continuing is disabled.
        showLoading(false);
        if (!gameResult.isContinue_enable()) {
            onOpponentLeft();
        }
    }

    @Override
    public void onReturnToLobby() {
        // Result code 102. Unlike the other finishing paths, this one does not call
        // presenter.leaveGame.
        Intent result = new Intent();
        result.putExtra("what", 102);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a game is being entered. Otherwise the presenter leaves the game
        // and the activity finishes without setting a result here.
        if (presenter.isEnteringGame()) {
            if (Logger2.isDebug()) {
                Logger2.d(TAG, "isEnteringGame true,so ignore !!!");
            }
            return;
        }
        presenter.leaveGame();
        super.onBackPressed();
    }

    @OnClick({R.id.title_back_img, R.id.bb_game_result_continue_fight_btn,
            R.id.bb_game_result_change_friends_tx, R.id.bb_game_result_change_game_tx,
            R.id.bb_game_result_share_view, R.id.title_share_img,
            R.id.bb_game_result_wait_friends_choice_tx})
    void onViewClick(View view) {
        if (presenter.isEnteringGame()) {
            if (Logger2.isDebug()) {
                Logger2.d(TAG, "isEnteringGame true,so ignore !!!");
            }
            return;
        }
        // ignore clicks within 200ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Stat action codes used below are "404" change game, "403" fight again and "405" change
        // friends. Share clicks use page "701" with an empty action.
        if (view.getId() == R.id.title_back_img) {
            onBackPressed();
        } else if (view.getId() == R.id.bb_game_result_change_game_tx) {
            finishChangeGame();
            BuyStatEvent event = createReportEvent("404");
            StatReporter.reportClick(event);
        } else if (view.getId() == R.id.bb_game_result_continue_fight_btn) {
            // The button is swapped for a disabled waiting text before continueFight(), so it cannot
            // be pressed twice for one round.
            mFightAgainBtn.setVisibility(View.GONE);
            mFriendsStatusTx.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setEnabled(false);
            mFriendsStatusTx.setText(R.string.bb_game_result_wait_friends_choice);
            presenter.continueFight();
            BuyStatEvent event = createReportEvent("403");
            // The reported value is the game type's value, or "0" when the presenter has no game
            // type.
            if (presenter.getGameType() == null) {
                event.getExtra().setValue("0");
            } else {
                event.getExtra().setValue(presenter.getGameType().getValue());
            }
            StatReporter.reportClick(event);
        } else if (view.getId() == R.id.bb_game_result_change_friends_tx) {
            //换人
            presenter.leaveGame();
            BuyStatEvent event = createReportEvent("405");
            if (presenter.getGameType() == null) {
                event.getExtra().setValue("0");
            } else {
                event.getExtra().setValue(presenter.getGameType().getValue());
            }
            StatReporter.reportClick(event);

            // Result code 100 tells the caller to pick another opponent; leaveGame has already
            // run.
            Intent result = new Intent();
            result.putExtra("what", 100);
            setResult(RESULT_OK, result);
            finish();
        } else if (view.getId() == R.id.bb_game_result_share_view
                || view.getId() == R.id.title_share_img) {
            // Shares the data of the user's own entry in the presenter's result. If that entry
            // cannot be found, nothing happens and nothing is reported.
            IMGameResultUserData self = findSelfUser(presenter.getGameResult());
            if (self != null) {
                Bundle bundle = ShareBundleHelper.toBundle(self.getShareData());
                GameCenterCooperation.getInstance().onShare(this, bundle);
                BuyStatEvent event = createReportEvent("");
                event.setPage("701");
                StatReporter.reportShareClick(event);
            }
        } else if (view.getId() == R.id.bb_game_result_wait_friends_choice_tx) {
            onFinishRequested();
        }
    }

    /**
     * Leaves the game and finishes with result code 101.
     */
    private void finishChangeGame() {
        presenter.leaveGame();
        Intent result = new Intent();
        result.putExtra("what", 101);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Leaves the game and finishes with result code 103. It is reached from the enabled status
     * text during loading or from the presenter.
     */
    @Override
    public void onFinishRequested() {
        presenter.leaveGame();
        Intent result = new Intent();
        result.putExtra("what", 103);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showShareReward(ApiShareReward reward) {
        if (reward != null) {
            if (reward.getShare_coins() > 0) {
                mShareWithRewardView.setVisibility(View.VISIBLE);
                mShareImg.setVisibility(View.GONE);
                mShareWithRewardView.setMany(reward.getShare_coins());
            } else {
                mShareWithRewardView.setVisibility(View.GONE);
                mShareImg.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(reward.getTip())) {
                ToastUtil.show(this, reward.getTip());
            }
        }
    }

    @Override
    public void doFilters(List<String> list) {
        list.add("userShareResult");
    }

    @Override
    public void update(String eventName, Object data) {
        if (TextUtils.equals(eventName, "userShareResult")) {
            @SuppressWarnings("unchecked")
            Pair<String, Boolean> shareResult = (Pair<String, Boolean>) data;
            if (shareResult.second) {
                if (presenter != null) {
                    IMGameResultUserData self = findSelfUser(presenter.getGameResult());
                    if (self != null) {
                        if (self.getShareCoins() > 0) {
                            if (presenter.getShareReward() == null) {
                                presenter.claimShareReward();
                            } else {
                                if (presenter.getShareReward().getShare_coins() > 0) {
                                    presenter.claimShareReward();
                                }
                            }
                        }
                    }
                }
                BuyStatEvent event = createReportEvent("");
                event.setPage("701");
                event.setSharePlatform(shareResult.first);
                StatReporter.reportShareResult(event);
            }
        }
    }

    /**
     * Builds a stat event with page "4". The share paths overwrite the page with "701". The
     * version is stringified, so 3 becomes "3".
     */
    private BuyStatEvent createReportEvent(String event) {
        BuyStatEvent statEvent = new BuyStatEvent();
        statEvent.setGameName(gameExtra == null ? "" : gameExtra.getName());
        statEvent.setGameVersion(gameExtra == null ? "0" : (gameExtra.getVersion() + ""));
        statEvent.setPage("4");
        statEvent.setAction(event);
        return statEvent;
    }
}
