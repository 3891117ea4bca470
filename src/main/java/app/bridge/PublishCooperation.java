/*
 * Answers the publish module's queries and actions. Value 20001 reports the head nav switch, and
 * action 20000 joins a topic's channel group and announces success on the EventBus. Action 20002
 * hands a bundle to UserChannelHomeFragment through a static field. Every query and action is
 * logged in debug builds, and handleAction returns null in every case.
 */
package app.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import common.model.ShareEvent;
import upload.UploadErrorCodes;
import com.mirovex.v1.model.RecommendResponse;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.UserChannelHomeFragment;
import com.kg.v1.mine.SocialActions;

import video.yixia.tv.lab.logger.DebugLog;

public class PublishCooperation extends AbstractBusinessCallback implements UploadErrorCodes {

    @Override
    public String getValue(int type) {

        return getValueWithArgs(type, 0, null);
    }

    @Override
    public String getValueWithArgs(int type, int arg1, String arg2) {
        if (DebugLog.isDebug()) {
            DebugLog.d("IPublishCooperation", "what = " + type + "; arg1 = " + arg1 + "; arg2 = " + arg2);
        }
        String value = null;
        switch (type) {
            case 20001:
                value = ChannelHelper.isHeadNavEnabled() ? "true" : "false";
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public Bundle handleAction(int type, Bundle bundle) {
        if (DebugLog.isDebug()) {
            DebugLog.d("IPublishCooperation", "what = " + type + "; bundle = " + bundle);
        }
        switch (type) {
            case 20000:
                // The topic id is final so that the callback can capture it; a null bundle or an
                // empty topicId skips the join.
                final String uid;
                if (bundle != null) {
                    uid = bundle.getString("topicId");
                } else {
                    uid = null;
                }
                if (!TextUtils.isEmpty(uid)) {
                    SocialActions.joinSelfChannelGroup(uid, true, new SocialActions.ResultCallback<Object, RecommendResponse>() {
                        @Override
                        public void onSuccess(Object data) {
                            // Success posts a ShareEvent with 1 and the topic id; failures are
                            // ignored.
                            ShareEvent shareEvent = new ShareEvent(1, uid);
                            EventBus.getDefault().post(shareEvent);
                        }

                        @Override
                        public void onFailure(RecommendResponse data) {

                        }

                        @Override
                        public Object getData() {
                            return null;
                        }
                    });
                }
                break;
            case 20002:
                // Stored in a static field for the fragment to read later; a null bundle replaces
                // any earlier value with null.
                UserChannelHomeFragment.pendingPlayBundle = bundle;
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onShare(Activity activity, Bundle arguments) {

    }

    @Override
    public void openScheme(Activity activity, String url) {

    }
}
