/*
 * DBFlow model row describing a channel tab, with static helpers that save and delete rows through
 * the generated ChannelRecord_Table properties. insertRecord fills some fields and saves one row;
 * the delete helpers and hasActiveAnswerLive build queries on groupName, contentName, recordId and
 * tabType. deleteExpired and hasActiveAnswerLive compare tabType with the current time in seconds,
 * so for those helpers tabType acts as an expiry time rather than a tab kind.
 */
package com.mirovex.v1.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.yixia.tv.lab.utils.StringUtils;

public class ChannelRecord extends BaseModel {
    private int recordId;

    public final static String TAB_INDEX = "index";

    public final static String TAB_HOT = "hot";

    public final static String TAB_FOLLOW = "follow";

    public final static String TAB_MINE = "mine";

    public final static String TAB_VIDEO = "video";

    /**
     * TAB_ANSWER_LIVE is what deleteAnswerLive and hasActiveAnswerLive match against contentName.
     */
    public final static String TAB_ANSWER_LIVE = "answerLive";

    public final static int PAGE_SIZE = 10;

    private String categoryName;

    /**
     * Has no members and, with SOURCE retention, is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabType {
    }

    private String subtitle;

    private String tabName;

    private String extraInfo;

    private int tabType;

    private String contentName;

    private String coverUrl;

    private String sourceTag;

    private String groupName;

    public ChannelRecord() {

    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String title) {
        this.categoryName = title;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int type) {
        this.tabType = type;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public static void insertRecord(String title, String subtitle, String contentName,
                                    String groupName, String sourceTag, int type) {
        ChannelRecord record = new ChannelRecord();
        // Only title and subtitle go through StringUtils.maskNull; the other strings are stored as
        // given, and recordId, tabName, extraInfo and coverUrl are left unset.
        record.setCategoryName(StringUtils.maskNull(title));
        record.setSubtitle(StringUtils.maskNull(subtitle));
        record.setContentName(contentName);
        record.setTabType(type);
        record.setGroupName(groupName);
        record.setSourceTag(sourceTag);
        // Saves on the calling thread, unlike deleteRecordById, which queues its delete with
        // async().
        record.save();
    }


    public static void deleteRecordById(int id) {
        // Ids of 0 or less skip the query entirely; the delete runs asynchronously, so the row may
        // still be there when the method returns.
        if (id > 0) {
            com.raizlabs.android.dbflow.sql.language.SQLite.delete(ChannelRecord.class)
                    .where(ChannelRecord_Table.recordId.eq(id)).async().execute();
        }
    }


    public static void deleteUnnamedTabs() {
        // SQL equality never matches NULL, so this removes rows whose groupName is the empty
        // string but keeps rows where it is null.
        com.raizlabs.android.dbflow.sql.language.SQLite.delete(ChannelRecord.class)
                .where(ChannelRecord_Table.groupName.eq("")).execute();
    }


    public static void deleteExpired() {
        // Milliseconds divided by 1000 give whole seconds, for example 1,500,000,000,123 ms
        // becomes 1,500,000,000.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Strictly less than: a row whose tabType equals the current second is kept.
        com.raizlabs.android.dbflow.sql.language.SQLite.delete(ChannelRecord.class)
                .where(ChannelRecord_Table.tabType.lessThan(timestamp)).execute();
    }


    public static void deleteAnswerLive() {
        // Removes every answerLive row, whatever its tabType.
        com.raizlabs.android.dbflow.sql.language.SQLite.delete(ChannelRecord.class)
                .where(ChannelRecord_Table.contentName.eq(TAB_ANSWER_LIVE)).execute();
    }

    public static boolean hasActiveAnswerLive() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Counts answerLive rows whose tabType is strictly later than now; any count above zero
        // means true.
        long rows =
                new com.raizlabs.android.dbflow.sql.language.Select(
                        com.raizlabs.android.dbflow.sql.language.Method.count())
                        .from(ChannelRecord.class).where(ChannelRecord_Table.tabType.greaterThan(timestamp))
                        .and(ChannelRecord_Table.contentName.eq(ChannelRecord.TAB_ANSWER_LIVE)).count();
        return rows > 0;
    }
}
