/*
 * Binds a system message into a card that has two text views and no taps. initViews finds the tip
 * and second-line views in the system-message layout. bindData then writes into them, so it relies
 * on initViews having run first.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.model.FollowSelectListener;

import video.yixia.tv.bbfeedplayer.R;

/**
 * System message of the message list (message type 4): its text and second line; it has no
 * sender and nothing to open.
 */
public class SystemMsgCardViewImpl extends AbsCardItemViewForMain {

    private TextView tipText;
    private TextView line2Text;

    public SystemMsgCardViewImpl(Context context) {
        super(context);
    }

    public SystemMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMsgCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        tipText = (TextView) findViewById(R.id.system_msg_tip_txt);
        line2Text = (TextView) findViewById(R.id.system_msg_line2_txt);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_system_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FollowSelectListener message = item.getImageModel();
        // A missing message or missing text sets an empty string, so a reused card never keeps the
        // previous message's text; the second line follows the same rule.
        tipText.setText(message == null || message.getTipText() == null ? "" : message.getTipText());
        line2Text.setText(message == null || message.getSubText() == null ? "" : message.getSubText());
    }
}
