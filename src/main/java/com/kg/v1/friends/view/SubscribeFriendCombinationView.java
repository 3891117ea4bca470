package com.kg.v1.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;

import common.model.PlaybackEvent;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

/**
 * The author row of a friends card: avatar, name and whether one follows them. In edit mode the
 * follow mark is hidden and a tap on the row goes to the card.
 */
public class SubscribeFriendCombinationView extends LinearLayout {

    private ImageView userIcon;
    private TextView userName;
    private TextView followText;

    public SubscribeFriendCombinationView(Context context) {
        this(context, null);
    }

    public SubscribeFriendCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.subscribe_friend_combination_view, this, true);
        userIcon = (ImageView) findViewById(R.id.friend_user_icon_img);
        userName = (TextView) findViewById(R.id.friend_user_name_txt);
        followText = (TextView) findViewById(R.id.friend_follow_txt);
    }

    /**
     * The row's side padding (dp), the name's text size (sp) and the row's height (dp).
     */
    public void initViewStyle(int paddingDp, int nameTextSizeSp, int heightDp) {
        int padding = UIUtils.dipToPx(getContext(), paddingDp);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSizeSp);
        setMinimumHeight(UIUtils.dipToPx(getContext(), heightDp));
    }

    public void bindData(BbMediaItem mediaItem) {
        BbMediaUser user = mediaItem == null ? null : mediaItem.getBbMediaUser();
        userName.setText(user == null || user.getNickName() == null ? "" : user.getNickName());
        ImageLoader2.getInstance().display(getContext(), userIcon, user == null ? "" : user.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);
        BbMediaRelation relation = mediaItem == null ? null : mediaItem.getBbMediaRelation();
        updateFollowState(relation != null && relation.getFollow());
    }

    public void updateFollowState(boolean follow) {
        followText.setText(follow ? R.string.play_list_subscribe_already : R.string.play_list_subscribe);
        followText.setSelected(follow);
    }

    /**
     * The card hands on its video's playback events; the author row shows nothing of them.
     */
    public void onPlaybackEvent(PlaybackEvent event) {
    }

    public void setEditMode(boolean editMode, View.OnClickListener cardListener) {
        followText.setVisibility(editMode ? GONE : VISIBLE);
        setOnClickListener(editMode ? cardListener : null);
        setClickable(editMode);
    }

    /**
     * Lets go of the avatar before the card shows other data.
     */
    public void recycle() {
        userIcon.setImageDrawable(null);
    }
}
