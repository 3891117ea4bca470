/*
 * Builds the header of the personal page: avatar, nickname, an info line showing the invitation
 * code or signature, a gold and money bar, and a daily sign button. The host pushes state through
 * updateUserInfo, clearUserInfo and onAction. Action 1 does deferred setup from
 * RedPacketConfiguration: wallet bar, sign button visibility from node two, sign text, then an
 * exposure report. The sign button's current SignTextBean lives in its view tag, written by
 * applySign and applyWalletInfo and read by reportSignShow and the click handler. One throttled
 * listener routes every click by view id to login, the user home, a web page whose URL is held in
 * a view tag, or a daily sign request. The flags redPacketVisible and goldBarVisible are recorded
 * so hideActionViews can restore views later.
 */
package com.kg.v1.mine.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.statistic.LoginSource;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ThrottleClickListener;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.model.BbUserDailySignBean;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.WalletInfo;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.webview.WebViewLauncher;

import account.AccountManager;
import app.adolescent.AdolescentModeHelper;
import app.config.GlobalConfig2;
import app.friends.BbFriendsUtils;
import invite.InvitationCodeHelper;
import mine.MineServiceProxy;
import resource.ResourceUtils;
import share.UserModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Implements MineSection, so the host can hand over user details, reset the view on logout and
 * trigger deferred work through onAction, which are the overridden methods below.
 */
public class MineHeadPartView extends RelativeLayout implements MineSection
{
    public static final String TAG = MineHeadPartView.class.getSimpleName();

    /**
     * Passed to applySign. With status 0, MODE_SIGN shows butText plus an explicit amount
     * argument, while MODE_REFRESH shows butText plus the bean's own goldText.
     */
    public static final int MODE_SIGN = 1;
    public static final int MODE_REFRESH = 2;
    private ImageView logoView;
    private TextView infoView;
    private TextView extraInfoView;
    private TextView nickNameView;
    private TextView goldTip;
    private UserModel userModel;
    private BbMediaUserDetails userDetails;
    private ProgressDialog progressDialog;
    private View infoLayout;
    private TextView signBtn;
    /**
     * Mirrors the sign button visibility last chosen in onAction, so that hideActionViews(false)
     * only brings the button back when onAction had shown it.
     */
    private boolean redPacketVisible = false;
    /**
     * Set only by setGoldMoneyBarVisibility, and only when adolescent monitoring is off. It
     * therefore keeps its previous value whenever monitoring forces the bar to GONE.
     */
    private boolean goldBarVisible = false;
    //是否曝光免提现入口
    private boolean borrowMode;

    private LinearLayout goldLayout;
    private LinearLayout moneyLayout;
    private TextView putforwardView;
    private LinearLayout goldMoneyBar;
    private TextView goldValue;
    private TextView moneyValue;
    private ImageView navImage;
    private TextView moneyKey;

    /**
     * This field is separate from the local of the same name declared inside onAction.
     */
    private RedPacketNode redPacketNode;
    /**
     * Each constructor delegates to init, so the layout is inflated and the listeners are attached
     * however the view is created.
     */
    public MineHeadPartView(Context context)
    {
        super(context);
        init(context);
    }

    public MineHeadPartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MineHeadPartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns the nickname currently displayed, which is the click-to-login text while logged out,
     * or an empty string if the view was not found.
     */
    public String getTitle()
    {
        return nickNameView != null ? nickNameView.getText().toString() : "";
    }

