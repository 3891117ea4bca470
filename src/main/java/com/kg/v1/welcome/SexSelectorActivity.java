/*
 * Shows a gender-choice guide screen and stores the answer as an int under "sex_select_value" in
 * ConfigManager: -1 for skipped, 1 or 2 for the two choices, and 0 for never answered.
 * startIfNeeded opens it only when the server flag equals 1, the enter type is 1 and the stored
 * value is 0. Tapping a choice plays a short scale animation, and only when it ends are the value
 * saved, synced to the server and reported, and the screen closed with a custom exit transition.
 */
package com.kg.v1.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig2;

import com.lanveto.player.R;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.base.BaseBusinessActivity;

import config.ConfigManager;

import video.yixia.tv.bbuser.extra.UserProtocolController;

public class SexSelectorActivity extends BaseBusinessActivity implements View.OnClickListener {
    private static String TAG = "SexSelectorActivity";
    private ViewHolder views;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writing -1 as soon as the screen opens marks it as seen, so hasSelectedSex becomes true
        // and startIfNeeded will not reopen it even if the user leaves without choosing.
        ConfigManager.getInstance().putInt("sex_select_value", -1);
        setContentView(R.layout.kg_sex_selector_guide_ui);
        views = new ViewHolder(this);
        views.manButton.setOnClickListener(this);
        views.womanButton.setOnClickListener(this);
        views.jumpButton.setOnClickListener(this);
        StatisticsReporter.getInstance().reportGenderPageShow();
    }

    @Override
    public void onClick(View v) {
        // The three id checks are separate ifs, but each tapped view matches only one id. Skip
        // stores -1 again before closing and reporting.
        if (v.getId() == R.id.tv_btn_jump) {
            ConfigManager.getInstance().putInt("sex_select_value", -1);
            exitActivity();
            StatisticsReporter.getInstance().reportGenderSkipClick();
        }

        if (v.getId() == R.id.iv_sex_man) {
            // The work waits for the end of the animation, so the value is stored about 200 ms
            // after the tap rather than on the tap itself.
            playScaleAnimation(v, new OnViewSelectedListener() {
                @Override
                public void onViewSelected(View v) {
                    ConfigManager.getInstance().putInt("sex_select_value", 1);
                    // The choice is saved to ConfigManager before the server sync call is made.
                    UserProtocolController.syncSexToServer();
                    exitActivity();
                    StatisticsReporter.getInstance().reportGenderClick(1);
                }
            });
        }

        if (v.getId() == R.id.iv_sex_weman) {
            playScaleAnimation(v, new OnViewSelectedListener() {
                @Override
                public void onViewSelected(View v) {
                    ConfigManager.getInstance().putInt("sex_select_value", 2);
                    UserProtocolController.syncSexToServer();
                    exitActivity();
                    StatisticsReporter.getInstance().reportGenderClick(2);
                }
            });
        }
    }

    public void exitActivity() {
        finish();
        // Replaces the default transition with no enter animation and the
        // sex_selector_from_up_to_down exit animation.
        overridePendingTransition(0, R.anim.sex_selector_from_up_to_down);
    }

    /**
     * Caches the view lookups. It must be built after setContentView, otherwise findViewById finds
     * no views.
     */
    static class ViewHolder {
        TextView jumpButton;
        ImageView manButton;
        ImageView womanButton;
        TextView manLabel;
        TextView womanLabel;
        RelativeLayout selectorLayout;
        TextView tipsText;
        TextView titleText;

        ViewHolder(Activity parent) {
            jumpButton = parent.findViewById(R.id.tv_btn_jump);
            manButton = parent.findViewById(R.id.iv_sex_man);
            womanButton = parent.findViewById(R.id.iv_sex_weman);
            manLabel = parent.findViewById(R.id.tv_sex_man);
            womanLabel = parent.findViewById(R.id.tv_sex_weman);
            selectorLayout = parent.findViewById(R.id.layout_selector);
            tipsText = parent.findViewById(R.id.tv_tips);
            titleText = parent.findViewById(R.id.tv_title);
        }
    }


    /**
     * Any stored value other than 0 counts, so the -1 written for a skipped or merely shown screen
     * counts as answered. Only the default 0 means the screen never opened.
     */
    private static boolean hasSelectedSex() {
        return ConfigManager.getInstance().getInt("sex_select_value", 0) != 0;
    }

    public static Animation playScaleAnimation(final View v, final OnViewSelectedListener listener) {
        // Grows the view from 80% to full size, scaling around its own center point.
        final ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);     // 定义动画持续的时间
        animation.startNow();
        // The listener sits on the inner ScaleAnimation. onAnimationEnd hands the tapped view to
        // the callback, and with a null listener the animation just plays.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onViewSelected(v);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The scale animation is wrapped in an AnimationSet that shares one interpolator, and the
        // set is what gets started on the view.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(animation);
        v.startAnimation(as);
        as.start();
        return animation;
    }

    public interface OnViewSelectedListener {
        public void onViewSelected(View v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen and is reported as a skip click, but it stores nothing new; the
        // -1 written in onCreate remains.
        super.onBackPressed();
        StatisticsReporter.getInstance().reportGenderSkipClick();
    }

    public static void startIfNeeded(Context context) {
        // Server flag; only the value 1 enables the guide, and a null context also skips it.
        int state = GlobalConfig2.getInstance().getInt("bobo.guide.sex.selecte", 0);

        if (state == 1 && context != null) {
            // Only enter type 1 shows the guide; every other enter type returns without launching
            // it.
            if (EnterTypeManager.getInstance().getEnterType() != 1) {
                return;
            }
            if (hasSelectedSex()) {
                return;
            }
            context.startActivity(new Intent(context, SexSelectorActivity.class));
        }
    }
}
