/*
 * Binds the gossip entry from the item's model info: its user's name and icon, an action line from
 * getActionTextId, and up to getCoverCount video covers from the gossip's media list. Subclasses
 * narrow the card by overriding those two methods; the one-video and publish cards show a single
 * cover with their own action text. Cover taps post JumpDetails with the cover index as the
 * position.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.model.FeedCommentInfo;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * Gossip card of several videos (type 1050 with more than one media): the user it is about, then
 * up to three video covers. The user opens the user's page (ShowUserInfo, arg1 -1); a cover opens
 * that video (JumpDetails, position = the cover's index).
 */
public class GossipVideoCardViewImpl extends AbsCardItemViewForMain {

    protected ImageView userIcon;
    protected TextView userName;
    protected TextView actionText;
    /**
     * Three cover slots; slot i shows media i, and that same index is the position sent when it is
     * tapped.
     */
    protected ImageView[] covers;

    public GossipVideoCardViewImpl(Context context) {
        super(context);
    }

    public GossipVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_video_view;
    }

    @Override
    protected void initViews() {
        userIcon = (ImageView) findViewById(R.id.gossip_user_icon_img);
        userName = (TextView) findViewById(R.id.gossip_user_name_txt);
        actionText = (TextView) findViewById(R.id.gossip_action_txt);
        covers = new ImageView[]{(ImageView) findViewById(R.id.gossip_cover_1),
                (ImageView) findViewById(R.id.gossip_cover_2), (ImageView) findViewById(R.id.gossip_cover_3)};
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        for (ImageView cover : covers) {
            cover.setOnClickListener(this);
        }
    }

    /**
     * How many covers the card shows.
     */
    protected int getCoverCount() {
        // Defaults to all three slots, and a subclass that returns fewer hides the rest; a value
        // above three acts like three, since binding loops over the array.
        return covers.length;
    }

    /**
     * String resource for the action line, set on every bind; subclasses return their own text.
     */
    protected int getActionTextId() {
        return R.string.gossip_action_videos;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FeedCommentInfo info = item.getModelInfo();
        FeedCommentInfo.Gossip gossip = info == null ? null : info.getGossip();
        BbMediaUser user = gossip == null ? null : gossip.getUser();
        userName.setText(user == null || user.getNickName() == null ? "" : user.getNickName());
        ImageLoader2.getInstance().display(getContext(), userIcon, user == null ? "" : user.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);
        // Set whether or not a gossip is present, so the action line shows even for an empty item.
        actionText.setText(getActionTextId());

        List<BbMediaItem> medias = gossip == null ? null : gossip.getMedias();
        for (int i = 0; i < covers.length; i++) {
            // A slot inside the count without media is INVISIBLE and keeps its space, and a slot
            // beyond the count is GONE; e.g. count 3 with two medias shows slots 0 and 1 and
            // leaves slot 2 blank, while count 1 with two medias shows slot 0 and removes slots 1
            // and 2.
            BbMediaItem media = medias != null && i < medias.size() && i < getCoverCount() ? medias.get(i) : null;
            if (media == null) {
                covers[i].setVisibility(i < getCoverCount() ? View.INVISIBLE : View.GONE);
            } else {
                covers[i].setVisibility(View.VISIBLE);
                // The cover image is the media's logo, loaded with the default image options
                // rather than the avatar placeholder.
                ImageLoader2.getInstance().display(getContext(), covers[i], media.getLogo(), ImageOptions.getDefaultOptions());
            }
        }
    }

    @Override
    public void onClick2(View v) {
        if (v == userIcon || v == userName) {
            postEvent(CardEvent.ShowUserInfo, -1);
            return;
        }
        for (int i = 0; i < covers.length; i++) {
            if (v == covers[i]) {
                CardEventParams params = new CardEventParams(CardEvent.JumpDetails);
                params.setPosition(i);
                postEvent(params);
                return;
            }
        }
    }
}
