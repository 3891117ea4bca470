/*
 * Shows a dialog-style screen for a shortfall, in one of three modes chosen by the "_type" extra,
 * with buying coins as the default. onCreate reads the type and, in coins mode only, the "_data"
 * and "_tag" bundles, then sets visibility and text for that mode. onClick handles the exit image,
 * the buy item and the earn-money text, and finishes the activity in every branch. The buy branch
 * reports an event built from the gameId and version read in onCreate.
 */
package tv.yixia.bbgame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bbgame.R;

import manager.UserManager;

import stat.BuyStatEvent;

import om.LogUtils;
import util.GameJumper;
import util.LoginChecker;

import app.gamecenter.GameCenterCooperation;

import manager.PopupManager;

import stat.StatReporter;

import tv.yixia.bbgame.base.BaseActivity;
import tv.yixia.bbgame.model.UserData;

/***
 * 资金不足对话框
 */
public class LackBalanceActivity extends BaseActivity {

    @BindView(R.id.id_left_button)
    TextView mBalanceButton;

    @BindView(R.id.id_content_textView)
    TextView mContentTextView;

    @BindView(R.id.id_buy_item_view)
    View mBuyCoinsView;

    @BindView(R.id.id_earn_money_textView)
    TextView mEarnMoneyTextView;

    @BindView(R.id.id_view_video_textView)
    TextView mViewVideoTextView;

    /**
     * Both counts stay 0 when the "_data" bundle is missing.
     */
    private int haveCoins; //拥有金币数量
    private int costCoins; //消耗金币数量
    /**
     * Any value other than the three constants below leaves the layout as inflated.
     */
    private int type; //不足弹框的类型

    public static final int TYPE_RECHARGE = 1000; //1000 充值提示
    public static final int TYPE_BUY_COINS = 1001; //1001 金币不足，默认此类型
    public static final int TYPE_VIDEO = 1002; //1002 体力不足

    /**
     * These defaults survive only without a "_tag" bundle; if the bundle lacks a key, getString
     * stores null instead.
     */
    private String gameId = "0"; //游戏ID
    private String version = "0"; //版本

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lack_balance);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("_type", TYPE_BUY_COINS);

        if (type == TYPE_BUY_COINS) {
            Bundle coinsBundle = intent.getBundleExtra("_data");
            if (coinsBundle != null) {
                haveCoins = coinsBundle.getInt("haveCoins", 0);
                costCoins = coinsBundle.getInt("costCoins", 0);
            }

            Bundle tagBundle = intent.getBundleExtra("_tag");
            if (tagBundle != null) {
                gameId = tagBundle.getString("_gameId");
                version = tagBundle.getString("_version");
            }

            showCoinsLack();
        } else if (type == TYPE_RECHARGE) {
            mBuyCoinsView.setVisibility(View.GONE);
            mEarnMoneyTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(R.string.string_lack_balance_recharge_text);
        } else if (type == TYPE_VIDEO) {
            mBuyCoinsView.setVisibility(View.GONE);
            mViewVideoTextView.setVisibility(View.VISIBLE);
            // Only the strength mode shrinks the content text, to 14sp.
            mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            showStrengthLack();
        }
    }

    private void showCoinsLack() {
        mBuyCoinsView.setVisibility(View.VISIBLE);
        mEarnMoneyTextView.setVisibility(View.GONE);
        // costCoins is formatted into the string resource, and the result and the "[coins]" token
        // go to replaceWithImage with the coin mipmap at 18 by 18; the button text does the same
        // with haveCoins.
        String content = getString(R.string.string_lack_balance_content_text, costCoins);
        mContentTextView.setText(LoginChecker.replaceWithImage(LackBalanceActivity.this, content, "[coins]",
                R.mipmap.bb_game_big_coin, 18, 18));
        String buttonText = getString(R.string.string_lack_balance_left_button_text, haveCoins);
        mBalanceButton.setText(LoginChecker.replaceWithImage(LackBalanceActivity.this, buttonText, "[coins]",
                R.mipmap.bb_game_big_coin, 18, 18));
    }

    /***
     * 展示体力值不足对话框
     */
    private void showStrengthLack() {
        UserData userData = UserManager.getInstance().getUserData();
        // Without user data or a strength config there is nothing to show, so it logs and closes.
        if (userData == null || userData.getStrength_config() == null) {
            LogUtils.log(TAG, "用户数据不能为空");
            finish();
        } else {
            float unit = userData.getStrength_config().getUnit();
            String title = getString(R.string.string_lack_balance_strength_lack_title);
            // The unit is divided by 60 and floored: 300 gives "5分钟", and 90 gives 1.5, floored to
            // "1分钟".
            String time = String.format("%d分钟", (int) Math.floor(unit / 60));
            String content = getString(R.string.string_lack_balance_strength_lack_content, title, time);

            // The red span covers the first occurrence of the time text in the formatted content.
            int start = content.indexOf(time);
            int end = start + time.length();

            SpannableString spanatleString = new SpannableString(content);
            // Sizes the first title.length() characters at 20dip; these are the title only where
            // the format string puts the title first.
            spanatleString.setSpan(new AbsoluteSizeSpan(20, true), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanatleString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mContentTextView.setText(spanatleString);
        }
    }

    @OnClick({R.id.id_exit_imageView, R.id.id_buy_item_view, R.id.id_earn_money_textView})
    public void onClick(View view) {
        if (view.getId() == R.id.id_exit_imageView) {
            finish();
        } else if (view.getId() == R.id.id_buy_item_view) {
            // A user who is not logged in goes to the login page instead of the coins page; either
            // way the event is reported and the screen closes.
            if (!LoginChecker.isLogin()) { //游客登录
                GameJumper.toLogin(this);
            } else {
                GameJumper.toPage(this, "game-coins");
            }
            StatReporter.reportBuy(buildLackEvent());
            finish();
        } else if (view.getId() == R.id.id_earn_money_textView) {
            // Opens the URL that PopupManager supplies in a web view, then closes.
            String msg = PopupManager.getInstance().getEarnMoneyUrl();
            GameCenterCooperation.getInstance().openWebView(this, msg, null);
            finish();
        }
    }

    /***
     * 资金不足
     *
     * @return
     */
    private BuyStatEvent buildLackEvent() {
        // Uses category "7" and action "701" with the gameId and version from the "_tag" bundle,
        // or their defaults.
        BuyStatEvent buyStatEvent = new BuyStatEvent();
        buyStatEvent.setGameId(gameId);
        buyStatEvent.setVersion(version);
        buyStatEvent.setCategory("7");
        buyStatEvent.setAction("701");
        return buyStatEvent;
    }

}
