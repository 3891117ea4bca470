package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveto.player.R;
import com.kg.v1.screen_lock.ScreenLockEvent;

/**
 * The battery of the header: the icon's fill, the charging flash, and the level with its status
 * text ("45% 电池养护中").
 */
public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {

    private BatteryProgressView progressView;
    private TextView batteryText;

    public ScreenLockItemBatteryView(Context context) {
        super(context);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_item_battery;
    }

    @Override
    protected void initView() {
        progressView = (BatteryProgressView) findViewById(R.id.battery_progress);
        batteryText = (TextView) findViewById(R.id.tv_battery);
    }

    /**
     * A null event (no battery broadcast yet) leaves the view as it is.
     */
    public void updateBattery(ScreenLockEvent event) {
        if (event == null) {
            return;
        }
        progressView.setProgress(event.batteryLevel);
        progressView.setStatus(event.chargeState);
        String status = event.batteryStatus == null ? "" : " " + event.batteryStatus;
        batteryText.setText(Math.round(event.batteryLevel * 100) + "%" + status);
    }
}
