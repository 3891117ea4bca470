/*
 * Shows the result screen after a two-player game round and sends the player's next choice back to
 * the caller. onCreate reads the room id, round id, game type, result and game metadata from a
 * "_bundle" extra and hands them to a GameResultPresenter. It then either renders the result at
 * once or shows a loading state and asks the presenter for it. The presenter drives the screen
 * through the GameResultView callbacks (countdown, opponent ready or left, timeout, share reward),
 * and share outcomes arrive from EventBus2 through update. Every exit other than back sets a
 * RESULT_OK intent with a "what" code from 100 to 103 before finishing, and gameExtraData supplies
 * the game name and version to each stat event.
 */
package tv.yixia.bbgame.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.gamecenter.GameCenterCooperation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Iterator;
import java.util.List;

import manager.PopupManager;
import manager.UserManager;

import stat.BuyStatEvent;
import stat.CategoryStatEvent;
import stat.StatReporter;

import share.ShareBundleHelper;

import event.EventBus2;
import event.EventObserver;

import presenter.GameResultPresenter;

import display.ImageDisplayer;

import util.DisplayUtils;
import utils.Logger2;
import util.LoginChecker;
import util.ToastUtil;

import ui.GameResultView;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseActivity;
import tv.yixia.bbgame.explosion.RainView;
import tv.yixia.bbgame.model.ApiShareReward;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.GameTypeModel;
import tv.yixia.bbgame.model.IMApiGameResult;
import tv.yixia.bbgame.model.IMGameResultUserData;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.ShareWithRewardView;
import tv.yixia.bbgame.widget.Tips;
import com.bumptech.glide.Glide;

/**
 * Implements EventObserver to receive share outcomes from the event bus and GameResultView to
 * receive the presenter's callbacks.
 */
public class GameFinishActivity extends BaseActivity implements EventObserver, GameResultView {

    /**
     * These four keys are read from the "_bundle" extra in onCreate; the metadata and ranking flag
     * in the same bundle use the literal keys "_intent_gameMeta" and "_intent_hasRanking".
     */
    public static final String resultParamKey = "Params_gameResult";
    public static final String roundIdParamKey = "Params_gameRoundId";
    public static final String roomIdParamKey = "Params_gameRoomId";
    public static final String gameTypeParamKey = "Params_gameType";
    @BindView(R.id.bb_game_result_mine_img)
    ImageView mAvatarImageView;
    @BindView(R.id.bb_game_result_other_vip_tx)
    TextView mOtherVipTextView;
    @BindView(R.id.bb_game_result_firends_name_tx)
    TextView mOtherNameTextView;
    @BindView(R.id.bb_game_result_wait_friends_choice_tx)
    TextView mFriendsStatusTx;
    @BindView(R.id.bb_game_result_share_reward_view)
    ShareWithRewardView mShareWithRewardView;
    @BindView(R.id.title_share_img)
    ImageView mShareImg;
    @BindView(R.id.bb_game_result_points_tx)
    TextView mResultPointsTextView;
    @BindView(R.id.bb_game_result_coins_area)
    View mResultCoinsView;
    @BindView(R.id.bb_game_result_coins_tx)
    TextView mResultCoinsTextView;
    @BindView(R.id.bb_game_result_other_follow_tx)
    TextView mOtherFollowTextView;
    @BindView(R.id.bb_game_result_play_again_tx)
    TextView mPlayAgainTextView;
    @BindView(R.id.bb_game_result_rain_view)
    RainView mRainView;
    @BindView(R.id.bb_game_result_ranking_but)
    TextView mRankingBut;
    @BindView(R.id.bb_game_result_back_img)
    ImageView mResultBackImageView;
    @BindView(R.id.bb_game_result_other_status_img)
    ImageView mOtherStatusImageView;
    @BindView(R.id.bb_game_result_friends_img)
    ImageView mOtherAvatarImageView;
    @BindView(R.id.bb_game_result_reward_area)
    LinearLayout mRewardView;
    @BindView(R.id.bb_game_result_root)
    RelativeLayout rootView;
    @BindView(R.id.bb_game_result_continue_fight_btn)
    BigRoundButton mFightAgainBtn;
    @BindView(R.id.bb_game_result_tip_tx)
    Tips mTips;
    /**
     * Indexed by outcome in showResult: 0 for a loss, 1 for a win, 2 for a tie.
     */
    private static final int[] resultBackgrounds = {
            R.drawable.bg_result_fail,
            R.drawable.bg_result_win,
            R.drawable.bg_result_tie
    };
    private GameResultPresenter presenter;
    /**
     * Time of the last accepted click, used by onEventClick to drop clicks that come less than 200
     * ms later.
     */
    private long lastClickTime;
    /**
     * May come from the intent and may be replaced in showResult by metadata looked up by game
     * name; while it is null, stat events report "0" for both name and version.
     */
    private GameExtraData gameExtraData;

