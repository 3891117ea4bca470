/*
 * Formats the current moment with a pattern from resources in the default locale, once when the
 * layout is ready and again on each onTimeChanged call. Nothing here schedules those calls, so the
 * text stays as last set until the owner makes one.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveto.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and weekday under the clock.
 */
public class ScreenLockItemDateView extends ScreenLockBaseItemView {

    private TextView dateText;

    public ScreenLockItemDateView(Context context) {
        super(context);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_item_date;
    }

    @Override
    protected void initView() {
        dateText = (TextView) findViewById(R.id.tv_date);
        // The first fill, so a date shows before any time broadcast arrives.
        onTimeChanged();
    }

    public void onTimeChanged() {
        dateText.setText(new SimpleDateFormat(getResources().getString(R.string.screen_lock_date_format),
                Locale.getDefault()).format(new Date()));
    }
}
