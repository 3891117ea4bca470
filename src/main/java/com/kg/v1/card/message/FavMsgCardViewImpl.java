/*
 * Renders a one-to-many notification card, where one or more users acted on a video. bindData
 * reads a PageConfig through the item's FollowSelectListener and shows the first user's avatar and
 * name. It measures the tip text to limit how wide the name may grow, and it binds the cover and
 * play icon from the config's media item. onClick2 reads the same listener from the bound
 * cardDataItem: it opens user info or a more-users view for the avatar and names, and posts
 * JumpDetails for the cover or anything else, reporting a click code for each.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.FollowSelectListener;
import com.kg.v1.model.PageConfig;
import com.kg.v1.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.solvetra.qskinloader.SkinManager;

import appcontext.AppContextHolder;

import db.ImageOptions;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 一对多消息通知
 */
public class FavMsgCardViewImpl extends AbsCardItemViewForMain {

    private ImageView coverImg;
    private ImageView playIcon;
    private TextView tipText;
    private TextView line2Text;
    private TextView nameText, name2Text;
    private CircleImageView userIcon;
    private View coverView;
    private LinearLayout centerLayout;
    /**
     * A reusable paint that mirrors tipText's size and color, used only to measure tip width in
     * bindData.
     */
    TextPaint paint = new TextPaint();

    public FavMsgCardViewImpl(Context context) {
        super(context);
    }

    public FavMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavMsgCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skin attributes for the name color are registered on attach and cleared for this view
        // tree on detach.
        SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    @Override
    protected void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        coverView = findViewById(R.id.video_caver_img);
        coverImg = (ImageView) findViewById(R.id.message_cover_view);
        playIcon = (ImageView) findViewById(R.id.message_cover_play_icon_view);
        nameText = (TextView) findViewById(R.id.fav_msg_name_txt);
        name2Text = (TextView) findViewById(R.id.fav_msg_name2_txt);
        tipText = (TextView) findViewById(R.id.fav_msg_tip_txt);
        line2Text = (TextView) findViewById(R.id.fav_msg_line2_txt);
        centerLayout = (LinearLayout) findViewById(R.id.msg_center_ly);

        userIcon.setOnClickListener(this);
        coverView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        name2Text.setOnClickListener(this);
        line2Text.setOnClickListener(this);
        // The card itself and line2Text have no dedicated branch in onClick2, so they fall through
        // to JumpDetails with report code 3.
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FollowSelectListener listener = item.getImageModel();

        PageConfig mPageConfig = (listener == null ? null : listener.getPageConfig());
        List<BbMediaUser> mUserList = (mPageConfig == null ? null : mPageConfig.getUserList());
        // When the user list is empty or missing, the avatar, name, tip and subtext views are not
        // touched and keep their previous values.
        if (!CollectionUtil.empty(mUserList)) {
            final BbMediaUser mediaUser = mUserList.get(0);
            String logoUrl = (mediaUser == null ? "" : mediaUser.getUserIcon());
            ImageLoader2.getInstance().display(getContext(), userIcon,
                    logoUrl, R.drawable.item_user_icon_placeholder_color);

            paint.setTextSize(tipText.getTextSize());
            paint.setColor(tipText.getTextColors().getDefaultColor());
            paint.setTextAlign(Paint.Align.LEFT);
            String nickName = (mediaUser == null ? "" : mediaUser.getNickName());
            String tipContent = "";

            // With more than one user, name2Text shows the msg_fav_tip string with an empty tip
            // and the user count. The string used for measuring is the same format filled with the
            // real tip text.
            if (mPageConfig != null && mPageConfig.getUserCount() > 1) {
                String mFansInfo = getContext().getResources().getString(R.string.msg_fav_tip, "", (mPageConfig == null ? "" : String.valueOf(mPageConfig.getUserCount())));
                name2Text.setText(mFansInfo);
                tipContent = getContext().getResources().getString(R.string.msg_fav_tip, listener.getTipText(), (mPageConfig == null ? "" : String.valueOf(mPageConfig.getUserCount())));
            } else {
                name2Text.setText("");
                if (listener != null && !TextUtils.isEmpty(listener.getTipText())) {
                    tipContent = listener.getTipText();
                }
            }

            // The 1280 dip layout width is wide enough that the tip is laid out on a single line,
            // so the first line's width is the full text width.
            StaticLayout layout = new StaticLayout(tipContent, 0, tipContent.length(), paint,
                    UIUtils.dipToPx(AppContextHolder.getAppContext(), 1280), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);//转成行
            float lineWidth = layout.getLineWidth(0);//获取到宽度

            // The name may use the screen width minus the tip width minus 170 dip. On a 1080 px
            // screen at density 3 with a 300 px tip, that is 1080 - 300 - 510 = 270 px.
            int avalaibleWidth = (int) (UIUtils.getScreenWidth(AppContextHolder.getAppContext()) - lineWidth - UIUtils.dipToPx(AppContextHolder.getAppContext(), 170));
            nameText.setMaxWidth(avalaibleWidth);

            nameText.setText(nickName);
            // tipText shows only the raw tip text, while the measured string may also include the
            // user count.
            tipText.setText((listener != null && !TextUtils.isEmpty(listener.getTipText())) ? listener.getTipText() : "");
            line2Text.setText(listener == null ? "" : listener.getSubText());
        }

