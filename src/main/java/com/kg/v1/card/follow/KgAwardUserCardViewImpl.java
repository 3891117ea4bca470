/*
 * Displays an award user row with avatar, nickname and award amount, taken from the card's media
 * user details. A click clears the user's new-update flag and posts ShowUserInfo. The skinned card
 * background and nickname text colour are applied when the view is attached, and skin attributes
 * are cleaned when it is detached.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class KgAwardUserCardViewImpl extends AbsCardItemViewForMain {
    private ImageView userLogo;
    private TextView username, updateInfo;

    public KgAwardUserCardViewImpl(Context context) {
        super(context);
    }

    public KgAwardUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgAwardUserCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.with(this).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
        // Needs username to be set by initViews before the view is attached.
        SkinManager.with(username).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    @Override
    protected void initViews() {
        userLogo = (ImageView)findViewById(R.id.user_logo_img);
        username = (TextView)findViewById(R.id.username_txt);
        updateInfo = (TextView)findViewById(R.id.update_info_txt);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_card_item_answer_user;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        final BbMediaUserDetails userDetails = cardDataItem.getMediaUserDetails();
        // With null details nothing is rebound, so the child views keep whatever they showed
        // before.
        if (userDetails != null) {
            ImageLoader.getInstance().loadImage(getContext(),userLogo, userDetails.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
            // maskNull keeps a null nickname from reaching setText. The icon URL is passed to the
            // loader unchecked.
            username.setText(StringUtils.maskNull(userDetails.getNickName()));
            updateInfo.setText(userDetails.getAwardAmount());
        }
    }

    @Override
    public void onClick2(View v) {
        // Reads the inherited cardDataItem field, not a parameter, so it reflects the card most
        // recently bound.
        final BbMediaUserDetails userDetails = cardDataItem.getMediaUserDetails();
        if (userDetails != null) {
            userDetails.setNewUpdate(false);
        }
        // The new-update flag is cleared before ShowUserInfo is posted, so handlers already see it
        // as false. getMediaUserDetails() may be null here, so it is checked first.
        postEvent(CardEvent.ShowUserInfo);
    }
}
