/*
 * Shows the nickname and signature from the item's user details in two text lines and makes the
 * whole card one tap target for the address-book event. The click sends only the event type and
 * takes no action for any single user.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The address book entry among the recommended users (FollowRecommendContactBook): its name and
 * line from the item's user details; a tap asks to show the address book (SHOW_CONTACT).
 */
public class FollowRecommendContactBookCardView extends AbsCardItemViewForMain {

    /**
     * Both are looked up once in initViews and rewritten on every bind.
     */
    private TextView nameText;
    private TextView describeText;

    public FollowRecommendContactBookCardView(Context context) {
        super(context);
    }

    public FollowRecommendContactBookCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowRecommendContactBookCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_follow_recommend_contact_book_view;
    }

    @Override
    protected void initViews() {
        nameText = (TextView) findViewById(R.id.contact_book_name_txt);
        describeText = (TextView) findViewById(R.id.contact_book_describe_txt);
        // The listener is on the card itself, so a tap anywhere on it posts SHOW_CONTACT.
        setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        BbMediaUserDetails details = item.getMediaUserDetails();
        // Missing details clear both lines to the empty string, so a rebind never leaves earlier
        // text in place.
        nameText.setText(details == null ? "" : details.getNickName());
        describeText.setText(details == null ? "" : details.getSignature());
    }

    @Override
    public void onClick2(View v) {
        postEvent(CardEvent.SHOW_CONTACT);
    }
}
