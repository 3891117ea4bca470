package com.kg.v1.eventbus;

/**
 * Opens (mIsShowMore) or closes the follow-more panel. mIsAuto is false when the user asked for
 * it; followType -1 means any follow page.
 */
public class ShowMoreFollowEvent {
    public boolean mIsShowMore;
    public boolean mIsAuto = true;
    public boolean mIsCleanData;
    public boolean mIsFromHome;
    public int followType = -1;
}
