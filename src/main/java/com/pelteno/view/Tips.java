/*
 * Status view that switches between loading, hidden, retry and many empty-data looks, each chosen
 * by a TipType. showTip stores the type, clears the text icon and the second button, then per type
 * sets this view's visibility, stops or starts the shimmer placeholder, and fills the text with
 * the caller's string or a default resource. onClick later reads the stored type and the tapped
 * view to pick which TipCallback method to call, so a callback must be set through setTipCallback
 * before taps have any effect. setStyle and setVerticalOffset adjust colors and position
 * independently of the current type.
 */
package com.pelteno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 网络状态提示控件
 */
public class Tips extends RelativeLayout implements View.OnClickListener {

    /**
     * Each value selects an icon, default text and button setup in showTip; NoDataTip_Comment and
     * the retry-like values Retry, NO_Net_Retry, NoDataTip_VideoDetailHeader and
     * NoDataTip_CommentDetail also change what a tap sends in onClick.
     */
    public static enum TipType {
        LoadingTip, SimpleTextTip, HideTip, Retry, NoDataTip_VideoDetailHeader,
        NoDataTip_Search, NoDataTip_Follow, NoDataTip_Follow_USER, NoDataTip_WatchHistory, NoDataTip_Mark, NoDataTip_Like, NoDataTip_Like_TT_Other_Home, NoDataTip_Like_TT, NoDataTip_Comment, NoDataTip_CommentDetail,
        NoDataTip_MineVideo, NoDataTip_Gossip, NoDataTip_AddressList, NoDataTip_SinaFriends, NoDataTip_RecomUser, NoDataTip_UserHomePage, NoDataTip_MineHomePage,
        NoDataTip_UserHome_FriendList, NoDataTip_UserChannelHomeList, NoDataTip_UserChannelAllList, NO_Net_Retry, NOData_Tip_Music, NOData_Tip_NO_FANS, NoDataTip_Delete
        , NOData_Video_Management, NODataTip_common
    }

    /**
     * Loading placeholder; it is made visible and started only for LoadingTip, and stopped by
     * every other type.
     */
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Moved together with shimmerLayout by setVerticalOffset so loading and empty states sit at
     * the same height.
     */
    private RelativeLayout tipsLayout;
    private TextView contentText;
    /**
     * Primary button; its taps go to onRequestJump unless the current type routes every tap to
     * another callback.
     */
    private TextView clickableText;
    /**
     * Secondary button; hidden at the start of each showTip and shown again only for
     * NoDataTip_Follow_USER.
     */
    private TextView clickableText2;
    /**
     * Last type passed to showTip; null until the first call, and read by onClick to route taps.
     */
    private TipType tipType;
    private TipCallback callback;

    private boolean noAutoTip = false;

    /**
     * Inflates the layout into this view and caches its children; the constructor runs it, so
     * every field used by showTip is set before any call.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.tip_ly, this);

        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_tip_ly);
        if (shimmerLayout != null) {
            ShimmerConfig.Builder shimmerBuilder = new ShimmerConfig.DefaultBuilder();
            // Built with auto start off and a 3000 ms cycle, so the shimmer only animates once
            // LoadingTip starts it.
            shimmerBuilder.setAutoStart(false).setDuration(3000L);
            shimmerLayout.setShimmer(shimmerBuilder.build());
        }
        contentText = (TextView) findViewById(R.id.tip_content_tx);
        clickableText = (TextView) findViewById(R.id.tip_clickable_tx);
        clickableText2 = (TextView) findViewById(R.id.tip_clickable_tx_2);

        // Registers an alpha of 0.5 for the content text with SkinManager; most empty-data cases
        // in showTip call setAlpha(1f) directly afterwards.
        SkinManager.with(contentText)
                .addViewAttrs("alpha", "0.5")
                .applySkin(false);
        clickableText.setOnClickListener(this);
        clickableText2.setOnClickListener(this);
        // The whole view listens too, so taps outside the buttons still reach onClick and trigger
        // the type-based callbacks.
        setOnClickListener(this);

    }

    /**
     * Read from the isFocusAtButton attribute, default false.
     */
    private boolean focusAtButton;