        // The media item is bound whether or not any users were listed.
        BbMediaItem mediaItem = (mPageConfig == null ? null : mPageConfig.getMediaItem());

        item.setMediaItem(mediaItem);
        // An existing media user is kept. Otherwise a new user holding only the video author's id
        // is set, and only if the media item has an author.
        if (item.getMediaUser() == null) {
            if (mediaItem != null && mediaItem.getBbMediaUser() != null) {
                BbMediaUser tmpUser = new BbMediaUser();
                tmpUser.setUserId(mediaItem.getBbMediaUser().getUserId());
                item.setMediaUser(tmpUser);
            }
        }

        String coverImgUrl = (mediaItem == null ? "" : mediaItem.getLogo());
        if (TextUtils.isEmpty(coverImgUrl)) {
            coverImgUrl = app.config.GlobalConfig2.getInstance().getString("bb_message_default_cover_url", "");
        }

        // The cover area is hidden only when there is neither a logo nor a configured default URL.
        coverView.setVisibility(TextUtils.isEmpty(coverImgUrl) ? View.GONE : View.VISIBLE);

        playIcon.setVisibility((mediaItem != null && mediaItem.isPlayable()) ? View.VISIBLE : View.GONE);

        ImageLoader2.getInstance().display(getContext(), coverImg,
                coverImgUrl, ImageOptions.getDefaultOptions());
    }

    @Override
    public void onClick2(View v) {
        // cardDataItem is the item last bound or assigned by the base class, so clicks act on the
        // current listener.
        FollowSelectListener listener = cardDataItem.getImageModel();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.user_icon_img || v.getId() == R.id.fav_msg_name_txt || v.getId() == R.id.fav_msg_name2_txt) {
            Map<String, String> params = new HashMap<>();
            String userId = KgUserInfo.getInstance().getUserId();
            params.put("userId", userId);
            // The avatar reports code 1 and either name view reports code 4.
            if (v.getId() == R.id.user_icon_img) {
                StatisticsReporter.getInstance().reportMessageClickWithId(1, listener.getMessageId());
            } else if (v.getId() == R.id.fav_msg_name_txt || v.getId() == R.id.fav_msg_name2_txt) {
                StatisticsReporter.getInstance().reportMessageClickWithId(4, listener.getMessageId());
            }

            PageConfig mPageConfig = (listener == null ? null : listener.getPageConfig());

            if (mPageConfig != null) {
                List<BbMediaUser> mUserList = (mPageConfig == null ? null : mPageConfig.getUserList());

                BbMediaUser mediaUser;
                // The avatar always opens the first user's info. Name clicks open a more-users
                // event when the count is above 1, and open the first user's info otherwise.
                if (v.getId() == R.id.user_icon_img) {
                    if (!CollectionUtil.empty(mUserList)) {
                        mediaUser = mUserList.get(0);
                        cardDataItem.setMediaUser(mediaUser);
                        postEvent(CardEvent.ShowUserInfo);
                    }
                } else {
                    if (mPageConfig.getUserCount() > 1) {
                        if (!CollectionUtil.empty(mUserList)) {
                            mediaUser = mUserList.get(0);
                            if (null != mediaUser) {
                                postEvent(new CardEventParams(CardEvent.cardEvent_To_Show_MSG_More_User));
                            }
                        }
                    } else {
                        if (!CollectionUtil.empty(mUserList)) {
                            mediaUser = mUserList.get(0);
                            if (null != mediaUser) {
                                cardDataItem.setMediaUser(mediaUser);
                                postEvent(CardEvent.ShowUserInfo);
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.video_caver_img) {
            StatisticsReporter.getInstance().reportMessageClickWithId(2, listener.getMessageId());
            // The media user is cleared before JumpDetails, which replaces the user that bindData
            // may have set.
            cardDataItem.setMediaUser((BbMediaUser) null);
            postEvent(new CardEventParams(CardEvent.JumpDetails));
        } else {
            StatisticsReporter.getInstance().reportMessageClickWithId(3, listener.getMessageId());
            cardDataItem.setMediaUser((BbMediaUser) null);
            postEvent(new CardEventParams(CardEvent.JumpDetails));
        }
    }
}
