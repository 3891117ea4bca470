package com.lanveto.push;

/**
 * One push message of any channel. T is the channel's own payload; the fields below are read from
 * the payload's JSON body (getMsgBody) by the channel's IMsgParser.
 */
public interface IMessage<T> {

    T getMessage();

    void setMessage(T message);

    /**
     * The channel that delivered the message (11 for opush, 100 for xpush).
     */
    int getType();

    String getMsgBody();

    String getId();

    String getTitle();

    void setTitle(String title);

    String getConetnt();

    void setContent(String content);

    String getImage();

    int getShowType();

    int getContentType();

    void setContentType(int contentType);

    int getSoundType();

    int getGoldNum();

    boolean isNowJump();

    void setNowJump(boolean nowJump);
}
