package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.card.view.AbsCardItemViewForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Divider of the message history: FeedCardParser.parseMessageHistory puts it after a group's head,
 * above the messages already read. It shows a fixed label and takes no data.
 */
public class MsgBlockReadHistoryCardViewImpl extends AbsCardItemViewForMain {

    public MsgBlockReadHistoryCardViewImpl(Context context) {
        super(context);
    }

    public MsgBlockReadHistoryCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgBlockReadHistoryCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_block_read_history_card_view;
    }
}
