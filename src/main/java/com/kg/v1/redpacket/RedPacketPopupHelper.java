/*
 * Decides which red-packet popup, if any, to show for a given source. showPopup builds an
 * ExcuteConditionLogic, loads user state, sets the condition type to the source and returns
 * isAvailable(). The logic's callback routes a qualifying node to a dialog by its client type, and
 * it calls markDialogShown only when a dialog path was taken.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.adolescent.AdolescentModeHelper;

import com.kg.v1.model.RedPacketNode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RedPacketPopupHelper {

    public static final String KEY_FROM = "from";
    public static final String KEY_TYPE = "type";
    public static final String KEY_HAS_CODE = "hascode";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA2 = "data2";
    public static final String KEY_EXT = "ext";
    public static final String KEY_IS_AUTO = "is_auto";
    public static final String KEY_RECORD_ACTION = "record_action";
    public static final String KEY_POP_FOR = "pop_for";

    // 来源
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_SPLASH = 1;


    // 红包类型
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    // 弹窗类型
    public static final int POP_FOR_DEFAULT = 1;
    public static final int POP_FOR_TWO = 2;

    // 存储弹出状态
    public static final int RECORD_ONE = 1;
    public static final int RECORD_TWO = 2;
    public static final int RECORD_THREE = 3;

    private @PopupSource int state = FROM_DEFAULT;

    @Retention(RetentionPolicy.SOURCE)
    @interface PopupSource {}

    public RedPacketPopupHelper self() {
        this.state = state;
        return this;
    }

    public boolean showPopup(final Activity activity, final @PopupSource int from) {

        ExcuteConditionLogic<RedPacketNode> logic = new ExcuteConditionLogic<RedPacketNode>() {

            @Override
            void onConditionResult(boolean conditionResult, RedPacketNode data) {
                if (data != null && conditionResult) {
                    // When adolescent monitoring is on, client types 6, 3 and 5 are blocked. For
                    // example, type 6 yields canShow false, while type 7 still shows.
                    boolean canShow = !AdolescentModeHelper.getInstance().isMonitoringEnabled()
                            || (data.getClientType() != 6
                            && data.getClientType() != 3
                            && data.getClientType() != 5);
                    if (canShow) {
                        if (data.getClientType() == 7) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(KEY_FROM, from);
                            // Type 7 opens the entrance dialog with type TYPE_THREE + 5 = 8 and
                            // pop_for 0.
                            bundle.putInt(KEY_TYPE, TYPE_THREE + 5);
                            bundle.putInt(KEY_POP_FOR,  POP_FOR_DEFAULT - 1);
                            bundle.putParcelable(KEY_DATA, data);
                            RedPacketEntranceDialog.show(activity, bundle);
                        } else if (data.getClientType() == 3) { // 签到
                            RedPacketSignDialog.show(activity);
                        } else if (data.getClientType() == 4) { // 手机号授权弹窗
                            RedpacketPhoneBindDialog.launch(activity);
                        } else {
                            if (data.getClientType() == 5) {
                                RedPacketInvitationCodeDialog.show(activity);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt(KEY_FROM, from);
                                bundle.putInt(KEY_TYPE, data.getClientType());
                                // pop_for is 1 for a selected node and 0 otherwise.
                                bundle.putInt(KEY_POP_FOR, data.isSelected() ? POP_FOR_DEFAULT: POP_FOR_DEFAULT - 1);
                                bundle.putParcelable(KEY_DATA, data);
                                // 来源为 4 且 subtitle 为 taskCenterPopup 时，弹出渠道选择弹窗
                                if (from == 4 && TextUtils.equals(data.getSubtitle(), "taskCenterPopup")){
                                   RedPacketChannelDialog.Companion.show(activity, bundle);
                                } else {
                                    RedPacketEntranceDialog.show(activity, bundle);
                                }
                                // Type 6 opens the entrance or channel dialog above and then also
                                // asks UserTaskGuideDialog to show if eligible.
                                if (data!= null && data.getClientType() == 6){ // 用户任务引导
                                    UserTaskGuideDialog.showIfEligible(activity, null);
                                }
                            }
                        }
                        // Not reached when data is null, the condition fails or monitoring blocks
                        // the type.
                        ExcuteConditionLogic.markDialogShown();
                    }
                }
            }
        };
        return logic
                .loadUserState()
                .setConditionType(from)
                .isAvailable();
    }
}
