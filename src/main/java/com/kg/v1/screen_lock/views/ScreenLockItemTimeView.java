package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveto.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock of the lock page (HH:mm). It stays shown when the header collapses, as a tap on it
 * scrolls the feed back.
 */
public class ScreenLockItemTimeView extends ScreenLockBaseItemView {

    private TextView timeText;

    public ScreenLockItemTimeView(Context context) {
        super(context);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_item_time;
    }

    @Override
    protected void initView() {
        timeText = (TextView) findViewById(R.id.tv_time);
        onTimeChanged();
    }

    public void onTimeChanged() {
        timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    @Override
    public void onOffsetChanged(float ratio) {
    }
}