    /**
     * Inflates with attachToRoot true, so the children belong to this view and findViewById
     * resolves them directly on it. The user model reference is taken once here and kept for the
     * view's lifetime.
     */
    private void init(Context context)
    {
        userModel = UserModel.Companion.getInstance();
        LayoutInflater.from(context).inflate(R.layout.kg_login_item_ui, this, true);
        logoView = (ImageView) findViewById(R.id.user_logo);
        infoView = (TextView) findViewById(R.id.user_info);
        extraInfoView = (TextView) findViewById(R.id.extra_info);
        nickNameView = (TextView) findViewById(R.id.user_nick_name);
        goldTip = (TextView) findViewById(R.id.iv_gold_tip);
        infoLayout = findViewById(R.id.user_info_ly);
        goldLayout = (LinearLayout) findViewById(R.id.user_gold_layout);
        moneyLayout = (LinearLayout) findViewById(R.id.user_money_layout);
        putforwardView = (TextView) findViewById(R.id.putforward_layout);
        goldMoneyBar = findViewById(R.id.user_gold_money_bar);
        goldValue = findViewById(R.id.user_gold_value);
        moneyValue = findViewById(R.id.user_money_value);
        moneyKey = findViewById(R.id.user_money_key);
        signBtn = findViewById(R.id.user_nav_right_img);
        // clickListener is a field initializer, and those run before the constructor body calls
        // init, so it is already non-null here. All seven clickable views share it, and it tells
        // them apart by id.
        signBtn.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
        infoView.setOnClickListener(clickListener);
        extraInfoView.setOnClickListener(clickListener);
        goldLayout.setOnClickListener(clickListener);
        moneyLayout.setOnClickListener(clickListener);
        putforwardView.setOnClickListener(clickListener);

        // Binds the info line's textColor attribute to a themed colour resource through the skin
        // loader and applies it immediately.
        SkinManager.with(infoView)
                .addViewAttrs("textColor", R.color.theme_text_color_A2A3A5_2_dmodel)
                .applySkin(true);
    }

    @Override
    public void setUserDetails(BbMediaUserDetails userDetails)
    {
        // Only stores the details. The views are refreshed by updateUserInfo, which calls this
        // first.
        this.userDetails = userDetails;
    }

