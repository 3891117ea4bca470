package com.kg.v1.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.mirovex.v3.model.media.BbMediaUserDetails;

/**
 * The mine page's link entry (invitation): it shows the seventh red-packet node, the one that no
 * other row of the page shows, once the red-packet configuration is there. visible records whether
 * the node is enabled, so the page can show the entry again after adolescent mode hid it.
 */
public class MineInvitatPartView extends LinearLayout implements MineSection {

    /** Whether the entry has an enabled node to show; the page reads it after hiding the entry. */
    public boolean visible;

    private TextView titleView;
    private TextView summaryView;

    public MineInvitatPartView(Context context) {
        this(context, null);
    }

    public MineInvitatPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        summaryView = new TextView(context);
        addView(titleView);
        addView(summaryView);
        setVisibility(GONE);
    }

    @Override
    public void setUserDetails(BbMediaUserDetails userDetails) {
    }

    @Override
    public void updateUserInfo(boolean logined, BbMediaUserDetails userDetails) {
    }

    @Override
    public void clearUserInfo() {
    }

    @Override
    public void onAction(int action) {
        if (action != 1) {
            return;
        }
        RedPacketNode node = RedPacketConfiguration.getInstance().getNodeSeven();
        visible = node != null && node.isEnabled();
        if (visible) {
            titleView.setText(node.getEntryName());
            summaryView.setText(node.getSummary());
        }
        setVisibility(visible ? VISIBLE : GONE);
    }
}
