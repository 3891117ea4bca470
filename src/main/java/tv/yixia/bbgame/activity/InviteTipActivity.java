/*
 * Shows a game invitation or unlock prompt for a scheme passed in the "_data" extra, filling a
 * user header, one of two item views and a large action button. onCreate hands the SchemeResult to
 * the presenter, shows a loading tip and starts loading. Results come back through the overridden
 * callbacks (showInviteDetail, showUnlockProp, onCheckResult, showTip, showNetworkError, onError),
 * which swap the Tips state and store an action string as the button's tag. A click on the button
 * dispatches on that tag to jump, log in, recharge or start a battle. A "userLogin" event from
 * EventBus2 either reloads or rechecks the unlock, depending on the scheme's page.
 */
package tv.yixia.bbgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bbgame.R;

import java.util.List;

import stat.BuyStatEvent;
import stat.CategoryStatEvent;
import stat.StatReporter;

import event.EventBus2;
import event.EventObserver;

import ol.FollowSelectListener;

import util.GameJumper;
import util.NumberUtils;
import util.LoginChecker;

import oo.PageConfig;

import app.gamecenter.GameCenterCooperation;

import manager.PopupManager;

import image.ImageLoader;

import tv.yixia.bbgame.base.BaseActivity;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.GameTypeModel;
import tv.yixia.bbgame.model.InviteDetail;
import tv.yixia.bbgame.model.SchemeResult;
import tv.yixia.bbgame.model.UnLockProp;
import tv.yixia.bbgame.util.net.NetworkUtils2;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.CenteredImageSpan;
import tv.yixia.bbgame.widget.Tips;

/***
 * 游戏邀请
 */
