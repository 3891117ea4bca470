/*
 * Parcelable state of one content page: its identity (url, title, cateId, type), refresh and
 * visibility counters, display-title options and paging cursors. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. loadMoreTimes, topicId, nextPage and
 * pageToken are never parcelled, so after a round trip they hold their field initial values (0,
 * null, 1, null). getCateKey derives the key that both getDisplayTitle and getRefreshTimeKey build
 * on.
 */
package com.mirovex.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PageDataModel  implements Parcelable {

    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_ALT = 1;

    /**
     * Of these codes only TYPE_CODE_12 changes behaviour here, through getCateKey.
     */
    public static final String TYPE_CODE_12 = "12";
    public static final String TYPE_CODE_13 = "13";
    public static final String TYPE_CODE_14 = "14";

    /**
     * Rebuilds instances through the Parcel constructor; the field layout that constructor expects
     * is set by writeToParcel.
     */
    public static final Parcelable.Creator<PageDataModel> CREATOR = new Parcelable.Creator<PageDataModel>() {
        @Override
        public PageDataModel createFromParcel(Parcel in) {
            return new PageDataModel(in);
        }

        @Override
        public PageDataModel[] newArray(int size) {
            return new PageDataModel[size];
        }
    };

    private String pageUrl;
    public String pageTitle;
    public String cateId;
    public String type;

    public long lastUpdateTime;
    public long lastExitAppTime;
    public int  firstEnterHasUpdate;
    public int  refreshTimes;
    public int sessionCount;
    public long startVisibleTime;
    private boolean customTitleEnabled;
    public int orderIndex;
    private boolean selected;
    public String customTitle;
    public String broadcastOrderId;
    /**
     * Starts at 1 in every constructor and, unlike nextPage, is carried through the Parcel.
     */
    public int pageIndex = 1;
    public String channelUserId;
    public String channelBodanCount;
    private String extra;
    /** Next pages loaded since the page was opened (refreshTimes counts the refreshes). */
    public int loadMoreTimes;
    public String topicId;
    /** The number of the next page to ask for, for a list paged by number (a user channel's tab). */
    public int nextPage = 1;
    /** The token of the next page of a list paged by token (the news channel). */
    private String pageToken;

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * The ConfigManager key under which the time of this page's last refresh is kept.
     */
    public String getRefreshTimeKey() {
        // For cateId "7" and type "12" the key is "kg_page_refresh_time_712"; with any other type
        // it is "kg_page_refresh_time_7".
        return "kg_page_refresh_time_" + getCateKey();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public PageDataModel() {
    }
    
    public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

    public PageDataModel(Parcel in) {
        // Read order mirrors writeToParcel exactly; moving or adding a field on only one side
        // shifts every later value.
        pageUrl = in.readString();
        pageTitle = in.readString();
        cateId = in.readString();
        type = in.readString();
        lastUpdateTime = in.readLong();
        lastExitAppTime = in.readLong();
        firstEnterHasUpdate = in.readInt();
        refreshTimes = in.readInt();
        sessionCount = in.readInt();
        startVisibleTime = in.readLong();
        // Booleans travel as ints, and anything other than 1 reads back as false.
        customTitleEnabled = in.readInt() == 1;
        orderIndex = in.readInt();
        selected = in.readInt() == 1;
        customTitle = in.readString();
        broadcastOrderId = in.readString();
        pageIndex = in.readInt();
        channelUserId = in.readString();
        channelBodanCount = in.readString();
        extra = in.readString();
    }

    public void setCateId(String cId) {
        cateId = cId;
    }

    public String getCateKey() {
        // Type "12" appends the type to the id: cateId "5" gives "512", any other type gives "5".
        // A null cateId with type "12" becomes "null12" through string concatenation.
        return TYPE_CODE_12.equals(type) ? (cateId + type) : cateId;
    }

    public String getDisplayTitle() {
        // When the custom title is off this falls back to the category key, not pageTitle; when it
        // is on, a null customTitle is returned as null.
        return customTitleEnabled ? customTitle : getCateKey();
    }

    public void setCustomTitleEnabled(boolean customTitleEnabled) {
        this.customTitleEnabled = customTitleEnabled;
    }

    public boolean isCustomTitleEnabled() {
        return customTitleEnabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getBroadcastOrderId() {
        return broadcastOrderId;
    }

    public void setBroadcastOrderId(String boId) {
        broadcastOrderId = boId;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 so the reader can compare with 1.
        dest.writeString(pageUrl);
        dest.writeString(pageTitle);
        dest.writeString(cateId);
        dest.writeString(type);
        dest.writeLong(lastUpdateTime);
        dest.writeLong(lastExitAppTime);
        dest.writeInt(firstEnterHasUpdate);
        dest.writeInt(refreshTimes);
        dest.writeInt(sessionCount);
        dest.writeLong(startVisibleTime);
        dest.writeInt(customTitleEnabled ? 1 : 0);
        dest.writeInt(orderIndex); 
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(customTitle);
        dest.writeString(broadcastOrderId);
        dest.writeInt(pageIndex);
        dest.writeString(channelUserId);
        dest.writeString(channelBodanCount);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out sessionCount, the custom-title fields, selected, orderIndex and extra.
        return "pageUrl : " + pageUrl + " pageTitle : " + pageTitle + " cateId : " + cateId + " type : " + type
                + " lastUpdateTime : " + lastUpdateTime + " lastExitAppTime : " + lastExitAppTime
                + " firstEnterHasUpdate : " + firstEnterHasUpdate + " refreshTimes : " + refreshTimes
                + " startVisibleTime : " + startVisibleTime + " broadcastOrderId : " + broadcastOrderId
                + " pageIndex : " + pageIndex + " channelUserId : " + channelUserId
                + " channelBodanCount : " + channelBodanCount;
    }

}
