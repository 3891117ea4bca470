/*
 * Shows a user row with avatar, nickname, optional signature and, for non-fan cards, an update
 * line. The card type picks the data source: KgUserFansTT cards read icon and name from the nested
 * BbMediaUser, and other cards use the details object's own fields. On a fan-card click the nested
 * user's identity is copied into the details before ShowUserInfo is posted. Handlers then find id,
 * name and icon in the same fields for both card types.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.view.CircleImageView;

import tv.yixia.component.third.image.ImageLoader;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class KgUserCardViewImplTT extends AbsCardItemViewForMain {
    private CircleImageView userIcon;
    private TextView updateInfo;
    private TextView title , subtitle;

    public KgUserCardViewImplTT(Context context) {
        super(context);
    }

    public KgUserCardViewImplTT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgUserCardViewImplTT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userIcon = (CircleImageView)findViewById(R.id.user_logo_img);
        updateInfo = (TextView)findViewById(R.id.update_info_txt);
        title = (TextView)findViewById(R.id.title_txt);
        subtitle = (TextView)findViewById(R.id.title2_txt);
        // Only taps on item_container reach onClick2. The row's other children get no listener
        // here.
        findViewById(R.id.item_container).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_card_item_follow_user;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        final BbMediaUserDetails userDetails = cardDataItem.getMediaUserDetails();
        if (userDetails != null) {
            // Compares the stored item type with the enum's ordinal. The check reads the field
            // this.cardDataItem, not the parameter.
            if (this.cardDataItem.getItemType() == CardType.KgUserFansTT.ordinal()){
                updateInfo.setVisibility(View.GONE);
                // getUser() is not null-checked in this branch, unlike in onClick2.
                ImageLoader.getInstance().loadImage(getContext(),userIcon, userDetails.getUser().getUserIcon(), R.drawable.item_user_icon_placeholder_color);
                title.setText(StringUtils.maskNull(userDetails.getUser().getNickName()));
                String subtitleText = userDetails.getSignature();
                // A null or empty signature hides the subtitle. It is set VISIBLE again explicitly
                // because an earlier bind may have hidden it.
                if (StringUtils.isEmpty(subtitleText)) {
                    subtitle.setVisibility(View.GONE);
                } else {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(subtitleText);
                }
            }else {
                ImageLoader.getInstance().loadImage(getContext(),userIcon, userDetails.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
                title.setText(StringUtils.maskNull(userDetails.getNickName()));
                String subtitleText = userDetails.getSignature();
                if (StringUtils.isEmpty(subtitleText)) {
                    subtitle.setVisibility(View.GONE);
                } else {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(subtitleText);
                }
                // Any Throwable in this block is swallowed, leaving updateInfo visible with
                // whatever text it already had.
                try {
                    // Made visible again because the fan branch sets it GONE on the same view.
                    updateInfo.setVisibility(View.VISIBLE);
                    String newUpdateTime = userDetails.getNewUpdateTime();
                    // Both empty and "0" mean no update and show the tv_no_update text. Any other
                    // value is shown as given.
                    if (!TextUtils.isEmpty(newUpdateTime) && !TextUtils.equals(newUpdateTime, "0")) {
                        updateInfo.setText(userDetails.getNewUpdateTime());
                    }else {
                        updateInfo.setText(getContext().getResources().getString(R.string.tv_no_update));
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }

    @Override
    public void onClick2(View v) {
        // With no card bound, a click does nothing and posts no event.
        if (cardDataItem != null){
            BbMediaUserDetails userDetails = cardDataItem.getMediaUserDetails();
            // getMediaUserDetails() may be null. The new-update flag is cleared
            // before the event is posted.
            if (userDetails != null) {
                userDetails.setNewUpdate(false);
            }
            // Copies id, nickname, icon, status and official flag from the nested user. This only
            // happens when that user exists and the card is a fan card.
            if (userDetails != null && cardDataItem.getItemType() == CardType.KgUserFansTT.ordinal()) {
                BbMediaUser bbMediaUser = userDetails.getUser();
                if (bbMediaUser != null) {
                    userDetails.setUserId(bbMediaUser.getUserId());
                    userDetails.setNickName(bbMediaUser.getNickName());
                    userDetails.setUserIcon(bbMediaUser.getUserIcon());
                    userDetails.setStatus(bbMediaUser.getStatus());
                    userDetails.setOfficial(bbMediaUser.isOfficial());
                }
            }
            postEvent(CardEvent.ShowUserInfo);
        }
    }
}