    /**
     * attrs is null when built through the one-argument constructor; the default false is then
     * kept. The TypedArray is recycled right after reading.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KgTipView);
        focusAtButton = a.getBoolean(
                R.styleable.KgTipView_isFocusAtButton, false);
        a.recycle();
    }

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; attributes are read first, then the layout is inflated.
     */
    public Tips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        initViews(context);
    }

    /**
     * onClick calls at most one of these per tap. cmd receives CMD_PRIMARY for taps on a
     * NoDataTip_Comment tip and CMD_SECONDARY for the second button, in both cases without extra
     * args.
     */
    public static interface TipCallback {
        public static final int CMD_PRIMARY = 1;
        public static final int CMD_SECONDARY = 2;

        public void onRequestRetry();

        public void onRequestJump();

        public void cmd(int cmd, Object... args);
    }

    public void disableAutoTip() {
        noAutoTip = true;
    }


    /**
     * Uses the type's default text, since a null tipTxt counts as empty where a case has a
     * fallback.
     */
    public void showTip(TipType tipType) {
        showTip(tipType, null);
    }

    public TipType getCurrentTipType() {
        return tipType;
    }

    /**
     * Passes icon 0, so types that accept a custom icon use their default, and an empty label for
     * the second control.
     */
    public void showTip(TipType tipType, String tipTxt) {
        showTip(tipType, tipTxt, 0, "");
    }

    /**
     * The second text is used only by NoDataTip_Follow_USER, as the second button label, and by
     * NoDataTip_Gossip, as the primary button label.
     */
    public void showTip(TipType tipType, String tipTxt, String tipTxt2) {
        showTip(tipType, tipTxt, 0, StringUtils.maskNull(tipTxt2));
    }

    private static final String TAG = "tips";

    /**
     *
     * @param type         状态
     * @param tipTxt       文本
     * @param firstImageRes 第一个控件的图标
     * @param clickableTxt2 第二个控件文字
     */
    public void showTip(final TipType type, final String tipTxt, final int firstImageRes, final String clickableTxt2) {

        // A null type is ignored, leaving both the display and the stored tipType unchanged.
        if (type == null) return;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "change tip status " + type + "; " + tipTxt);
        }
        // Stored before the switch so that onClick routes taps by the new type, including after
        // HideTip.
        this.tipType = type;

        // Clears any icon left by the previous type; for example switching from NoDataTip_Mark to
        // SimpleTextTip leaves the text with no icon, because SimpleTextTip never sets one.
        contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        clickableText2.setVisibility(View.GONE);
        // Cases do not reset what they don't touch: alpha, padding and the primary button keep the
        // values from earlier calls unless a case sets them. For example the 10/20/10/10 dp
        // padding set by NoDataTip_VideoDetailHeader is undone by no other case, and Retry leaves
        // the primary button as it was.
        switch (type) {
            // Shows tipTxt exactly as given, with no fallback text, no icon and no alpha change;
            // the primary button is hidden.
            case SimpleTextTip:
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(tipTxt);
                clickableText.setVisibility(View.GONE);
                break;

            // firstImageRes 0 selects the default icon, and a null or empty tipTxt falls back to
            // the click-to-retry string; any tap on this type calls onRequestRetry.
            case Retry:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, firstImageRes == 0 ? R.mipmap.kg_tip_video_list_no_data_msg : firstImageRes, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_click_to_retry) : tipTxt);
                break;
            // Same as Retry but with the no-network icon and text as defaults.
            case NO_Net_Retry:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, firstImageRes == 0 ? R.mipmap.common_no_net_tip : firstImageRes, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_net_click_to_retry) : tipTxt);
                break;
            // Icon only, with the text cleared; alpha is not set here, so it keeps whatever the
            // previous case or skin left.
            case NoDataTip_VideoDetailHeader:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_video_detail_header_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(null);
                contentText.setPadding(UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 20), UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10));// 顶部padding会比较大
                break;
            // Delete and Search share one look: a fixed no-data icon with the cannot-find-content
            // text as default.
            case NoDataTip_Delete:
            case NoDataTip_Search:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_video_list_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_cannot_find_content) : tipTxt);
                break;
            // The only type that shows the second button, labelled with clickableTxt2, while the
            // primary button is hidden; a tap on it sends cmd(CMD_SECONDARY).
            case NoDataTip_Follow_USER:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bb_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                clickableText.setVisibility(View.GONE);
                clickableText2.setVisibility(View.VISIBLE);
                clickableText2.setText(clickableTxt2);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_follow_user_no_video) : tipTxt);
                break;
            case NoDataTip_MineHomePage:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_follow_mine_user_no_video) : tipTxt);
                break;
            // Same icon and default text as NoDataTip_Follow_USER, but the second button stays
            // hidden.
            case NoDataTip_UserHomePage:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bb_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_follow_user_no_video) : tipTxt);
                break;
            case NoDataTip_UserHome_FriendList:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_friend_list_no_video) : tipTxt);
                break;
            case NoDataTip_UserChannelHomeList:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_user_channel_no_content) : tipTxt);
                break;
            // NODataTip_common shares the look of the user channel all-list case.
            case NODataTip_common:
            case NoDataTip_UserChannelAllList:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_user_channel_all_no_content) : tipTxt);
                break;
            case NOData_Tip_Music:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bb_tip_music_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_friend_user_no_video) : tipTxt);
                break;
            // Falls through into NOData_Tip_NO_FANS, so both end with the same icon and
            // no-follower default text.
            case NoDataTip_Follow:
                contentText.setAlpha(1f);
            case NOData_Tip_NO_FANS:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_follower) : tipTxt);
                break;
            case NOData_Video_Management:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.video_management_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_video_management_no_data) : tipTxt);
                break;
            case NoDataTip_WatchHistory:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_history_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_watch_history) : tipTxt);
                break;
            // All three share the icon; the inner branch picks the default text and the primary
            // button. Only Gossip shows that button, labelled with clickableTxt2, so its taps
            // reach onRequestJump.
            case NoDataTip_Gossip:
            case NoDataTip_SinaFriends:
            case NoDataTip_AddressList:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_gossip_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                if (type == TipType.NoDataTip_AddressList) {
                    contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_addresslist) : tipTxt);
                    clickableText.setVisibility(View.GONE);
                } else if (type == TipType.NoDataTip_SinaFriends) {
                    contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_sina_friends) : tipTxt);
                    clickableText.setVisibility(View.GONE);
                } else {
                    contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_gossip) : tipTxt);
                    clickableText.setText(clickableTxt2);
                    clickableText.setVisibility(View.VISIBLE);
                }
                break;
            // Hides this view and stops the shimmer but leaves child visibilities alone, so the
            // next visible type relies on its own settings for each child.
            case HideTip:
                setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                break;
            // Only the shimmer is visible; the text and primary button are hidden here, and the
            // second button was already hidden above.
            case LoadingTip:
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
                contentText.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                break;
            case NoDataTip_Mark:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_mark_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_marked_video) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            // Like Retry, takes a custom firstImageRes when it is non-zero and otherwise uses the
            // generic no-data icon.
            case NoDataTip_RecomUser:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, firstImageRes == 0 ? R.mipmap.kg_tip_video_list_no_data : firstImageRes, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_recom_user) : tipTxt);
                break;
            case NoDataTip_Like:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_like_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_liked_video) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            case NoDataTip_Like_TT_Other_Home://个人主页
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_liked_video_tt) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            // Same icon as the other-home variant above, but with the plain liked-video default
            // text.
            case NoDataTip_Like_TT:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_no_liked_video) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            // While this type is shown, any tap, on a button or on the background, sends
            // cmd(CMD_PRIMARY).
            case NoDataTip_Comment:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_recommend_user_add_comment, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.kg_recommend_user_add_comment) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            // Taps on this type call onRequestRetry, as for Retry.
            case NoDataTip_CommentDetail:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_player_detail_retry_no_data, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.tip_request_comment_detail_error) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
            case NoDataTip_MineVideo:
                contentText.setAlpha(1f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_ugc_video_empty, 0, 0);
                setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipTxt) ? getContext().getString(R.string.ugc_mine_video_empty) : tipTxt);
                clickableText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Changes only the background and the content text color; icons and button colors are left as
     * they are.
     */
    public void setStyle(boolean isDark) {
        if (isDark) {
            setBackgroundColor(getResources().getColor(R.color.window_background_color));
            contentText.setTextColor(getResources().getColor(R.color.white_60));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            contentText.setTextColor(getResources().getColor(R.color.poly_v2_text_color_sub));
        }
    }

    @Override
    public void onClick(View v) {

        // Type checks come first, so for NoDataTip_Comment and the four retry-like types every tap
        // goes to the same callback whatever view was hit. Only for other types does the tapped
        // view's id decide: the primary button calls onRequestJump, the second button sends
        // cmd(CMD_SECONDARY). Each branch checks callback, so taps before setTipCallback are
        // dropped.
        if (TipType.NoDataTip_Comment == tipType) {
            if (callback != null) {
                callback.cmd(TipCallback.CMD_PRIMARY);
            }
        } else if (TipType.Retry == tipType || TipType.NO_Net_Retry == tipType || TipType.NoDataTip_VideoDetailHeader == tipType || TipType.NoDataTip_CommentDetail == tipType) {
            if (callback != null) {
                callback.onRequestRetry();
            }
        } else if (v.getId() == R.id.tip_clickable_tx) {
            if (callback != null) {
                callback.onRequestJump();
            }
        } else if (v.getId() == R.id.tip_clickable_tx_2) {
            if (callback != null) {
                callback.cmd(TipCallback.CMD_SECONDARY);
            }
        }

    }

    /**
     * Only Gravity.TOP has an effect: offset is converted by UIUtils.dipToPx and applied as
     * translationY to both layouts. Any other gravity leaves an earlier offset in place.
     */
    public void setVerticalOffset(int gravity, int offset) {
        if (gravity == Gravity.TOP) {
            int off = UIUtils.dipToPx(getContext(), offset);
            shimmerLayout.setTranslationY(off);
            tipsLayout.setTranslationY(off);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops all tap handling.
     */
    public void setTipCallback(TipCallback callback) {
        this.callback = callback;
    }

}
