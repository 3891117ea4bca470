/*
 * An ImageView used as a card's share button. It switches between a default skinned share icon and
 * a platform icon that matches the card's share way, and it can pulse with a scale animation.
 * Static state is shared by every instance: a JSON config parsed into an on/off flag and a value,
 * and the last share way. saveLastShareWay either restores that share way from preferences as an
 * integer code or writes it there. playShareAnimation marks the card as refreshing and copies the
 * last share way into it. bindShareState then chooses the icon, padding and shareType from the
 * card. Both do nothing unless the config flag equals 1.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import app.config.GlobalConfig2;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.share.ShareWay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import prefs.PreferenceStore;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 分享按钮的封装
 */
public class KgCardShareImageView extends ImageView {
    /**
     * Shared by all instances. It stays null until saveLastShareWay runs, and bindShareState and
     * playShareAnimation copy it into cards as-is, null included.
     */
    private static ShareWay lastShareWay;
    /**
     * playShareAnimation compares this by reference with TYPE_DEFAULT. Every assignment in this
     * class uses one of the constants below.
     */
    @ShareTypeDef
    private String shareType = TYPE_DEFAULT;
    private String logTag = "KgCardShareImageView";
    /**
     * Cached raw config. initDimensAndTips reads GlobalConfig2 only while this is empty, so later
     * views reuse the first successful read.
     */
    private static String shareTipsJson;
    /**
     * isShareEnabled tests this for 1. optInt yields 0 when the key is absent, which leaves
     * sharing disabled.
     */
    private static int shareTipsOpen;
    public static int shareValue;
    private ScaleAnimation scaleAnimation;

    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QQZONE = "qqzone";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_WEIXIN_FRIEND = "weIxin_friend";
    public static final String TYPE_DEFAULT = "default";

