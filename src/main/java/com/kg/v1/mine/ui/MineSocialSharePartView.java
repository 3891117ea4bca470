package com.kg.v1.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kg.v1.model.ShareConfig;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.mirovex.v3.model.media.BbMediaUserDetails;

/**
 * The mine page's social share row: it shows once the red-packet configuration's share settings
 * (hot_act) hold a share channel, and only in mode 1 (adolescent mode off).
 */
public class MineSocialSharePartView extends LinearLayout implements MineSection {

    /** 1: the row may show; other values keep it hidden. */
    private int mode = 1;
    private boolean hasChannels;

    public MineSocialSharePartView(Context context) {
        this(context, null);
    }

    public MineSocialSharePartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(mode == 1 && hasChannels ? VISIBLE : GONE);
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
        hasChannels = config != null && config.channels != null && !config.channels.isEmpty();
        updateVisibility();
    }
}
