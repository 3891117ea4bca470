package tv.yixia.base.push.bean;

/**
 * One message of the app's own push channel: its id and its body as the server sent it.
 */
public class XPushMessage {

    public long msgId;
    private byte[] body;

    public XPushMessage() {
    }

    public XPushMessage(long msgId, byte[] body) {
        this.msgId = msgId;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