public class InviteTipActivity extends BaseActivity implements EventObserver, PageConfig,
        Tips.TipCallback {
    private static final String TAG = "InviteTipActivity";

    @BindView(R.id.id_avatar_imageView)
    ImageView mAvatarImageView;

    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;

    @BindView(R.id.id_level_textView)
    TextView mLevelTextView;

    @BindView(R.id.id_invite_tip_action_btn)
    BigRoundButton mInviteButton;

    /**
     * After a successful show call, exactly one of mUnlockView and mInviteView is visible and the
     * other is GONE.
     */
    @BindView(R.id.id_invite_unlock_item_view)
    View mUnlockView;

    @BindView(R.id.id_invite_game_item_view)
    View mInviteView;

    @BindView(R.id.id_invite_title_textView)
    TextView mUnlockTitleTextView;

    @BindView(R.id.id_invite_remark_textView)
    TextView mUnlockRemarkTextView;

    @BindView(R.id.id_sub_title_textView)
    TextView mInviteTitleTextView;

    @BindView(R.id.id_sub_name_textView)
    TextView mInviteSubNameTextView;

    @BindView(R.id.id_sub_price_textView)
    TextView mInviteSubPriceTextView;

    @BindView(R.id.id_tips)
    Tips mTips;

    /**
     * Created once in onCreate; it keeps the SchemeResult that button clicks, onCheckResult and
     * login events read back, so every later callback depends on onCreate having run.
     */
    private FollowSelectListener presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; only the types added in doFilters are delivered
        // to update().
        EventBus2.getInstance().register(this);

        Intent intent = getIntent();
        SchemeResult schemeResult = intent.getParcelableExtra("_data");
        // The loading tip stays up until a callback replaces it with HideTip, Retry or another
        // state.
        mTips.show(Tips.TipType.LoadingTip);
        presenter = new FollowSelectListener(this, this);
        presenter.setParams("0", "0", "201");
        presenter.setSchemeResult(schemeResult);
        presenter.loadData();

        // Reported once per creation; the buy events below reuse the same category "5".
        CategoryStatEvent categoryStatEvent = new CategoryStatEvent();
        categoryStatEvent.setCategory("5");
        StatReporter.reportCategory(categoryStatEvent);
    }

    @Override
    public void showUnlockProp(UnLockProp unLockProp) {
        // A null or invalid result shows the Retry tip and leaves the current views untouched;
        // reload() starts the load again.
        if (unLockProp == null || !unLockProp.isValid()) {
            mTips.show(Tips.TipType.Retry);
            return;
        }

        mTips.show(Tips.TipType.HideTip);
        // TextUtils.equals is null-safe, so a null or unknown style falls through to the unlock
        // item view.
        if (TextUtils.equals(unLockProp.getStyle(), "style1")) {
            mInviteView.setVisibility(View.VISIBLE);
            mUnlockView.setVisibility(View.GONE);
        } else {
            mInviteView.setVisibility(View.GONE);
            mUnlockView.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().loadImage(this, mAvatarImageView, unLockProp.getUser().getFace_img(), ImageLoader.STYLE_CIRCLE);
        mTitleTextView.setText(unLockProp.getUser().getNick_name());
        // The VIP badge shows only for a positive level, e.g. level 3 gives "VIP 3"; zero or
        // negative hides it.
        if (unLockProp.getUser().getVip_level() > 0) {
            mLevelTextView.setVisibility(View.VISIBLE);
            mLevelTextView.setText("VIP " + unLockProp.getUser().getVip_level());
        } else {
            mLevelTextView.setVisibility(View.GONE);
        }

        // Repeats the style test above, so title and brief go into the text pair of whichever item
        // view was just made visible.
        if (TextUtils.equals(unLockProp.getStyle(), "style1")) {
            mInviteTitleTextView.setText(unLockProp.getTitle());
            mInviteSubNameTextView.setText(unLockProp.getBrief());
        } else {
            mUnlockTitleTextView.setText(unLockProp.getTitle());
            mUnlockRemarkTextView.setText(unLockProp.getBrief());
        }
        mInviteButton.setType(2);
        mInviteButton.setMainTitle(unLockProp.getLabel());
        // The label shown comes straight from the data, and the tag holds the action string that
        // onBigBtnClick dispatches on.
        mInviteButton.setTag(unLockProp.getAction());
    }

    @Override
    public void onCheckResult(boolean pass) {
        if (pass) {
            GameJumper.toSchemePage(this, presenter.getSchemeResult());
            finish();
        } else {
            mTips.show(Tips.TipType.LoadingTip);
            presenter.loadData();
        }
    }

    @Override
    public void showInviteDetail(InviteDetail inviteDetail) {
        if (inviteDetail == null || !inviteDetail.isValid()) {
            mTips.show(Tips.TipType.Retry);
            return;
        }

        mTips.show(Tips.TipType.HideTip);
        mInviteView.setVisibility(View.VISIBLE);
        mUnlockView.setVisibility(View.GONE);

        mInviteTitleTextView.setText(inviteDetail.getTitle());
        mInviteSubNameTextView.setText(inviteDetail.getBrief());
        ImageLoader.getInstance().loadImage(this, mAvatarImageView, inviteDetail.getUser().getFace_img(), ImageLoader.STYLE_CIRCLE);
        mTitleTextView.setText(inviteDetail.getUser().getNick_name());
        if (inviteDetail.getUser().getVip_level() > 0) {
            mLevelTextView.setVisibility(View.VISIBLE);
            mLevelTextView.setText("VIP " + inviteDetail.getUser().getVip_level());
        } else {
            mLevelTextView.setVisibility(View.GONE);
        }

        mInviteButton.setType(2);
        String action = inviteDetail.getAction();
        // "login" with no prize gets a plain title, and with a prize gets title, coin icon and
        // prize via buildCoinText; "recharge" and "match" get fixed titles; any other action keeps
        // the previous title but is still stored as the tag.
        if (TextUtils.equals(action, "login")) {
            if (TextUtils.isEmpty(inviteDetail.getPrize())) {
                mInviteButton.setMainTitle("去登录");
            } else {
                mInviteButton.setMainTitle(buildCoinText(this, "登录领取", inviteDetail.getPrize()));
            }
        } else if (TextUtils.equals(action, "recharge")) {
            mInviteButton.setMainTitle("去充值");
        } else if (TextUtils.equals(action, "match")) {
            mInviteButton.setMainTitle("进入游戏");
        }
        mInviteButton.setTag(action);

        // For a price of 30 the format gives "门票 [coins] 30"; that text and the "[coins]" token go
        // to replaceWithImage with the coin mipmap and 18, 18.
        if (inviteDetail.getPrice() > 0) {
            String price = String.format("门票 [coins] %d", inviteDetail.getPrice());
            mInviteSubPriceTextView.setVisibility(View.VISIBLE);
            mInviteSubPriceTextView.setText(LoginChecker.replaceWithImage(this, price, "[coins]",
                    R.mipmap.bb_game_big_coin, 18, 18));
        } else {
            mInviteSubPriceTextView.setVisibility(View.GONE);
        }

        // Only set for a positive balance; nothing here clears a subtitle when the balance is zero
        // or less.
        if (inviteDetail.getBalance() > 0) {
            mInviteButton.setSubTitle(buildCoinText(this, "余额",  String.valueOf(inviteDetail.getBalance())));
        }
    }

    @OnClick(R.id.id_exit_imageView)
    public void onExitClick() {
        super.onBackPressed();
    }

    @OnClick(R.id.id_invite_tip_action_btn)
    public void onBigBtnClick(View view) {
        // Before any data arrives the tag is null, so the click does nothing; an action string
        // that matches no branch is ignored too.
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        String action = (String) tag;
        // "unlock" and "match" close the activity after navigating, while "game-center", "login"
        // and "recharge" leave it open, so a later userLogin event can still reach update(); each
        // reporting branch sends category "5" with its own action code.
        if (TextUtils.equals(action, "unlock")) {
            GameJumper.toSchemePage(this, presenter.getSchemeResult());
            BuyStatEvent buyStatEvent = new BuyStatEvent();
            buyStatEvent.setCategory("5");
            buyStatEvent.setAction("505");
            StatReporter.reportBuy(buyStatEvent);
            finish();
        }else if (TextUtils.equals(action, "game-center")) {
            GameCenterCooperation.getInstance().openGameCenter(this, 0);
        } else if (TextUtils.equals(action, "login")) {
            GameCenterCooperation.getInstance().launchLogin(this, 0);
            BuyStatEvent buyStatEvent = new BuyStatEvent();
            buyStatEvent.setCategory("5");
            buyStatEvent.setAction("501");
            StatReporter.reportBuy(buyStatEvent);
        } else if (TextUtils.equals(action, "recharge")) {
            GameJumper.toPageWithScheme(this, "game-coins", presenter.getSchemeResult());
            BuyStatEvent buyStatEvent = new BuyStatEvent();
            buyStatEvent.setCategory("5");
            buyStatEvent.setAction("503");
            StatReporter.reportBuy(buyStatEvent);
        } else if (TextUtils.equals(action, "match")) {
            BuyStatEvent buyStatEvent = new BuyStatEvent();
            buyStatEvent.setCategory("5");
            buyStatEvent.setAction("504");
            StatReporter.reportBuy(buyStatEvent);
            //游戏对战，发起battleGame邀请
            startBattleGame(this, presenter.getSchemeResult());
            // Finishes even when startBattleGame returned without opening the room.
            finish();
        }
    }

    /***
     * 发起游戏对战
     * @param activity
     * @param schemeResult
     */
    public static void startBattleGame(Activity activity, SchemeResult schemeResult) {
        // Returns without navigating for a null or not-ok scheme; propId is parsed with 0 as the
        // fallback.
        if (schemeResult == null || !schemeResult.isOk) {
            return;
        }
        String gameId = schemeResult.gameId;
        int propId = NumberUtils.parseInt(schemeResult.propId, 0);
        GameExtraData gameData = PopupManager.getInstance().getGameExtraData(gameId);
        GameTypeModel typeModel = new GameTypeModel();
        typeModel.setType(schemeResult.gameType);
        typeModel.setValue(schemeResult.gameValue);
        // The room opens only when PopupManager has extra data for this gameId and the type/value
        // pair is valid; otherwise nothing happens.
        if (gameData != null && typeModel.isValid()) {
            // Carries the game meta, type, prop id, source and inviter uid to
            // GameJumper.toGameRoom under these keys.
            Bundle bundle = new Bundle();
            bundle.putParcelable("_intent_gameMeta", gameData);
            bundle.putParcelable("_intent_gameType", typeModel);
            bundle.putInt("_intent_gamePropId", propId);
            bundle.putString("Params_from", schemeResult.from);
            bundle.putString("Params_inviteUid", schemeResult.userId);
            bundle.putString("_from", "scheme_forBattleGame");
            GameJumper.toGameRoom(activity, bundle, 0);
        }
    }

    /**
     * Builds title + " " + " " + info and draws the coin icon over the second space: for title
     * "余额" and info "120", start is 3 and the span covers index 3 only; an empty title puts the
     * icon at index 1.
     */
    private static SpannableStringBuilder buildCoinText(Context context, String title, String info) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            content.append(title);
        }
        content.append(" ");
        int start = content.length();
        content.append(" ");
        content.append(info);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.bb_game_big_coin);
        // The dimension is converted to pixels and truncated to int, and the icon is drawn square
        // at that size.
        int size = (int) context.getResources().getDimension(R.dimen.margin_25);
        drawable.setBounds(0, 0, size, size);
        CenteredImageSpan span = new CenteredImageSpan(drawable);
        content.setSpan(span, start, start + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }

    @Override
    public void doFilters(List<String> types) {
        // "userLogin" is the only event type this screen subscribes to.
        types.add("userLogin");
    }

    @Override
    public void update(String type, Object object) {
        // An "invite" page reloads without showing a loading tip; an "unlock" page shows loading
        // and calls checkUnlock, whose answer arrives in onCheckResult; any other page ignores the
        // event.
        if (TextUtils.equals(type, "userLogin")) {
            if (TextUtils.equals(presenter.getSchemeResult().page, "invite")) {
                presenter.loadData();
            } else if (TextUtils.equals(presenter.getSchemeResult().page, "unlock")) {
                mTips.show(Tips.TipType.LoadingTip);
                presenter.checkUnlock();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onError(String tag, Throwable throwable) {
        // The base class handles the error first; the screen then always falls back to the Retry
        // tip.
        super.onError(tag, throwable);

        mTips.show(Tips.TipType.Retry);
    }

    @Override
    public void reload() {
        mTips.show(Tips.TipType.LoadingTip);
        presenter.loadData();
    }

    @Override
    public void showTip(String errorMsg) {
        mTips.showText(Tips.TipType.SimpleTextTip, errorMsg);
    }

    @Override
    public void showNetworkError() {
        // Picks the retry variant by connectivity: connected shows Retry, disconnected shows
        // NO_Net_Retry.
        if (NetworkUtils2.isNetworkConnected(this)) {
            mTips.show(Tips.TipType.Retry);
        } else {
            mTips.show(Tips.TipType.NO_Net_Retry);
        }
    }

}
