/*
 * Shows a floating tip bubble above a target view in an activity's content layer, with its text
 * taken from global config. show checks a business switch, a stored flag and the target's
 * visibility, then builds a new layout, adds it to android.R.id.content, measures it and centers
 * it over the target. The static instance field holds the most recently built bubble, so
 * setFloatVisibility, dismiss and isShowing can reach it. dismiss detaches it and writes the flag
 * as false, after which show returns null.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig2;

import prefs.PreferenceStore;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonUtils;

public class RedPacketFloatTipsLayout extends RelativeLayout {
    private View floatView;

    /**
     * Set in init to the most recently constructed bubble; the static helpers act on it.
     */
    public static RedPacketFloatTipsLayout instance;

    private TextView tipText;

    public RedPacketFloatTipsLayout(Context context) {
        super(context);
        init();
    }

    public RedPacketFloatTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketFloatTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        instance = this;
        // Inflating with this as root attaches the layout to this view and returns this, so
        // floatView is the view itself.
        floatView = LayoutInflater.from(getContext()).inflate(R.layout.kg_user_task_tips_view, this);
    }

    /**
     * Keeps the layout's default text when the "bobo_task_tip_msg" value is empty.
     */
    public void bindTipMessage() {
        if (floatView != null) {
            tipText = (TextView) floatView.findViewById(R.id.tv_msg);
            String tipTextStr = GlobalConfig2.getInstance().getString("bobo_task_tip_msg", "");
            if (!TextUtils.isEmpty(tipTextStr)) {
                tipText.setText(tipTextStr);
            }
        }
    }

    public static void setFloatVisibility(int visibility) {
        if (instance != null && instance.getParent() != null) {
            instance.setVisibility(visibility);
        }
    }

    public static void dismiss() {
        if (instance != null) {
            ViewGroup parent = (ViewGroup) instance.getParent();
            if (parent != null) {
                // instance is cleared only when it was attached; a detached instance stays set,
                // but the flag below is written either way.
                parent.removeView(instance);
                instance = null;
            }
            PreferenceStore.getInstance().putBoolean("bb_redpacket_float_tips_flag", false);
        }
    }

    public static View show(Activity activity, View targetView) {
        View float_view = null;
        // Returns null without building anything when this switch is off, when the stored flag is
        // false (as dismiss leaves it) or when the target is GONE.
        if (!GlobalConfig2.getInstance().getBoolean("bobo_task_tip_open", false)) {//控制业务线开关
            return float_view;
        }
        if (!PreferenceStore.getInstance().getBoolean("bb_redpacket_float_tips_flag", true)) {//是否在线下开关
            return float_view;
        }
        if (targetView.getVisibility() == View.GONE) {
            return float_view;
        }
        // Removes the previous instance from its parent before a new one is built, so only one
        // bubble stays attached.
        if (instance != null && instance.getParent() != null) {
            ((ViewGroup) instance.getParent()).removeView(instance);
        }
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (decorView == null) {
            return float_view;
        }
        RedPacketFloatTipsLayout floatView = new RedPacketFloatTipsLayout(activity);
        floatView.bindTipMessage();
        decorView.addView(floatView);
        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the bubble
        // take its natural size.
        int sizeSpecAtMost = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
        floatView.measure(sizeSpecAtMost, sizeSpecAtMost);

        // Centers the bubble on the target with integer halves: target x 100, width 40 and bubble
        // width 120 give 100 - (60 - 20) = 60.
        floatView.setX(targetView.getX() - (floatView.getMeasuredWidth() / 2 - targetView.getMeasuredWidth() / 2));
        // Uses the y of the target's parent minus the bubble height, then moves it down by 6dp so
        // the bubble overlaps that parent slightly.
        floatView.setY(((View) targetView.getParent()).getY() - floatView.getMeasuredHeight() + CommonUtils.dipToPx(activity, 6));

        float_view = floatView;

        return float_view;
    }

    public static boolean isShowing() {
        // True only while attached and VISIBLE; setFloatVisibility can hide it without detaching
        // it.
        return instance != null && instance.getParent() != null && instance.getVisibility() == View.VISIBLE;
    }
}
