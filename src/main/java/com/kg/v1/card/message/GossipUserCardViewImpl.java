/*
 * Reads the gossip entry from the item's model info and binds its user plus up to three followed
 * users from the gossip content's user list. Each step allows a missing info, gossip, user or
 * content, falling back to empty text, an empty icon address or hidden slots. Taps carry only an
 * index, so the event's receiver picks the user.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.model.FeedCommentInfo;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * Gossip card of users (type 2010): the user it is about, then up to three users they followed.
 * A tap on the user opens their page (ShowUserInfo, arg1 -1), on a followed user that user's page
 * (arg1 = its index in the gossip content's users).
 */
public class GossipUserCardViewImpl extends AbsCardItemViewForMain {

    private ImageView userIcon;
    private TextView userName;
    /**
     * Three slots; the slot index doubles as the list index, so binding and clicks must keep the
     * same order.
     */
    private ImageView[] followedIcons;

    public GossipUserCardViewImpl(Context context) {
        super(context);
    }

    public GossipUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipUserCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_user_view;
    }

    @Override
    protected void initViews() {
        userIcon = (ImageView) findViewById(R.id.gossip_user_icon_img);
        userName = (TextView) findViewById(R.id.gossip_user_name_txt);
        followedIcons = new ImageView[]{(ImageView) findViewById(R.id.gossip_followed_user_1),
                (ImageView) findViewById(R.id.gossip_followed_user_2), (ImageView) findViewById(R.id.gossip_followed_user_3)};
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        for (ImageView icon : followedIcons) {
            icon.setOnClickListener(this);
        }
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FeedCommentInfo info = item.getModelInfo();
        FeedCommentInfo.Gossip gossip = info == null ? null : info.getGossip();
        BbMediaUser user = gossip == null ? null : gossip.getUser();
        // A null user or a null nickname both show an empty name rather than keeping text from an
        // earlier bind.
        userName.setText(user == null || user.getNickName() == null ? "" : user.getNickName());
        // With no user, the loader is given an empty address rather than a null one, along with
        // the placeholder.
        ImageLoader2.getInstance().display(getContext(), userIcon, user == null ? "" : user.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);

        List<BbMediaUser> users = gossip == null || gossip.getContent() == null ? null : gossip.getContent().getUsers();
        for (int i = 0; i < followedIcons.length; i++) {
            // Followed slots use GONE, not INVISIBLE, so the row collapses; e.g. one followed user
            // shows slot 0 and removes slots 1 and 2 from the layout, while a list of five shows
            // only its first three.
            BbMediaUser followed = users != null && i < users.size() ? users.get(i) : null;
            if (followed == null) {
                followedIcons[i].setVisibility(View.GONE);
            } else {
                followedIcons[i].setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(getContext(), followedIcons[i], followed.getUserIcon(),
                        R.drawable.item_user_icon_placeholder_color);
            }
        }
    }

    @Override
    public void onClick2(View v) {
        if (v == userIcon || v == userName) {
            postEvent(CardEvent.ShowUserInfo, -1);
            return;
        }
        // The index is posted without checking the list again; a slot hidden by GONE receives no
        // taps, so only bound slots reach this loop.
        for (int i = 0; i < followedIcons.length; i++) {
            if (v == followedIcons[i]) {
                postEvent(CardEvent.ShowUserInfo, i);
                return;
            }
        }
    }
}
