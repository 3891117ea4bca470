package com.kg.v1.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.model.ShareConfig;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.mirovex.v3.model.media.BbMediaUserDetails;

/**
 * The mine page's link entry (invitation): it shows the activity item of the red-packet
 * configuration's share settings ("act" of hot_act) once that configuration is there, tagged with
 * its jump URL. visible records whether there is such an item, so the page can show the entry
 * again after adolescent mode hid it.
 */
public class MineInvitatPartView extends LinearLayout implements MineSection {

    /** Whether the entry has an item to show; the page reads it after hiding the entry. */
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
        ShareConfig config = RedPacketConfiguration.getInstance().getExtraInfo();
        ShareConfig.ShareItem item = config != null ? config.activity : null;
        visible = item != null;
        if (visible) {
            titleView.setText(item.title);
            summaryView.setText(item.desc);
            setTag(item.jumpUrl);
        }
        setVisibility(visible ? VISIBLE : GONE);
    }
}
