/*
 * Shows a follow-feed bubble with an unread-message count and a user avatar, both taken from the
 * card's ActionInfo. initViews looks up the child views and wires the tip row's click. bindData
 * then hides or shows the bubble and fills it for each card. A click on the tip row reaches
 * onClick2, which reports a statistics event and has the feed player manager restore its state for
 * the hosting Activity.
 */
package com.kg.v1.card.follow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.ActionInfo;
import com.kg.v1.view.CircleImageView;

import tv.yixia.component.third.image.ImageLoader;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;

public class FollowMsgUpdateTipView extends AbsCardItemViewForMain {

    private FrameLayout rootLayout;
    private LinearLayout tipLayout;
    private CircleImageView userIconView;
    private TextView tipText;

    /**
     * Kept from construction and passed to the image loader in bindData.
     */
    private final Context context;

    public FollowMsgUpdateTipView(Context context) {
        this(context, null);
    }

    public FollowMsgUpdateTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowMsgUpdateTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.view_tip_layout_root);
        tipLayout = (LinearLayout) findViewById(R.id.view_tip_ly);
        userIconView = (CircleImageView) findViewById(R.id.view_user_icon_img);
        tipText = (TextView) findViewById(R.id.view_tip_tx);
        tipLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friend_msg_update_tip_view;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        // The root also gets this listener, but onClick2 acts only on the tip row's id, so root
        // taps do nothing.
        rootLayout.setOnClickListener(this);
        if (cardDataItem.isSelected()) {
            rootLayout.setVisibility(GONE);
        } else {
            rootLayout.setVisibility(VISIBLE);
        }
        ActionInfo info = cardDataItem.getActionInfo();
        if (info != null) {
            int unreadCount = info.getUnreadCount();
            // Counts above 99 are capped: 150 gives "99+", 99 gives "99".
            String unreadText = (unreadCount <= 99) ? String.valueOf(unreadCount) : "99+";
            tipText.setText(String.format(getContext().getString(R.string.follow_feed_msg_tip), unreadText));

            // getUser() is not null-checked here, so ActionInfo must carry a user. Only a null
            // icon is guarded.
            String avatar = info.getUser().getUserIcon();
            if (avatar == null) {
                avatar = "";
            }
            ImageLoader.getInstance().loadImage(context, userIconView, avatar, R.drawable.item_user_icon_placeholder_color);
        }
    }


    @Override
    public void onClick2(View v) {
        // Root-layout clicks also arrive here and fall through with no effect.
        if (v.getId() == R.id.view_tip_ly) {
            StatisticsReporter.getInstance().reportSourceEvent("follow_bubble_click", 5);
            // The cast needs the view to be built with an Activity context, or it throws
            // ClassCastException.
            FeedPlayerManager.getInstance().restoreState((Activity) getContext());
        }
    }
}