    /**
     * Retained only in source and declaring no values, so it marks shareType without restricting
     * what it holds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareTypeDef {
    }

    private int paddingSmall, paddingRightLarge, paddingDefault;

    public KgCardShareImageView(Context context) {
        super(context);
        initDimensAndTips();
    }

    public KgCardShareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimensAndTips();
    }

    public KgCardShareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensAndTips();
    }

    /**
     * Dimensions are truncated to whole pixels by the int cast. If the stored config is absent,
     * shareTipsJson stays empty and the next constructed view tries again. A parse failure is only
     * logged and leaves the previous flag and value unchanged.
     */
    private void initDimensAndTips() {
        paddingSmall = (int) getResources().getDimension(R.dimen.margin_10);
        paddingRightLarge = (int) getResources().getDimension(R.dimen.margin_15);
        paddingDefault = (int) getResources().getDimension(R.dimen.margin_8);

        if (TextUtils.isEmpty(shareTipsJson)) {
            shareTipsJson = GlobalConfig2.getInstance(). getString("bobo_share_tips", null);
            if (!TextUtils.isEmpty(shareTipsJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(shareTipsJson);
                    shareTipsOpen = jsonObject.optInt("isOpen");
                    shareValue = jsonObject.optInt("value");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the cached payload and re-parses it. An empty payload resets neither shareTipsOpen
     * nor shareValue, so the earlier settings stay in force.
     */
    public static void setShareTipsJson(String payload) {
        shareTipsJson = payload;
        if (!TextUtils.isEmpty(shareTipsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(shareTipsJson);
                shareTipsOpen = jsonObject.optInt("isOpen");
                shareValue = jsonObject.optInt("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定分享状态图标
     */
    public void bindShareState(CardDataItemForMain main, boolean reset) {
        // Three outcomes. A card that is not refreshing gets the default icon with the wide
        // padding, and lastShareWay is copied into it. A refreshing card with no share way and
        // reset false also gets the default icon. Otherwise the card gets a platform icon with
        // even padding, and a null share way is turned into WEIXIN_FRIEND. Example: a refreshing
        // card holding QQ_KJ shows the QQ-space icon, shareType becomes TYPE_QQZONE, and the
        // padding is margin_8 on all four sides.
        if (main == null) {
            return;
        }
        if (!isShareEnabled()) {
            return;
        }
        // Any running pulse is cancelled before the icon changes, so a rebind never leaves an old
        // animation on a new icon.
        stopShareAnimation();

        if (!main.isRefreshing()) {//下拉刷新不做动画
            // The default icon goes through SkinManager, while the platform branches clear those
            // skin attributes first and then set the image directly.
            SkinManager.with(this).setViewAttrs("src", R.mipmap.common_btn_share_dmodel).applySkin(false);
            applyPadding(true);
            this.shareType = TYPE_DEFAULT;
            main.setShareWay(lastShareWay);
            return;
        }

        // 当正在下拉刷新时 最后一次没有分享 则显示默认的分享图标
        if (main.getShareWay() == null&&!reset) {
            SkinManager.with(this).setViewAttrs("src", R.mipmap.common_btn_share_dmodel).applySkin(false);
            applyPadding(true);
            this.shareType = TYPE_DEFAULT;
            return;
        }

        applyPadding(false);
        if (main.getShareWay() == null) {// 分享默认为微信好友
            SkinManager.with(this).cleanAttrs(true);
            this.setImageResource(R.mipmap.kg_v1_weixin_share);
            main.setShareWay(ShareWay.WEIXIN_FRIEND);
            this.shareType = TYPE_WEIXIN_FRIEND;
            return;
        }
        SkinManager.with(this).cleanAttrs(true);
        // MORE and any other unlisted way fall to the default case and show the WeChat-friend
        // icon.
        switch (main.getShareWay()) {
            case WEIXIN_PYQ:
                this.setImageResource(R.mipmap.kg_v1_pyq_share);
                this.shareType = TYPE_WEIXIN;
                break;
            case WEIXIN_FRIEND:
                this.setImageResource(R.mipmap.kg_v1_weixin_share);
                this.shareType = TYPE_WEIXIN_FRIEND;
                break;
            case QQ_FRIEND:
                this.setImageResource(R.mipmap.kg_v1_qq_share);
                this.shareType = TYPE_QQ;
                break;
            case QQ_KJ:
                this.setImageResource(R.mipmap.kg_v1_qqkj_share);
                this.shareType = TYPE_QQZONE;
                break;
            case SINA:
                this.setImageResource(R.mipmap.kg_v1_sina_share);
                this.shareType = TYPE_WEIBO;
                break;
            default:
                this.setImageResource(R.mipmap.kg_v1_weixin_share);
                this.shareType = TYPE_WEIXIN_FRIEND;
                break;
        }
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * Callers pass true only with the default icon, which gets margin_10 on three sides and
     * margin_15 on the right. False gives margin_8 on every side.
     */
    private void applyPadding(boolean isSharing) {
        if (isSharing) {
            this.setPadding(paddingSmall, paddingSmall, paddingRightLarge, paddingSmall);
        } else {
            this.setPadding(paddingDefault, paddingDefault, paddingDefault, paddingDefault);
        }
    }

    /**
     * The card is marked refreshing and given lastShareWay before the type check. Only a view
     * whose current shareType is the TYPE_DEFAULT constant goes on to rebind and pulse. With a
     * null card the icon is left unchanged, but the pulse still runs.
     */
    public void playShareAnimation(CardDataItemForMain main) {
        if (!isShareEnabled()) {
            return;
        }
        if (main != null) {
            main.setRefreshing(true);
            main.setShareWay(lastShareWay);
        }
        if (shareType != TYPE_DEFAULT) return;

        bindShareState(main, true);

        // Built once and reused. The pivot is read at first creation, so later size changes do not
        // move it. The pulse scales from 1 to 1.3 over 700 ms, and two reversing repeats give
        // three runs (grow, shrink, grow) totalling 2100 ms. fillAfter false returns the view to
        // normal size at the end.
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(
                    1f, 1.3f, 1f, 1.3f,
                    getPivotX(),
                    getPivotY());

            scaleAnimation.setDuration(700);
            scaleAnimation.setRepeatCount(2);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setFillBefore(true);
            scaleAnimation.setFillAfter(false);
        }

        startAnimation(scaleAnimation);
    }

    /**
     * Safe to call before any animation exists. reset and cancel both act on the shared animation
     * instance.
     */
    public void stopShareAnimation() {
        if (scaleAnimation != null) {
            scaleAnimation.reset();
            scaleAnimation.cancel();
        }
    }

    public static boolean isShareEnabled() {
        return shareTipsOpen == 1;
    }

    /**
     * 保存上次分享的类型
     */
    public static void saveLastShareWay(ShareWay shareWay) {
        // Null means restore: preference codes 0 to 5 map back to a share way, and any other code
        // leaves lastShareWay unchanged. A non-null way is kept in memory and stored as its code.
        // WEIXIN_FRIEND and any unlisted way store 0, so they restore as WEIXIN_FRIEND. Example:
        // SINA stores 4 and later restores as SINA.
        if (shareWay == null) {// 恢复上一次
            int shareType = PreferenceStore.getInstance().getInt("KgLastSharedType", 0);
            switch (shareType) {
                case 0:
                    lastShareWay = ShareWay.WEIXIN_FRIEND;
                    break;
                case 1:
                    lastShareWay = ShareWay.WEIXIN_PYQ;
                    break;
                case 2:
                    lastShareWay = ShareWay.QQ_FRIEND;
                    break;
                case 3:
                    lastShareWay = ShareWay.QQ_KJ;
                    break;
                case 4:
                    lastShareWay = ShareWay.SINA;
                    break;
                case 5:
                    lastShareWay = ShareWay.MORE;
                    break;
            }
        } else {
            lastShareWay = shareWay;
            int shareType = 0;
            switch (lastShareWay) {
                case WEIXIN_PYQ:
                    shareType = 1;
                    break;
                case QQ_FRIEND:
                    shareType = 2;
                    break;
                case QQ_KJ:
                    shareType = 3;
                    break;
                case SINA:
                    shareType = 4;
                    break;
                case MORE:
                    shareType = 5;
                    break;
            }

            PreferenceStore.getInstance().putInt("KgLastSharedType", shareType);
        }

    }
}