    @Override
    public void updateUserInfo(boolean logined, BbMediaUserDetails userDetails)
    {
        setUserDetails(userDetails);
        if (!logined)
        {
            // 显示默认的用户信息，显示点击登录的文案
            if (goldMoneyBar != null)
            {
                setGoldMoneyBarVisibility(View.GONE);
            }
            logoView.setImageResource(R.mipmap.mine_user_default_head_dmodel);
            nickNameView.setText(R.string.common_social_click_login);
            infoView.setText(R.string.common_social_click_login_tip);
            extraInfoView.setVisibility(View.GONE);

            if (AccountManager.getInstance().isRedPacketEnabled())
            {
                //未登录
                resetSignButton();
                if (goldMoneyBar != null)
                {
                    setGoldMoneyBarVisibility(View.GONE);
                }
            }
            hideGoldTip();
        }
        else
        {
            // 显示真实的用户信息
            if (userDetails != null)
            {
                ImageLoader2.getInstance().loadImage(getContext(), logoView,
                        userDetails.getUserIcon(), R.mipmap.mine_user_default_head_dmodel);
                nickNameView.setText(
                        StringUtils.maskNull((userDetails.getNickName())));
                // The invitation code wins over the signature only when it is non-empty and
                // InvitationCodeHelper does not ask to hide it. Otherwise the signature is shown,
                // even if it is empty.
                if (!TextUtils.isEmpty(userDetails.getInvitationCode()) && !InvitationCodeHelper.shouldHide())
                {//显示邀请码
                    // The localized format string receives the code as its only argument.
                    infoView.setText(String.format(getContext().getString(R.string.kg_user_invitation_code_info), userDetails.getInvitationCode()));
                }
                else
                {//否则显示签名
                    infoView.setText(userDetails.getSignature());
                }
                extraInfoView.setVisibility(View.GONE);
            }
            // Runs before the cached daily sign info is read on the next lines.
            userModel.checkUserChange();
            if (AccountManager.getInstance().isRedPacketEnabled())
            {

                //显示签到
                BbUserDailySignBean userDailySignBean = userModel.getDailySignInfo();
                // With no cached sign info the button keeps its current text and tag. The bar is
                // still shown whenever red packets are enabled.
                if (userDailySignBean != null)
                {
                    // MODE_REFRESH with isAuto false only relabels the button and never opens a
                    // task page.
                    showSign(userDailySignBean.signText, false, MODE_REFRESH);
                }
                //显示金币栏
                setGoldMoneyBarVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置金币栏的可见性
     *
     * @param visibility
     */
    private void setGoldMoneyBarVisibility(int visibility)
    {
        if (goldMoneyBar != null)
        {
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled())
            {
                goldMoneyBar.setVisibility(View.GONE);
            }
            else
            {
                goldMoneyBar.setVisibility(visibility);
                goldBarVisible = visibility == View.VISIBLE;
            }
        }
    }

    /**
     * 金币提示
     */
    private void showGoldTip()
    {
        // Reads the wallet info cached in RedPacketConfiguration rather than the info passed to
        // the callers. The tip text updates on every call, but the slide-up animation plays only
        // on the transition from GONE, so repeated refreshes do not replay it.
        WalletInfo info = RedPacketConfiguration.getInstance().getDialogInfo();
        if (goldLayout != null && info != null && !TextUtils.isEmpty(info.getGoldMoneyAmount())
                && !TextUtils.isEmpty(info.getGoldMoneyAmount()))
        {
            goldTip.setText(info.getGoldMoneyAmount());
            if (goldTip.getVisibility() == View.GONE)
            {
                goldTip.setVisibility(View.VISIBLE);
                Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mine_head_tips_down_to_up);
                goldTip.startAnimation(translateAnimation);
            }
        }
    }

    /**
     * 隐藏金币提示
     */
    private void hideGoldTip()
    {
        // Only changes visibility, which lets the next showGoldTip animate in again.
        goldTip.setVisibility(View.GONE);
    }


    /**
     * 显示签到
     *
     * @param bean 签到
     * @param isAuto
     */
    private void showSignInfo(BbUserDailySignBean bean, boolean isAuto)
    {
        //签到
        if (bean != null)
        {
            showSign(bean.signText, isAuto, MODE_SIGN);
        }
    }

    /**
     * 显示签到
     *
     * @param signTextBean 签到
     */
    private void showSign(BbUserDailySignBean.SignTextBean signTextBean, boolean isAuto, int mode)
    {
        applySign(signTextBean, null, isAuto, mode);
    }

    /**
     * Status 0 picks among three outcomes. An explicit amount in MODE_SIGN gives butText+amount.
     * Non-empty goldText in MODE_REFRESH gives butText+goldText, or the default label when logged
     * out. Anything else gives the default label. Status 1 or 2 shows a two-line task label. Other
     * statuses leave the text alone. Example: status 0, MODE_REFRESH, goldText "+10", logged in
     * gives butText followed by "+10" at 12sp.
     */
    private void applySign(BbUserDailySignBean.SignTextBean signTextBean, String amount, boolean isAuto, int mode)
    {
        DebugLog.w(TAG, " bean.status = " + (signTextBean != null ? signTextBean.status : "null"), 2);
        if (signTextBean != null)
        {
            if (signTextBean.status == 0)
            {
                if (mode == MODE_SIGN && !TextUtils.isEmpty(amount))
                {
                    signBtn.setTextSize(12f);
                    signBtn.setText(signTextBean.butText + amount);
                }
                else if (mode == MODE_REFRESH && !TextUtils.isEmpty(signTextBean.goldText))
                {
                    //待签到
                    if (!KgUserInfo.getInstance().isLogin())
                    {
                        resetSignButton();
                    }
                    else
                    {
                        signBtn.setText(signTextBean.butText + signTextBean.goldText);
                        signBtn.setTextSize(12f);
                    }
                }
                else
                {
                    resetSignButton();
                }

            }
            else if (signTextBean.status == 1 || signTextBean.status == 2)
            {
                //任务
                signBtn.setTextSize(9f);
                // Joins the button and gold text with the task text on a second line at 9sp.
                signBtn.setText(signTextBean.butText + signTextBean.goldText + "\n" + signTextBean.taskText);
                signBtn.setTag(signTextBean);
                // Opens the bean's task URL in the in-app web view after reporting the click. Any
                // exception from reporting or launching is swallowed, so the button state is still
                // kept.
                if (isAuto)
                {
                    //自动跳转
                    try
                    {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", StringUtils.maskNull(
                                KgUserInfo.getInstance().getUserId()));
                        params.put("btn", "10");
                        StatisticsReporter.reportEventWithMap("red_me_click_money", params);
                        String url = signTextBean.taskURL;
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();

                    }
                    catch (Exception e)
                    {
                    }
                }

            }
            // Runs for every non-null bean, whatever its status, so the tag always holds the last
            // bean applied. reportSignShow and the sign click read it back.
            signBtn.setTag(signTextBean);
        }
    }

    //是否曝光签到按钮数据
    private boolean signExposed = false;

    /**
     * Reports only while the button is visible. The btn value comes from the tagged bean's status:
     * 1 gives "10", 2 gives "14", and status 0, any other status or a missing tag keeps "9". The
     * login flag is sent as "1" or "0".
     */
    private void reportSignShow()
    {

        if (signBtn != null && signBtn.getVisibility() == View.VISIBLE)
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", StringUtils.maskNull(
                    KgUserInfo.getInstance().getUserId()));
            params.put("login", KgUserInfo.getInstance().isLogin() ? "1" : "0");
            DebugLog.w(TAG, "mSignBtn.getTag() != null : " + (signBtn.getTag() != null)
                    + ", mSignBtn.getTag()  : " + (signBtn.getTag() != null ? signBtn.getTag() : "null"));
            String btn = "9";
            if (signBtn.getTag() != null && signBtn.getTag() instanceof BbUserDailySignBean.SignTextBean)
            {
                switch (((BbUserDailySignBean.SignTextBean) signBtn.getTag()).status)
                {
                    case 0:
                        btn = "9";
                        break;
                    case 1:
                        btn = "10";
                        break;
                    case 2:
                        btn = "14";
                        break;
                }
            }
            params.put("btn", btn);
            signExposed = true;
            StatisticsReporter.reportEventWithMap("red_me_show", params);
        }
    }

    @Override
    public void clearUserInfo()
    {
        // Acts only when logged out while details are still held. It drops them and shows the
        // logged-out layout, so a second call does nothing.
        if (!KgUserInfo.getInstance().isLogin() && userDetails != null)
        {
            userDetails = null;
            updateUserInfo(false, null);
        }
    }

    /**
     * 此处处理延迟初始化的事件
     */
    @Override
    public void onAction(int action)
    {

        switch (action)
        {
            case 1:
                try
                {
                    if (KgUserInfo.getInstance().isLogin())
                    {
                        WalletInfo walletInfo = RedPacketConfiguration.getInstance().getDialogInfo();
                        if (walletInfo == null)
                        {
                            setGoldMoneyBarVisibility(View.GONE);
                        }
                        else
                        {
                            setGoldMoneyBarVisibility(View.VISIBLE);
                        }
                        // updateWalletInfo sets the bar visibility again and fills the values,
                        // tags and tip. A null walletInfo leaves the bar GONE.
                        updateWalletInfo(walletInfo);

                    }
                    //签到使用第二个节点
                    if (RedPacketConfiguration.getInstance().getNodeTwo() != null)
                    {
                        // Node two alone decides the sign button. It is shown only when the node
                        // exists and is enabled, and redPacketVisible records the result for
                        // hideActionViews.
                        RedPacketNode redPacketNode = RedPacketConfiguration.getInstance().getNodeTwo();
                        if (redPacketNode != null && redPacketNode.isEnabled())
                        {
                            signBtn.setVisibility(View.VISIBLE);
                            redPacketVisible = true;
                        }
                        else
                        {
                            signBtn.setVisibility(View.GONE);
                            redPacketVisible =
                                    false;
                        }
                    }
                    else
                    {
                        signBtn.setVisibility(View.GONE);
                        redPacketVisible =
                                false;
                    }
                    BbUserDailySignBean.SignTextBean signTextBean =
                            RedPacketConfiguration.getInstance().getSignText();
                    // Without sign text the label goes back to the default, and the previous tag
                    // stays.
                    if (signTextBean == null)
                    {
                        resetSignButton();
                    }
                    else
                    {
                        // goldText serves as the amount, but in MODE_REFRESH applySign reads
                        // goldText from the bean itself, so the two agree.
                        userModel.updateSignTextBean(signTextBean);
                        applySign(signTextBean, signTextBean.goldText, false,
                                MODE_REFRESH);
                    }
                    reportSignShow();
                }
                catch (Exception e)
                {
                    if (DebugLog.isDebug())
                    {
                        e.printStackTrace();
                        DebugLog.w(TAG, e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the fixed default sign label at 12sp. The tag is left as it was, so a later click
     * still sees the last bean.
     */
    private void resetSignButton()
    {
        if (signBtn != null)
        {
            signBtn.setText("签到领金币");
            signBtn.setTextSize(12f);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (userModel != null)
        {
            userModel.release();
        }
    }

    /**
     * 小窗口显示余额和提现
     *
     * @param info
     */
    public void applyWalletInfo(WalletInfo info)
    {
        goldValue.setText(String.valueOf(info.getGoldAmount()));
        if (!TextUtils.isEmpty(info.getMoneyAmount()))
        {
            moneyValue.setText(info.getMoneyAmount());
        }
        BbUserDailySignBean.SignTextBean signBtnBean = RedPacketConfiguration.getInstance().getSignText();
        if (KgUserInfo.getInstance().isLogin() && signBtnBean != null && !TextUtils.isEmpty(signBtnBean.goldText) && signBtn != null)
        {
            userModel.updateSignTextBean(signBtnBean);
            applySign(signBtnBean, signBtnBean.goldText, false, MODE_REFRESH);
        }
        else if (signBtn != null && signBtnBean != null)
        {
            signBtn.setTag(signBtnBean);
        }
        if (KgUserInfo.getInstance().isLogin())
            showGoldTip();
    }

    /**
     * 小窗口显示余额和提现
     *
     * @param box
     */
    public MineHeadPartView updateWalletInfo(WalletInfo box)
    {
        if (box != null)
        {
            setGoldMoneyBarVisibility(View.VISIBLE);
            goldValue.setText(String.valueOf(box.getGoldAmount()));
            if (!TextUtils.isEmpty(box.getMoneyAmount()))
            {
                moneyValue.setText(box.getMoneyAmount());
            }
            if (!TextUtils.isEmpty(box.getGoldUrl()))
            {
                goldLayout.setTag(box.getGoldUrl());
            }
            // Borrow mode needs both the flag and a non-empty borrow URL. The action button then
            // opens the borrow URL and the money area opens the withdraw URL. Otherwise the money
            // area opens the money URL and the action button opens the withdraw URL.
            if (box.isBorrowEnabled() && !TextUtils.isEmpty(box.getBorrowUrl()))
            {
                //曝光 免提现
                borrowMode = true;
                moneyKey.setText("零钱 | 提现");
                // Uses a built-in default label when the server sends no borrow button text.
                putforwardView.setText(TextUtils.isEmpty(box.getBorrowBtnText()) ? "我要贷款" : box.getBorrowBtnText());
                putforwardView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.mine_icon_daikuan, 0, 0);
                putforwardView.setTag(box.getBorrowUrl());
                if (!TextUtils.isEmpty(box.getWithdrawUrl()))
                {
                    moneyLayout.setTag(box.getWithdrawUrl());
                }
            }
            else
            {
                // 显示可提现
                if (!TextUtils.isEmpty(box.getMoneyUrl()))
                {
                    moneyLayout.setTag(box.getMoneyUrl());
                }
                if (!TextUtils.isEmpty(box.getWithdrawUrl()))
                {
                    putforwardView.setTag(box.getWithdrawUrl());
                }
                if (!TextUtils.isEmpty(box.getMoneyBtnText()))
                {
                    putforwardView.setText(box.getMoneyBtnText());
                }
                putforwardView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.money_putforward_icon, 0, 0);
            }
            // The money area's visibility depends only on isMoneyEnabled, independently of borrow
            // mode.
            moneyLayout.setVisibility(box.isMoneyEnabled() ? VISIBLE : GONE);
            // Unlike applyWalletInfo, this shows the tip without checking the login state.
            showGoldTip();
        }
        else
        {
            setGoldMoneyBarVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 隐藏或恢复签到按钮、金币栏和用户信息
     *
     * @param hide
     */
    public void hideActionViews(boolean hide)
    {
        // hide=true hides the sign button, the bar and the info line without conditions. On
        // restore, the sign button returns only if redPacketVisible is set. The bar and info line
        // return only when logged in, and the bar is made visible whether goldBarVisible is set or
        // not. While adolescent monitoring is enabled, the bar is left untouched on restore.
        int hidden = View.GONE;
        if (hide)
        {
            if (signBtn != null)
            {
                signBtn.setVisibility(View.GONE);
            }
            if (goldMoneyBar != null)
            {
                goldMoneyBar.setVisibility(View.GONE);
            }
            if (infoView != null)
            {
                infoView.setVisibility(View.GONE);
            }
        }
        else
        {
            if (signBtn != null && redPacketVisible)
            {
                signBtn.setVisibility(View.VISIBLE);
            }
            if (KgUserInfo.getInstance().isLogin())
            {
                if (goldMoneyBar != null && !AdolescentModeHelper.getInstance().isMonitoringEnabled())
                {
                    if (goldBarVisible)
                    {
                        // Either branch ends with the bar VISIBLE.
                        goldMoneyBar.setVisibility(goldBarVisible ? View.VISIBLE : hidden);
                    }
                    else
                    {
                        goldMoneyBar.setVisibility(View.VISIBLE);
                    }
                }
                if (infoView != null)
                {
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Built with a 500 ms interval, and onThrottledClick is the callback it forwards clicks to.
     * Every branch dispatches on the clicked view's id.
     */
    private OnClickListener clickListener = new ThrottleClickListener(500L)
    {
        @Override
        public void onThrottledClick(View v)
        {
            int id = v.getId();
            // Logins and pages are started from an Activity, so any click is ignored when the
            // context is not one.
            final Activity activity = getContext() != null && getContext() instanceof Activity
                    ? (Activity) getContext() : null;
            if (activity == null)
            {
                if (DebugLog.isDebug())
                {
                    DebugLog.w(TAG, " context is not activity instance");
                }
                return;
            }

            // The info layout, info line and extra line share one behaviour. The extra line is
            // hidden by updateUserInfo, but it still carries the listener.
            if (id == R.id.user_info_ly
                    || id == R.id.user_info
                    || id == R.id.extra_info)
            {
                // 判断是否登录，如果未登录，转入登录页面
                if (KgUserInfo.getInstance().isLogin())
                {
                    NotificationGuideManager.getInstance().hidePushDialog();
                    // 进入用户中心
                    if (!BbFriendsUtils.isFriendSwitchOn() && !ChannelHelper.isChannelHomeEnabled())
                    {
                        //打开分享h5页面
                        MineServiceProxy.getInstance().openShareDialog(activity);
                    }
                    else
                    {
                        BbMediaUser user = new BbMediaUser();
                        user.setUserId(KgUserInfo.getInstance().getUserId());
                        UserBaseSwipeActivity.startUserHomeWithPlayer(activity, user, false, false, false);
                    }
                    StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 1);
                }
                else
                {
                    // 打开登录页面
                    RedPacketManager.getInstance().startLoginWithAction(activity, null, null,
                            4, LoginSource.Type7.normalLogin);
                }
            }
            else if (id == R.id.user_gold_layout)
            {
                // 打开金币
                if (v.getTag() != null && v.getTag() instanceof String)
                {
                    String url = (String) v.getTag();
                    if (!TextUtils.isEmpty(url))
                    {
                        if (DebugLog.isDebug())
                        {
                            DebugLog.e(TAG, "url:" + (String) v.getTag());
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", StringUtils.maskNull(
                                KgUserInfo.getInstance().getUserId()));
                        params.put("btn", "1");
                        StatisticsReporter.reportEventWithMap("red_me_click_money", params);

                        url = (String) v.getTag();
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();
                    }
                }
            }
            else if (id == R.id.user_money_layout)
            {
                // 打开现金
                if (v.getTag() != null && v.getTag() instanceof String)
                {
                    String url = (String) v.getTag();
                    if (!TextUtils.isEmpty(url))
                    {
                        if (DebugLog.isDebug())
                        {
                            DebugLog.e(TAG, "url:" + (String) v.getTag());
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", StringUtils.maskNull(
                                KgUserInfo.getInstance().getUserId()));
                        // The btn value reported depends on whether borrow mode was set by
                        // updateWalletInfo.
                        params.put("btn", borrowMode ? "4" : "2");
                        StatisticsReporter.reportEventWithMap("red_me_click_money", params);
                        url = (String) v.getTag();
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();

                        StatisticsReporter.getInstance().reportMediaEvent(null,
                                40, 1);
                    }
                }
            }
            else if (id == R.id.putforward_layout)
            {
                if (v.getTag() != null && v.getTag() instanceof String)
                {
                    String url = (String) v.getTag();
                    if (!TextUtils.isEmpty(url))
                    {
                        if (DebugLog.isDebug())
                        {
                            DebugLog.e(TAG, "url:" + (String) v.getTag());
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", StringUtils.maskNull(
                                KgUserInfo.getInstance().getUserId()));
                        params.put("btn", borrowMode ? "5" : "3");
                        StatisticsReporter.reportEventWithMap("red_me_click_money", params);

                        url = ((String) v.getTag());
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();
                    }
                }
            }
            else if (id == R.id.user_nav_right_img)
            {
                // A logged-out tap reports the click with btn "9" and sends the user to login with
                // the sign source. No sign request is made.
                if (!KgUserInfo.getInstance().isLogin())
                {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", StringUtils.maskNull(
                            KgUserInfo.getInstance().getUserId()));
                    params.put("btn", "9");
                    StatisticsReporter.reportEventWithMap("red_me_click", params);
                    RedPacketManager.getInstance().startLoginWithAction(activity, null, null,
                            40, LoginSource.Type7.sign);
                }
                else
                {
                    //网络详情没取到的情况
                    if (signBtn.getTag() != null && signBtn.getTag() instanceof BbUserDailySignBean.SignTextBean)
                    {
                        BbUserDailySignBean.SignTextBean signTextBean = (BbUserDailySignBean.SignTextBean) signBtn.getTag();
                        if (signTextBean != null && (signTextBean.status == 1 || !KgUserInfo.getInstance().isLogin()))
                        {
                            if (DebugLog.isDebug())
                            {
                                DebugLog.e(TAG, "url:" + v.getTag());
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("uid", StringUtils.maskNull(
                                    KgUserInfo.getInstance().getUserId()));
                            params.put("btn", "10");
                            StatisticsReporter.reportEventWithMap("red_me_click", params);
                            String url = signTextBean.taskURL;
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 3);
                            new WebViewLauncher.Builder(getContext())
                                    .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();
                            return;
                        }
                    }
                    // When the remote flag bobo_signin_jump is on, the tap opens node two's jump
                    // URL, or a fixed task URL when that is empty, instead of calling the sign
                    // API.
                    if (GlobalConfig2.getInstance().getBoolean("bobo_signin_jump", false))
                    {
                        String url = null;
                        RedPacketNode node2 = RedPacketConfiguration.getInstance().getNodeTwo();
                        url = node2 != null ? node2.getJumpUrl() : null;

                        if (TextUtils.isEmpty(url))
                            url = "https://tasks.example/app/task?autoSign=1";
                        new WebViewLauncher.Builder(getContext())
                                .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", StringUtils.maskNull(
                                KgUserInfo.getInstance().getUserId()));
                        params.put("btn", "14");
                        StatisticsReporter.reportEventWithMap("red_me_click", params);
                    }
                    else
                    {
                        //点击签到
                        showProgress(null);
                        userModel.dailySign(activity, new JavaBeanCallback<ServerDataResult<BbUserDailySignBean>>()
                        {
                            @Override
                            public void onSuccess(NetResponse<ServerDataResult<BbUserDailySignBean>> response)
                            {
                                dismissProgress();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("uid", StringUtils.maskNull(
                                        KgUserInfo.getInstance().getUserId()));
                                params.put("btn", "9");
                                StatisticsReporter.reportEventWithMap("red_me_click", params);

                                // A body without data or sign text only reports the click and
                                // leaves the button unchanged.
                                if (response.getBody().getData() != null
                                        && response.getBody().getData().signText != null)
                                {
                                    String goldText = "";
                                    if (!TextUtils.isEmpty(response.getBody().getData().rcGold))
                                    {
                                        goldText = response.getBody().getData().rcGold;
                                        // A plus sign is prefixed only when missing. For example
                                        // "5" becomes "+5" and "+5" stays as it is. An empty
                                        // rcGold leaves the toast text empty.
                                        if (!goldText.contains("+"))
                                        {
                                            goldText = "+" + goldText;
                                        }
                                    }
                                    PromptManager.getInstance().showGoldToast(activity, goldText, true, null);
                                    showSign(response.getBody().getData().signText, false, MODE_SIGN);
                                    // Updates only the gold figure from the sign result. The money
                                    // figure keeps its value.
                                    setGoldAmount(response.getBody().getData());

                                }
                                // 访问接口，刷新金币及图标
                            }

                            @Override
                            public void onFailure(NetException error)
                            {
                                dismissProgress();
                                // 今天已经签到了
                                if (error.getStatusCode() == -2001)
                                {
                                    //自动调转
                                    if (userModel.getDailySignInfo() != null)
                                    {
                                        showSignInfo(userModel.getDailySignInfo(), true);
                                    }
                                    else if (signBtn.getTag() != null && signBtn.getTag() instanceof BbUserDailySignBean.SignTextBean)
                                    {
                                        BbUserDailySignBean.SignTextBean signTextBean = (BbUserDailySignBean.SignTextBean) signBtn.getTag();
                                        if (signTextBean != null && (signTextBean.status == 1 || !KgUserInfo.getInstance().isLogin()))
                                        {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("uid", StringUtils.maskNull(
                                                    KgUserInfo.getInstance().getUserId()));
                                            params.put("btn", "10");
                                            StatisticsReporter.reportEventWithMap("red_me_click", params);
                                            String url = signTextBean.taskURL;
                                            new WebViewLauncher.Builder(getContext())
                                                    .setUrl(url).setCacheEnabled(true).setBusinessType(4).build().start();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

            }
        }
    };

    /**
     * Writes the gold amount from a sign result and ignores a null bean or missing view.
     */
    private void setGoldAmount(BbUserDailySignBean bean)
    {
        if (goldValue != null && bean != null)
        {
            goldValue.setText(String.valueOf(bean.goldAmount));
        }
    }

    /**
     * Creates the dialog lazily. The message, or the loading string when msg is empty, is applied
     * only at creation. A hidden existing dialog is just shown again. Exceptions are printed and
     * swallowed, and the return value is null when no context was available.
     */
    private ProgressDialog showProgress(String msg) {
        try {
            if (progressDialog == null) {
                if (getContext() != null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setIndeterminate(true);

                    if (TextUtils.isEmpty(msg)) {
                        msg = ResourceUtils.getString(R.string.loading);
                    }

                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressDialog;
    }

    /**
     * Clears the field after dismissing, so the next showProgress builds a fresh dialog. A dialog
     * that is not showing keeps the field as it is.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A memberless marker with source retention, so it cannot be read by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewMarker
    {
    }
}
