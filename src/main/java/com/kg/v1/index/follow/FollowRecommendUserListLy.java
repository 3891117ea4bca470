package com.kg.v1.index.follow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.view.CircleImageView;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The users recommended after a follow, side by side under the followed user (in a card, a search
 * result or a video's details): each with portrait and name. The list shows only with users to
 * show; while it shows, the space view given with them is hidden. The callback hears each time
 * the list shows or hides, since the height of what holds it changes.
 */
public class FollowRecommendUserListLy extends LinearLayout {

    public interface FollowRecommendCallback {
        void resetAutoScroll();
    }

    private LinearLayout usersContainer;
    private FollowRecommendCallback followRecommendCallback;

    public FollowRecommendUserListLy(Context context) {
        super(context);
    }

    public FollowRecommendUserListLy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the title and the row of users, once. */
    public void initView() {
        if (usersContainer != null) {
            return;
        }
        setOrientation(VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(R.string.follow_recommend_user_title);
        title.setTextColor(Color.parseColor("#FF3B424C"));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding / 2, padding, padding / 2);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        usersContainer = new LinearLayout(getContext());
        usersContainer.setOrientation(HORIZONTAL);
        scrollView.addView(usersContainer);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFollowRecommendCallback(FollowRecommendCallback callback) {
        this.followRecommendCallback = callback;
    }

    /**
     * Shows the users (cards of recommended users, or their details) when show is true and there
     * are some, else hides the list; spaceView (may be null) takes the list's place while it is
     * hidden. source is the statistics source of the page the list is on (1 feed, 6 search, 33
     * details).
     */
    public void updateRecommendList(boolean show, View spaceView, List<?> users, int source) {
        initView();
        usersContainer.removeAllViews();
        if (show && users != null) {
            for (Object user : users) {
                BbMediaUserDetails details = user instanceof CardDataItemForMain
                        ? ((CardDataItemForMain) user).getMediaUserDetails()
                        : user instanceof BbMediaUserDetails ? (BbMediaUserDetails) user : null;
                if (details != null) {
                    usersContainer.addView(createUserView(details));
                }
            }
        }
        boolean visible = usersContainer.getChildCount() > 0;
        setVisibility(visible ? VISIBLE : GONE);
        if (spaceView != null) {
            spaceView.setVisibility(visible ? GONE : VISIBLE);
        }
        if (followRecommendCallback != null) {
            followRecommendCallback.resetAutoScroll();
        }
    }

    private View createUserView(BbMediaUserDetails user) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        item.setPadding((int) (10 * density), 0, (int) (10 * density), (int) (8 * density));
        ImageView portrait = new CircleImageView(getContext());
        int size = (int) (48 * density);
        item.addView(portrait, new LayoutParams(size, size));
        ImageLoader2.getInstance().loadImage(getContext(), portrait, user.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);
        TextView name = new TextView(getContext());
        name.setText(user.getNickName());
        name.setTextColor(Color.parseColor("#FF3B424C"));
        name.setSingleLine(true);
        name.setMaxWidth((int) (72 * density));
        item.addView(name);
        return item;
    }
}
