/*
 * Supplies the reader module with the device id and the user's nickname, and starts a reward video
 * ad for reader action 2306 using the book and statistics data from the argument bundle.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.reader.ReaderCodes;
import com.kg.v1.ad.BbRewardVideoAdActivity;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import appcontext.AppContextHolder;
import config.DeviceInfo;

import video.yixia.tv.bbuser.extra.KgUserInfo;

public class BookCooperation extends AbstractBusinessCallback implements ReaderCodes {

    @Override
    public String getValue(int type) {
        // Delegates with arg1 0 and arg2 null; no case uses those two arguments.
        return getValueWithArgs(type, 0, null);
    }

    @Override
    public String getValueWithArgs(int type, int arg1, String arg2) {
        String result = null;

        // 1793 returns the device id from the application context and 1794 the user's nickname;
        // any other type returns null.
        switch (type) {
            case 1793:
                result = DeviceInfo.getDeviceId(AppContextHolder.getAppContext());
                break;
            case 1794:
                result = KgUserInfo.getInstance().getNickName();
                break;
        }

        return result;
    }

    @Override
    public Bundle handleAction(int type, Bundle arguments) {
        // Routes every action through handleNativeAction with a null context.
        return this.handleNativeAction(null, type, arguments);
    }

    @Override
    public void onShare(Activity activity, Bundle arguments) {

    }

    @Override
    public void openScheme(Activity activity, String url) {

    }

    @Override
    public Bundle handleNativeAction(Context context, int actionId, Bundle arguments) {
        switch (actionId) {
            case 2306:
                BbAdParamsObj bbAdParamsObj = new BbAdParamsObj(128, 1000);
                // A null arguments bundle makes getString throw. The exception is only printed,
                // and the ad is still started with whatever fields were set before it.
                try {
                    bbAdParamsObj.setJsonParams(arguments.getString("_bookData"));
                    bbAdParamsObj.setStatisticParams(arguments.getString("_statisticExtras"));
                    bbAdParamsObj.setTtPid("YOUR_TT_PID");
                    bbAdParamsObj.setSigmobPid("YOUR_SIGMOB_PID");
                    bbAdParamsObj.setGdtPid("YOUR_GDT_PID");
                    bbAdParamsObj.setBaiduPid("YOUR_BAIDU_PID");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                BbRewardVideoAdActivity.startRewardVideoAd(context, bbAdParamsObj);
                break;
        }

        // Every action id, 2306 included, ends with the superclass result.
        return super.handleNativeAction(context, actionId, arguments);
    }
}
