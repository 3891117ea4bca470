/*
 * Lays out four fixed user slots, fills them in list order from the item's user details and hides
 * the rest, then maps a tapped slot back to the same index in that list. A tap writes the chosen
 * user into the item before posting, so the ShowUserInfo event goes out for an item that now holds
 * that user. The three arrays run in parallel: slot i is view, icon and name of list entry i.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A row of followed users (KgFollowUserList, FeedCardParser.toFollowUserCards with 4 columns): up
 * to four users of the item's user list, each with its avatar and name. A tap makes that user the
 * item's user and opens their page (ShowUserInfo).
 */
public class FollowUserListCardView extends AbsCardItemViewForMain {

    private View[] userViews;
    private ImageView[] userIcons;
    private TextView[] userNames;

    public FollowUserListCardView(Context context) {
        super(context);
    }

    public FollowUserListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUserListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_follow_user_list_card_view;
    }

    @Override
    protected void initViews() {
        userViews = new View[]{findViewById(R.id.follow_user_1), findViewById(R.id.follow_user_2),
                findViewById(R.id.follow_user_3), findViewById(R.id.follow_user_4)};
        userIcons = new ImageView[]{(ImageView) findViewById(R.id.follow_user_icon_1), (ImageView) findViewById(R.id.follow_user_icon_2),
                (ImageView) findViewById(R.id.follow_user_icon_3), (ImageView) findViewById(R.id.follow_user_icon_4)};
        userNames = new TextView[]{(TextView) findViewById(R.id.follow_user_name_1), (TextView) findViewById(R.id.follow_user_name_2),
                (TextView) findViewById(R.id.follow_user_name_3), (TextView) findViewById(R.id.follow_user_name_4)};
        // Listeners go on the slot containers only, so onClick2 compares the tapped view against
        // userViews alone.
        for (View userView : userViews) {
            userView.setOnClickListener(this);
        }
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        List<BbMediaUserDetails> users = item.getUserDetailsList();
        for (int i = 0; i < userViews.length; i++) {
            // A null list, or one shorter than four, leaves the later slots empty; e.g. two users
            // fill slots 0 and 1 and make slots 2 and 3 INVISIBLE, which keeps their space so the
            // first two stay in their columns. Entries past the fourth are never shown.
            BbMediaUserDetails user = users != null && i < users.size() ? users.get(i) : null;
            if (user == null) {
                userViews[i].setVisibility(View.INVISIBLE);
            } else {
                userViews[i].setVisibility(View.VISIBLE);
                userNames[i].setText(user.getNickName());
                ImageLoader2.getInstance().display(getContext(), userIcons[i], user.getUserIcon(),
                        R.drawable.item_user_icon_placeholder_color);
            }
        }
    }

    @Override
    public void onClick2(View v) {
        List<BbMediaUserDetails> users = cardDataItem.getUserDetailsList();
        for (int i = 0; i < userViews.length; i++) {
            // The list is read again at tap time; a tapped slot past its end, or a null list,
            // posts nothing.
            if (v == userViews[i] && users != null && i < users.size()) {
                // Order matters: the user is set on the same item the event is then posted for, so
                // the event goes out with the tapped user in place.
                cardDataItem.setMediaUserDetails(users.get(i));
                postEvent(CardEvent.ShowUserInfo);
                return;
            }
        }
    }
}
