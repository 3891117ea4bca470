package com.lanveto.push.mipush;

import com.lanveto.push.BaseMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * A message of the Xiaomi channel (type 1): the SDK's message, whose content is the JSON body.
 */
public class MiMessage extends BaseMessage<MiPushMessage> {

    private int type = 1;
    private MiPushMessage mMessage;

    @Override
    public MiPushMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(MiPushMessage message) {
        mMessage = message;
        mMsgId = message.getMessageId();
        mId = mMsgId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getMsgBody() {
        return mMessage == null ? body : mMessage.getContent();
    }
}
