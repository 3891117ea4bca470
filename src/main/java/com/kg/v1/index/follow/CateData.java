package com.kg.v1.index.follow;

/**
 * A recommended channel category of the follow page (FeedCardParser.parseCateList): its name,
 * channel id, position in the server's list, the page it was asked for and the URL of its users.
 */
public class CateData {
    public String name;
    public String channelId;
    public int index;
    public String source;
    public String url;
}
