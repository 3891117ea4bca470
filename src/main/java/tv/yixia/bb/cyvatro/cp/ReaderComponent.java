package tv.yixia.bb.cyvatro.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.reader.ReaderCodes;
import app.reader.ReaderService;
import event.EventBus2;
import tracking.RewardAdController;
import tv.yixia.bb.cyvatro.activity.BookStoreActivity;

/**
 * The reader component's service, as the host reaches it through ReaderManager: it opens the book
 * store, takes the host's callback for ComponentRouter, and hands the result of a reward video
 * back to the reader page that asked for it ("rewardAdVideoPlayFinish", with rewardVerify), and
 * the reader's figures to the reward task that asks for them (RewardAdController).
 */
public class ReaderComponent implements ReaderService {

    public static final String EVENT_REWARD_FINISH = "rewardAdVideoPlayFinish";

    @Override
    public void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BookStoreActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setCallback(ReaderCodes callback) {
        ComponentRouter.getInstance().setCallback(callback);
    }

    @Override
    public Bundle invoke(Context context, String from, Bundle data) {
        if (TextUtils.equals(from, AFTER_REWARD_AD_ACTION)) {
            EventBus2.getInstance().postWithData(EVENT_REWARD_FINISH, data == null ? new Bundle() : data);
        } else if (TextUtils.equals(from, GET_USER_ACTION_STATISTIC_ACTION)) {
            return RewardAdController.getInstance().collect();
        }
        return null;
    }
}
