/*
 * Connects the com.coloros.mcssdk push SDK to the presenter contract. init checks device support
 * and registers with oAppKey and oAppSecret. On success it sets the device udid as the only alias
 * and reports the registration to PushClient under type 11. onResume queries the registration
 * again, handlerMsg forwards messages to the attached view, and stop and resume only log.
 */
package com.lanveto.push.opush;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.ArrayList;
import java.util.List;

public class OMessagePresenter implements IMsgPresenter<OMessage>,Unobfuscatable{

    public static final String TAG = "OPush";

    private IPushView mPushView;
    private Context mContext;

    @Override
    public void init(Context mContext) {
        L.e(TAG, "init opush++");
        this.mContext = mContext;
        if(SystemUitl.shouldInit(mContext)) {
            try {
                // On unsupported devices, init only logs and registers nothing.
                if(PushManager.isSupportPush(mContext)) {
                    L.e(TAG, "support opush++");
                    PushManager.getInstance().register(mContext, PushClient.shared().oAppKey, PushClient.shared().oAppSecret, new PushAdapter() {
                        @Override
                        public void onRegister(int code, String content) {
                            super.onRegister(code, content);
                            // Only code 0 counts as success; any other code logs the content, and
                            // PushClient is never told of the failure.
                            if (code == 0) {
                                // The alias list holds exactly one entry, the udid from
                                // PushClient, so pushes can be addressed to this device.
                                List<String> stringList = new ArrayList<>();
                                stringList.add(PushClient.shared().getUdid());
                                PushManager.getInstance().setAliases(stringList);
                                // Type 11 matches OMessage.getType, so PushClient can tell which
                                // channel registered.
                                PushClient.shared().onRegisterSucc(11, content);
                            } else {
                                L.e(TAG, "register opush err:" + content);
                            }
                        }

                        @Override
                        public void onSetAliases(int code, List<SubscribeResult> subtags) {
                            super.onSetAliases(code, subtags);
                            L.e(TAG, "onSetAliases opush :" + code);
                        }

                        @Override
                        public void onGetPushStatus(int code, int status) {
                            L.e(TAG, "onGetPushStatus opush :code:" + code + ";status:" + status);
                        }

                        @Override
                        public void onGetNotificationStatus(int code, int status) {
                            L.e(TAG, "onGetNotificationStatus opush :code:" + code + ";status:" + status);
                        }
                    });
                } else {
                    L.e(TAG, "not support opush++");
                }
            } catch (Exception ex) {
                L.e(TAG, "init opush err:" + ex);
                PushManager.getInstance().getRegister();
            }
        }
    }

    @Override
    public int getVersionCode() {
        return 1000;
    }

    @Override
    public String getVersionName() {
        return String.valueOf(1000);
    }

    @Override
    public void handlerMsg(OMessage oMessage) {
        if (mPushView != null) {
            mPushView.showMsg(mContext, oMessage);
        }
    }

    @Override
    public IMsgParser getMsgParser() {
        return new BaseMsgParser<>();
    }

    @Override
    public void attachView(IPushView iPushView) {
        this.mPushView = iPushView;
    }

    @Override
    public void onResume( Context mContext) {
        // This runs on every resume; the passed context is not used.
        PushManager.getInstance().getRegister();
    }

    @Override
    public void onPause( Context mContext) {

    }

    @Override
    public void reportClientState(int tag){
    }


    @Override
    public void stop() {
        // Only logs; no SDK call is made, unlike the other lifecycle paths.
        L.d(TAG, "stop opush");
    }

    @Override
    public void resume() {
        L.d(TAG, "resume opush");
    }

    @Override
    public void onClickMsg(String mid) {
        // Without a stored context it returns early; otherwise the click is only logged and never
        // reported to the SDK.
        if(mContext == null)
            return;
        L.d(TAG, "onClickMsg " + mid);
    }


}
