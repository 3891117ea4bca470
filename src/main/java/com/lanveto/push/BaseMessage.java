package com.lanveto.push;

/**
 * The fields every channel's message shares. A channel subclass supplies its payload (mMessage or
 * a String) and its body; BaseMsgParser fills the rest from that body. The class is concrete so
 * that a message stored as JSON (without its payload) can be read back as a BaseMessage.
 */
public class BaseMessage<T> implements IMessage<T> {

    protected String mId;
    protected String mMsgId;
    protected String title;
    protected String content;
    protected String image;
    protected int showType;
    protected int contentType;
    protected int soundType;
    protected int goldNum;
    protected boolean nowJump;
    protected String body;

    @Override
    public T getMessage() {
        return null;
    }

    @Override
    public void setMessage(T message) {
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * A message read back from storage has no payload, so its body is the one kept at parse time.
     */
    @Override
    public String getMsgBody() {
        return body;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getConetnt() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public int getShowType() {
        return showType;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public int getSoundType() {
        return soundType;
    }

    @Override
    public int getGoldNum() {
        return goldNum;
    }

    @Override
    public boolean isNowJump() {
        return nowJump;
    }

    @Override
    public void setNowJump(boolean nowJump) {
        this.nowJump = nowJump;
    }
}
