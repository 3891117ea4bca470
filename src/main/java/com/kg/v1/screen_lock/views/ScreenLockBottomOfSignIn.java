/*
 * Builds the entry from a fixed layout and takes taps on the whole view, not just the title. Its
 * text is read from RedPacketConfiguration when the view is created and again each time
 * onRedPacketConfigUpdate is called. A tap only posts two ScreenLockEvents and leaves the rest to
 * their receivers.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.screen_lock.ScreenLockEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The sign-in entry of the coin bar: shows whether today is signed, and a tap closes the lock page
 * and opens the task tab (events 3 and 12), where the sign-in is done.
 */
public class ScreenLockBottomOfSignIn extends FrameLayout implements View.OnClickListener {

    private TextView titleView;

    public ScreenLockBottomOfSignIn(Context context) {
        super(context);
        init();
    }

    public ScreenLockBottomOfSignIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBottomOfSignIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.screen_lock_bottom_of_sign_in, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        setOnClickListener(this);
        // Has to follow the titleView lookup, because updateStatus writes to it.
        updateStatus();
    }

    private void updateStatus() {
        titleView.setText(RedPacketConfiguration.getInstance().isSignedToday()
                ? R.string.screen_lock_signed : R.string.screen_lock_sign_in);
    }

    /**
     * The event's contents are not read; the signed state is fetched again from
     * RedPacketConfiguration.
     */
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        // Posted on the default bus in this order, type 3 before type 12, and only the type is
        // carried.
        EventBus.getDefault().post(new ScreenLockEvent(3));
        EventBus.getDefault().post(new ScreenLockEvent(12));
    }
}
