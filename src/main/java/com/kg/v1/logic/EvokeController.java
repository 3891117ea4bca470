/*
 * Handles named wake-up events. For user_group_force_pull_up, it opens MainActivity from the
 * application context at most once per calendar day, if the config switch is on and the current
 * time passes the range check. It then records the launch time.
 */
package com.kg.v1.logic;

import android.content.Intent;
import android.text.format.DateUtils;

import com.kg.v1.MainActivity;

import java.util.Date;

import appcontext.AppContextHolder;
import date.DateHelper;
import app.config.GlobalConfig2;
import video.yixia.tv.lab.utils.IntentUtils;

public class EvokeController {

    public static final String FORCE_PULL_UP_KEY = "user_group_force_pull_up";

    private static class EvokeControllerHolder {
        static EvokeController instance = new EvokeController();
    }

    private EvokeController() {
    }

    public static EvokeController getInstance() {
        return EvokeControllerHolder.instance;
    }

    public void onEvent(String evoke) {
        // A switch on a null String throws NullPointerException; unknown keys do nothing.
        switch (evoke) {
            case FORCE_PULL_UP_KEY:
                tryEvokeOnUserPresent();
                break;
        }
    }

    private void tryEvokeOnUserPresent() {
        boolean isEnableEvokeOnUserPresent = GlobalConfig2.getInstance().getBoolean("bobo_evoke_application_on_user_present", false);
        if (isEnableEvokeOnUserPresent) {
            long record = GlobalConfig2.getInstance().getLong("bobo_evoke_application_user_present_record_time", 0);
            // A record of 0 is the epoch, so the first run is not today.
            boolean isToday = DateUtils.isToday(record);
            if (!isToday) {
                if (DateHelper.isInTimeRange(new Date(), "", "", "")) {
                    Intent intent = new Intent(AppContextHolder.getAppContext(), MainActivity.class);
                    // NEW_TASK is needed to start an activity from the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("welcome_start_type", 9);
                    IntentUtils.safeStartActivity(AppContextHolder.getAppContext(), intent);

                    // The time is stored only after a launch attempt, so a call outside the range
                    // can retry later the same day.
                    GlobalConfig2.getInstance().putLong("bobo_evoke_application_user_present_record_time", System.currentTimeMillis());
                }
            }
        }
    }
}
