/*
 * Wraps an XPushMessage as a BaseMessage: setMessage stores it and copies its msgId, as text, into
 * both mMsgId and mId, and getMsgBody decodes the body bytes with the platform default charset.
 */
package tv.yixia.base.push.sdk;

import com.lanveto.push.BaseMessage;

import tv.yixia.base.push.bean.XPushMessage;

public class XMessage extends BaseMessage<XPushMessage> {
    private int type = 100;
    private XPushMessage mMessage;

    @Override
    public XPushMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(XPushMessage message) {
        mMessage = message;
        mMsgId = String.valueOf(message.msgId);
        mId = mMsgId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getMsgBody() {
        return new String(mMessage.getBody());
    }
}