    @Override
    public int provideIdentity() {
        return 7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so share results can reach update for the
        // activity's whole lifetime.
        EventBus2.getInstance().register(this);
        setContentView(R.layout.activity_bb_game_result_layout);
        // Must follow setContentView, because the binding looks up each @BindView id in the
        // inflated layout; until it runs, every bound field is null.
        ButterKnife.bind(this);

        // Loads the background at half size, scaled to the screen, and sets it on the root when
        // ready; the load is asynchronous, so the root has no background at first.
        Glide.with(this).load(R.mipmap.bb_game_start_game_bg)
                .sizeMultiplier(0.5f)
                .override(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        rootView.setBackgroundDrawable(resource);
                    }
                });


        String roomId = null;
        String roundId = null;
        GameTypeModel gameType = null;
        IMApiGameResult gameResult = null;
        GameExtraData extraData = null;
        boolean hasRanking = false;
        // Without the bundle every value keeps its default, so gameResult stays null and the
        // loading path below runs with a null round id.
        Bundle bundle = getIntent().getBundleExtra("_bundle");
        if (bundle != null) {
            roomId = bundle.getString(roomIdParamKey);
            roundId = bundle.getString(roundIdParamKey);
            gameType = bundle.getParcelable(gameTypeParamKey);
            gameResult = bundle.getParcelable(resultParamKey);
            extraData = bundle.getParcelable("_intent_gameMeta");
            hasRanking = bundle.getBoolean("_intent_hasRanking");
        }
        if (extraData != null) {
            gameExtraData = extraData;
        }
        presenter = new GameResultPresenter(this, this);
        presenter.setGameResult(gameResult);
        presenter.setRoomId(roomId);
        presenter.setRoundId(roundId);
        presenter.setGameType(gameType);
        // Without metadata the presenter gets "0" for name and version; "104" is the same source
        // tag that onWaitTimeout reports.
        if (gameExtraData == null) {
            presenter.setGameExtra("0", "0", "104");
        } else {
            presenter.setGameExtra(gameExtraData.getName(), gameExtraData.getVersion() + "", "104");
        }

        presenter.start();
        // The ranking button shows only when the caller passed the flag as true.
        mRankingBut.setVisibility(hasRanking?View.VISIBLE:View.GONE);

        // A result passed in is rendered at once; otherwise the screen enters loading and the
        // presenter is asked for this round's result.
        if (gameResult != null) {
            showResult(gameResult);
        } else {
            setLoadingState(true);
            presenter.requestResult(roundId);
        }

    }

    /**
     * Decodes all thirteen rain bitmaps each time it runs; showResult calls it only when the user
     * won.
     */
    private void playRainAnimation() {

        LoginChecker.startRainAnimation(this, mRainView,
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_1),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_2),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_3),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_4),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_5),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_6),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_7),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_8),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_9),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_10),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_11),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_12),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_rain_13));
    }


    /**
     * Loading hides the user's avatar, although it still loads the current user's face into it,
     * hides the rematch button and shows an enabled status text; onEventClick routes a click on
     * that text to onFinishRequested. Leaving loading reverses each view and resets the text to
     * the waiting message, disabled.
     */
    private void setLoadingState(boolean loading) {
        if (loading && UserManager.getInstance().getUser() != null) {
            ImageDisplayer.getInstance().load(this, mAvatarImageView, UserManager.getInstance().getUser().getFace_img(), 2);
        }

        if (loading) {
            mTips.show(Tips.TipType.LoadingTip);
            mAvatarImageView.setVisibility(View.INVISIBLE);
            mFightAgainBtn.setVisibility(View.GONE);
            mFriendsStatusTx.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setEnabled(true);
            mFriendsStatusTx.setText(R.string.bb_game_result_back_to_game);
        } else {
            mTips.show(Tips.TipType.HideTip);
            mAvatarImageView.setVisibility(View.VISIBLE);
            mFightAgainBtn.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setVisibility(View.GONE);
            mFriendsStatusTx.setEnabled(false);
            mFriendsStatusTx.setText(R.string.bb_game_result_wait_friends_choice);
        }
    }

    @Override
    public void onCountdownChanged(int time) {
        // When the countdown reaches zero or below, the waiting text gives way to the rematch
        // button; until then the remaining seconds are formatted into the text.
        if (time <= 0) {
            mFriendsStatusTx.setVisibility(View.GONE);
            mFightAgainBtn.setVisibility(View.VISIBLE);
        } else {
            mFriendsStatusTx.setText(getResources().getString(R.string.bb_game_result_wait_friends_choice_countdown, time));
        }
    }

    @Override
    public void onOpponentReadyChanged(boolean ready) {
        // Only a not-ready opponent changes the view; true leaves the waiting state as it is.
        if (!ready) {
            mFightAgainBtn.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitTimeout() {
        mTips.showText(Tips.TipType.SimpleTextTip, "等待游戏结果超时");

        // Reports event type "1008" with the same "0" fallbacks for name and version that
        // createReport uses.
        CategoryStatEvent event = new CategoryStatEvent();
        event.setSource("104");
        event.setEventType("1008");
        event.setGameName(gameExtraData == null ? "0" : gameExtraData.getName());
        event.setGameVersion(gameExtraData == null ? "0" : (gameExtraData.getVersion() + ""));
        StatReporter.reportCategory(event);
    }

    /**
     * Hides both rematch views and shows the status text disabled, so tapping the "friends out"
     * message does nothing.
     */
    @Override
    public void onOpponentLeft() {
        mPlayAgainTextView.setVisibility(View.GONE);
        mFightAgainBtn.setVisibility(View.GONE);
        mFriendsStatusTx.setVisibility(View.VISIBLE);
        mFriendsStatusTx.setEnabled(false);
        mFriendsStatusTx.setText(R.string.bb_game_result_friends_out);
    }

    @Override
    public void showPlayAgainText(String text) {
        mPlayAgainTextView.setText(text);
        mPlayAgainTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(IMApiGameResult result) {
        // A null or invalid result is ignored, so a screen in loading stays in loading.
        if (result != null && result.isValid()) {
            // Metadata found for the result's game name replaces whatever came with the intent.
            GameExtraData extraData = PopupManager.getInstance().getGameExtraData(result.getName());
            if (extraData != null) {
                gameExtraData = extraData;
            }

            IMGameResultUserData user = findSelfResult(result);
            IMGameResultUserData opponent = findOpponentResult(result);
            // Without both a self and an opponent entry the method returns before
            // setLoadingState(false), so the loading state remains.
            if (user == null || opponent == null) {
                return;
            }
            ImageDisplayer.getInstance().load(this, mAvatarImageView, user.getFaceImg(), 2);
            // Loss is checked before win, and anything else counts as a tie; the drawable level
            // (1, 2, 3) and background index (0, 1, 2) follow the same order.
            if (user.isFail()) {
                mOtherStatusImageView.getBackground().setLevel(1);
                mResultBackImageView.setImageResource(resultBackgrounds[0]);
            } else if (user.isWin()) {
                mOtherStatusImageView.getBackground().setLevel(2);
                mResultBackImageView.setImageResource(resultBackgrounds[1]);
                playRainAnimation();
            } else {
                mOtherStatusImageView.getBackground().setLevel(3);
                mResultBackImageView.setImageResource(resultBackgrounds[2]);
            }

            mOtherNameTextView.setText(opponent.getNickName());
            ImageDisplayer.getInstance().load(this, mOtherAvatarImageView, opponent.getFaceImg(), 2);
            // For example, level 3 shows "VIP 3" with the view selected; level 0 or less shows
            // plain "VIP", unselected.
            if (opponent.getVip_level() > 0) {
                mOtherVipTextView.setSelected(true);
                mOtherVipTextView.setText(String.format("VIP %d", opponent.getVip_level()));
            } else {
                mOtherVipTextView.setText("VIP");
                mOtherVipTextView.setSelected(false);
            }

            mResultPointsTextView.setText(String.format("%s %s", user.getScore(), user.getUnit()));
            // The sign comes from the chosen format and the number from Math.abs, so -50 becomes
            // "-50游戏币" and not "--50游戏币"; zero coins hides the whole area.
            if (user.getWinCoins() != 0) {
                String coinToShow = "";
                if (user.getWinCoins() > 0) {
                    coinToShow = "+%d游戏币";
                } else {
                    coinToShow = "-%d游戏币";
                }
                int co = Math.abs(user.getWinCoins());
                mResultCoinsTextView.setText(String.format(coinToShow, co));
                mResultCoinsView.setVisibility(View.VISIBLE);
            } else {
                mResultCoinsView.setVisibility(View.GONE);
            }

            // A positive share reward shows the reward view in place of the plain share icon;
            // showShareReward applies the same switch later.
            if (user.getShareCoins() > 0) {
                mShareWithRewardView.setVisibility(View.VISIBLE);
                mShareImg.setVisibility(View.GONE);

                mShareWithRewardView.setMany(user.getShareCoins());
            } else {
                mShareWithRewardView.setVisibility(View.GONE);
                mShareImg.setVisibility(View.VISIBLE);
            }

            // The "strength" type uses button type 2 and sets no coin sub-icon; every other type
            // gets the coin icon and type 0.
            if (TextUtils.equals("strength", result.getType())) {
                mFightAgainBtn.setType(2);
            } else {
                mFightAgainBtn.setSubIcon(R.mipmap.bb_game_big_coin);
                mFightAgainBtn.setType(0);
            }

            mFightAgainBtn.setSubTitle(result.getValue());
            mFightAgainBtn.setMainTitle(getResources().getString(R.string.bb_game_result_continue_fight));

            // When rematch is not enabled, the opponent-left state is applied after the view
            // leaves loading, so the loaded state does not show the rematch button again.
            setLoadingState(false);
            if (!result.isContinue_enable()) {
                onOpponentLeft();
            }
        }
    }

    /**
     * Unlike onFinishRequested, this returns code 102 without calling leaveGame first.
     */
    @Override
    public void onReturnToLobby() {
        Intent data = new Intent();
        data.putExtra("what", 102);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFinishRequested() {
        // Leaves the game before returning code 103 and finishing.
        presenter.leaveGame();
        Intent data = new Intent();
        data.putExtra("what", 103);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showShareReward(ApiShareReward reward) {
        // A null reward changes nothing; a non-empty tip is shown as a toast whatever the coin
        // amount.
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
    public void doFilters(List<String> filter) {
        // Subscribes only to "userShareResult", the one name handled in update.
        filter.add("userShareResult");
    }

    @Override
    public void update(String upa, Object upb) {
        if (TextUtils.equals(upa, "userShareResult")) {
            // The payload is cast unchecked: first is the share channel, second the success flag;
            // any other payload type would throw ClassCastException, and a null flag would throw
            // on unboxing.
            Pair<String, Boolean> data = (Pair<String, Boolean>) upb;
            boolean share_result = data.second;
            if (share_result) {
                if (presenter != null) {
                    IMGameResultUserData user = findSelfResult(presenter.getGameResult());
                    // Claims only when the user's result offers share coins and either no reward
                    // has been received yet or the last one still carried coins, so a reward
                    // reporting zero coins stops further claims.
                    if (user != null && user.getShareCoins() > 0 && (presenter.getShareReward() == null || presenter.getShareReward().getShare_coins() > 0)) {
                        presenter.claimShareReward();
                    }
                }
                // The share-result stat is sent for every successful share, whether or not a
                // reward was claimed.
                BuyStatEvent event = createReport("");
                event.setSource("701");
                event.setShareChannel(data.first);
                StatReporter.reportShareResult(event);
            }
        }
    }


    /**
     * Builds a stat event with source "4" and the given position; several callers override the
     * source with "701".
     */
    private BuyStatEvent createReport(String position) {
        BuyStatEvent buyStatEvent = new BuyStatEvent();

        buyStatEvent.setGameName(gameExtraData == null ? "0" : gameExtraData.getName());
        buyStatEvent.setGameVersion(gameExtraData == null ? "0" : (gameExtraData.getVersion() + ""));
        buyStatEvent.setSource("4");
        buyStatEvent.setPosition(position);
        return buyStatEvent;
    }

    @OnClick(value = {R.id.title_back_img, R.id.bb_game_result_change_game_tx, R.id.bb_game_result_continue_fight_btn, R.id.bb_game_result_change_friends_tx, R.id.bb_game_result_ranking_but, R.id.bb_game_result_share_view, R.id.bb_game_result_wait_friends_choice_tx, R.id.title_share_img})
    public void onEventClick(View v) {
        // Every click is ignored while the presenter is entering a game.
        if(presenter.isEnteringGame()){
            if (Logger2.isDebug()) {
                Logger2.debug(TAG,"isEnteringGame true,so ignore !!!");
            }
            return;
        }

        // For example, a click at 1000 ms and another at 1150 ms: the second is dropped. Only
        // accepted clicks update lastClickTime, so the gap is always measured from the last
        // accepted click.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.title_back_img) {
            onBackPressed();
        } else if (v.getId() == R.id.bb_game_result_change_game_tx) {
            finishWithChangeGame();

            StatReporter.reportBuy(createReport("404"));

        } else if (v.getId() == R.id.bb_game_result_continue_fight_btn) {
            // Switches to the disabled waiting text before asking the presenter for a rematch, so
            // the button cannot be pressed again.
            mFightAgainBtn.setVisibility(View.GONE);
            mFriendsStatusTx.setVisibility(View.VISIBLE);
            mFriendsStatusTx.setEnabled(false);
            mFriendsStatusTx.setText(R.string.bb_game_result_wait_friends_choice);
            presenter.continueFight();

            BuyStatEvent statEvent = createReport("403");
            // The stat records choice "0" when there is no rematch result yet, otherwise that
            // result's value.
            if (presenter.getRematchResult() == null) {
                statEvent.getParams().setChoice("0");
            } else {
                statEvent.getParams().setChoice(presenter.getRematchResult().getValue());
            }
            StatReporter.reportBuy(statEvent);
        } else if (v.getId() == R.id.bb_game_result_change_friends_tx) {
            // Changing opponent leaves the game, reports position "405", then returns code 100.
            presenter.leaveGame();

            BuyStatEvent statEvent = createReport("405");
            if (presenter.getRematchResult() == null) {
                statEvent.getParams().setChoice("0");
            } else {
                statEvent.getParams().setChoice(presenter.getRematchResult().getValue());
            }
            StatReporter.reportBuy(statEvent);

            Intent data = new Intent();
            data.putExtra("what", 100);
            setResult(RESULT_OK, data);
            finish();

        } else if (v.getId() == R.id.bb_game_result_share_view || v.getId() == R.id.title_share_img) {
            // Sharing uses the self entry's share data; without a self entry nothing is shared or
            // reported.
            IMGameResultUserData user = findSelfResult(presenter.getGameResult());
            if (user != null) {
                Bundle shareParam = ShareBundleHelper.toBundle(user.getShareData());
                GameCenterCooperation.getInstance().onShare(this, shareParam);
                BuyStatEvent event = createReport("");
                event.setSource("701");
                StatReporter.reportShare(event);
            }
        } else if(v.getId() == R.id.bb_game_result_wait_friends_choice_tx){
            onFinishRequested();
        }else if (v.getId() == R.id.bb_game_result_ranking_but) {
            StatReporter.reportBuy(createReport("406"));
            onBackPressed();
        }
    }

    /**
     * Leaves the game and returns code 101 so the caller can offer another game.
     */
    private void finishWithChangeGame() {
        presenter.leaveGame();
        Intent data = new Intent();
        data.putExtra("what", 101);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while entering a game; otherwise the game is left before the default
        // back handling, which sets no "what" code here.
        if(presenter.isEnteringGame()){
            if (Logger2.isDebug()) {
                Logger2.debug(TAG,"isEnteringGame true,so ignore !!!");
            }
        }else{
            presenter.leaveGame();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and unregisters from the bus before the base class tears down.
        presenter.release();
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    // Falls back to the first entry when the current user is not in the list; null on any failure.
    private IMGameResultUserData findSelfResult(IMApiGameResult result) {
        // If no entry matches the current user's open id, the first entry is returned;
        // findOpponentResult would then also return that same first entry, since it does not match
        // either.
        IMGameResultUserData user;
        try {
            Iterator<IMGameResultUserData> iterator = result.getUsers().iterator();
            while (iterator.hasNext()) {
                IMGameResultUserData entry = iterator.next();
                if (TextUtils.equals(entry.getOpenId(), UserManager.getInstance().getOpenId())) {
                    return entry;
                }
            }
            user = result.getUsers().get(0);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    // Falls back to the second entry when no other user is in the list; null on any failure.
    private IMGameResultUserData findOpponentResult(IMApiGameResult result) {
        // The loop returns the first entry whose open id differs from the current user's. get(1)
        // is reached only when every entry matches: a list of one matching entry throws and yields
        // null, which makes showResult return early.
        IMGameResultUserData user;
        try {
            Iterator<IMGameResultUserData> iterator = result.getUsers().iterator();
            while (iterator.hasNext()) {
                IMGameResultUserData entry = iterator.next();
                if (!TextUtils.equals(entry.getOpenId(), UserManager.getInstance().getOpenId())) {
                    return entry;
                }
            }
            user = result.getUsers().get(1);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

}
