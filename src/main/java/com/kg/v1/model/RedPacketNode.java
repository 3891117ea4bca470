/*
 * Holds one configured entry's display text, treasure-box timing and ad slot ids. Three static
 * parsers build it from config JSON, and it is passed between Android components as a Parcelable.
 * parseEntry, parseAdConfig and parseTreasure each create a fresh node and fill only their own
 * subset of fields. Every other field keeps its Java default or whatever ICoinNode starts with.
 * Nodes can be chained through nextNode, and a whole chain is parcelled by nesting each node
 * inside the one before it, so writeToParcel and the Parcel constructor must keep the same field
 * order after the ICoinNode part handled by super.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirovex.v3.model.commmon.ICommonVideoAdBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Extends ICoinNode, which supplies setImageUrl and setJumpUrl and is parcelled before this
 * class's own fields; the ICommonVideoAdBean overrides below hand out the ad slot ids and taskId.
 */
public class RedPacketNode extends ICoinNode implements ICommonVideoAdBean {

    /**
     * parseEntry stores -1 when showNumber is absent, while parseTreasure never sets it and leaves
     * 0, so a missing key reads as -1 or 0 depending on which parser built the node.
     */
    private int showNumber;//限制次数
    private int clientType;//位置
    private boolean share;//是否可以分享

    /**
     * parseEntry stores an empty string when btnText is absent; nodes from the other two parsers
     * keep null.
     */
    private String btnText;//按钮上的文案

    private String entryName;//入口名称
    private String entryId;//入口id

    private String summary;//摘要
    private String imageUrl2;//图片url
    private String subtitle;

    /**
     * Both times are kept as the raw strings from the JSON; nothing in this class parses them.
     */
    private String addTime;//入库时间
    private String updateTime;//修改时间
    private int status;//状态

    /**
     * Only parseTreasure fills this, with -1 when the key is absent, so an absent key can be told
     * apart from a sent 0.
     */
    private int treasureStatus;//宝箱状态

    /**
     * Read with optLong, so a missing or non-numeric countdown becomes 0.
     */
    private long countdown;//宝箱倒计时

    /**
     * No parser sets this; it changes only through setAutoOpen or when read back from a parcel.
     */
    private boolean autoOpen;//自动领取

    private int style;//样式

    /**
     * Filled only by parseAdConfig and returned by getTaskId for the ad bean interface.
     */
    private String taskId;//激励广告id

    private int interval;//轮询定时

    /**
     * No parser touches this; it starts false and changes only through setSelected or the value
     * carried in a parcel.
     */
    private boolean selected = false;
    /** The entry's JSON as the config gave it (parseEntry); the live plugin reads the wallet's. */
    private String content;
    /**
     * Set only through setNextNode or the Parcel constructor; parcelling this node writes every
     * following node nested inside it, one level per link.
     */
    private RedPacketNode nextNode;//链表，下一个节点


    /**
     * True only when the JSON onOff is exactly 1; parseAdConfig never sets it, so ad-config nodes
     * always hold false.
     */
    protected boolean enabled;//启用禁用开关

    /**
     * These four plain fields carry no Gson annotations and are filled by parseAdConfig or their
     * setters.
     */
    private String gdtPid;
    private String ttPid;
    private String lysPid;
    private String baiduPid;

    @Expose
    @SerializedName(value = "ttFullPid")
    private String ttFullPid;

    @Expose
    @SerializedName(value = "sigmobFullPid")
    private String lysFullPid;

    @Expose
    @SerializedName(value = "sigmobPid2")
    private String lysPid2;

    @Expose
    @SerializedName(value = "baiduPid2")
    private String baiduPid2;

    @Expose
    @SerializedName(value = "gdtPid2")
    private String gdtPid2;

    @Expose
    @SerializedName(value = "ttPid2")
    private String ttPid2;
    @Expose
    @SerializedName(value = "ttFullPid2")
    private String ttFullPid2;
    @Expose
    @SerializedName(value = "sigmobFullPid2")
    private String lysFullPid2;

    public void setLysPid2(String lysPid2) {
        this.lysPid2 = lysPid2;
    }

    public void setBaiduPid2(String baiduPid2) {
        this.baiduPid2 = baiduPid2;
    }

    public void setGdtPid2(String gdtPid2) {
        this.gdtPid2 = gdtPid2;
    }

    public void setTtPid2(String ttPid2) {
        this.ttPid2 = ttPid2;
    }

    @Override
    public String getLysPid2() {
        return lysPid2;
    }

    @Override
    public String getGdtPid2() {
        return gdtPid2;
    }

    @Override
    public String getBaiduPid2() {
        return baiduPid2;
    }

    @Override
    public String getTtPid2() {
        return ttPid2;
    }

    @Override
    public String getTtFullPid2() {
        return ttFullPid2;
    }

    @Override
    public String getLysFullPid2() {
        return lysFullPid2;
    }

    @Override
    public String getTtFullPid() {
        return ttFullPid;
    }

    @Override
    public String getLysFullPid() {
        return lysFullPid;
    }

    @Override
    public String getLysPid() {
        return lysPid;
    }

    @Override
    public String getGdtPid() {
        return gdtPid;
    }

    public void setGdtPid(String gdtPid) {
        this.gdtPid = gdtPid;
    }

    @Override
    public String getTtPid() {
        return ttPid;
    }

    public void setTtPid(String ttPid) {
        this.ttPid = ttPid;
    }

    /**
     * Returns the same field as getLysPid but is not one of the interface overrides.
     */
    public String peekLysPid() {
        return lysPid;
    }

    public void setLysPid(String lysPid) {
        this.lysPid = lysPid;
    }

    @Override
    public String getBaiduPid() {
        return baiduPid;
    }

    public void setBaiduPid(String baiduPid) {
        this.baiduPid = baiduPid;
    }

    public void setTtFullPid2(String ttFullPid2) {
        this.ttFullPid2 = ttFullPid2;
    }

    public void setLysFullPid2(String lysFullPid2) {
        this.lysFullPid2 = lysFullPid2;
    }

    public void setTtFullPid(String ttFullPid) {
        this.ttFullPid = ttFullPid;
    }

    public void setLysFullPid(String lysFullPid) {
        this.lysFullPid = lysFullPid;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getTaskId() {
        return this.taskId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    /**
     * A red packet entry is titled by its entry name.
     */
    @Override
    public String getTitle() {
        return entryName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTreasureStatus() {
        return treasureStatus;
    }

    public void setTreasureStatus(int treasureStatus) {
        this.treasureStatus = treasureStatus;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Replaces any existing link, so the rest of the old chain is no longer reachable from this
     * node.
     */
    public void setNextNode(RedPacketNode nextNode) {
        this.nextNode = nextNode;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * null marks the end of a chain.
     */
    public RedPacketNode getNextNode() {
        return nextNode;
    }

    /**
     * Returns null for a null object, otherwise a new node with the entry fields filled; missing
     * string keys come back from optString as empty strings, not null.
     */
    public static RedPacketNode parseEntry(JSONObject jsonObject) {
        RedPacketNode redPacketNode;
        if (jsonObject == null) {
            redPacketNode = null;
        } else {
            redPacketNode = new RedPacketNode();
            // The raw JSON text is kept before any field is read.
            redPacketNode.content = jsonObject.toString();
            redPacketNode.setEntryId(jsonObject.optString("entryId"));
            redPacketNode.setEntryName(jsonObject.optString("entryName"));
            // Only 1 enables the entry: a missing key defaults to 0, and any other number, such as
            // 2, also leaves it disabled.
            redPacketNode.setEnabled(jsonObject.optInt("onOff", 0) == 1);
            redPacketNode.setSummary(jsonObject.optString("summary"));
            redPacketNode.setImageUrl(jsonObject.optString("imageUrl"));
            // jumpUrl is written only when non-empty, so a missing key keeps what ICoinNode
            // already holds instead of overwriting it with an empty string.
            if (!TextUtils.isEmpty(jsonObject.optString("jumpUrl"))) {
                redPacketNode.setJumpUrl(jsonObject.optString("jumpUrl"));
            }
            redPacketNode.setAddTime(jsonObject.optString("addTime"));
            redPacketNode.setUpdateTime(jsonObject.optString("updateTime"));
            redPacketNode.setStatus(jsonObject.optInt("status"));
            redPacketNode.setShowNumber(jsonObject.optInt("showNumber", -1));
            redPacketNode.setClientType(jsonObject.optInt("clientType"));
            redPacketNode.setShare(jsonObject.optBoolean("isShare"));
            // interval defaults to 1 here but to 0 in parseTreasure, so the same missing key
            // yields different values depending on the parser.
            redPacketNode.setInterval(jsonObject.optInt("interval", 1));
            redPacketNode.setBtnText(jsonObject.optString("btnText", ""));

        }
        return redPacketNode;
    }

    /**
     * Returns null for a null object, otherwise a node holding only ad settings: image, link,
     * style, task id and every ad slot id. Entry fields stay at defaults, and content is not
     * filled.
     */
    public static RedPacketNode parseAdConfig(JSONObject jsonObject) {
        RedPacketNode redPacketNode;
        if (jsonObject == null) {
            redPacketNode = null;
        } else {
            redPacketNode = new RedPacketNode();
            redPacketNode.setImageUrl(jsonObject.optString("imageUrl"));
            // Written even when empty, unlike in parseEntry and parseTreasure, so a missing
            // jumpUrl sets an empty string.
            redPacketNode.setJumpUrl(jsonObject.optString("jumpUrl"));
            // A missing style becomes 0.
            redPacketNode.setStyle(jsonObject.optInt("style", 0));
            redPacketNode.setTaskId(jsonObject.optString("taskId"));
            redPacketNode.setGdtPid(jsonObject.optString("gdtPid"));
            redPacketNode.setTtPid(jsonObject.optString("ttPid"));
            redPacketNode.setLysPid(jsonObject.optString("sigmobPid"));
            redPacketNode.setBaiduPid(jsonObject.optString("baiduPid"));
            redPacketNode.setTtFullPid(jsonObject.optString("ttFullPid"));
            redPacketNode.setLysFullPid(jsonObject.optString("sigmobFullPid"));
            redPacketNode.setGdtPid2(jsonObject.optString("gdtPid2"));
            redPacketNode.setTtPid2(jsonObject.optString("ttPid2"));
            redPacketNode.setLysPid2(jsonObject.optString("lysPid2"));
            redPacketNode.setBaiduPid2(jsonObject.optString("baiduPid2"));
            redPacketNode.setTtFullPid2(jsonObject.optString("ttFullPid2"));
            redPacketNode.setLysFullPid2(jsonObject.optString("sigmobFullPid2"));
        }
        return redPacketNode;
    }

    /**
     * Returns null for a null object, otherwise a node with parseEntry's shared fields plus
     * imageUrl2, treasureStatus, countdown and interval. showNumber, clientType, share, btnText
     * and content are never read here, so they keep 0, false or null.
     */
    public static RedPacketNode parseTreasure(JSONObject jsonObject) {
        RedPacketNode redPacketNode;
        if (jsonObject == null) {
            redPacketNode = null;
        } else {
            redPacketNode = new RedPacketNode();
            redPacketNode.setEntryId(jsonObject.optString("entryId"));
            redPacketNode.setEntryName(jsonObject.optString("entryName"));
            redPacketNode.setEnabled(jsonObject.optInt("onOff", 0) == 1);
            redPacketNode.setSummary(jsonObject.optString("summary"));
            redPacketNode.setImageUrl(jsonObject.optString("imageUrl"));
            if (!TextUtils.isEmpty(jsonObject.optString("jumpUrl"))) {
                redPacketNode.setJumpUrl(jsonObject.optString("jumpUrl"));
            }
            redPacketNode.setAddTime(jsonObject.optString("addTime"));
            redPacketNode.setUpdateTime(jsonObject.optString("updateTime"));
            redPacketNode.setStatus(jsonObject.optInt("status"));
            redPacketNode.setImageUrl2(jsonObject.optString("imageUrl2"));
            redPacketNode.setTreasureStatus(jsonObject.optInt("treasureStatus", -1));
            redPacketNode.setCountdown(jsonObject.optLong("countdown"));
            // No default is passed, so a missing interval becomes 0.
            redPacketNode.setInterval(jsonObject.optInt("interval"));
        }
        return redPacketNode;
    }


    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ICoinNode's state first, then every field of this class in a fixed order that the
     * Parcel constructor reads back one for one; adding or reordering a write without the matching
     * read shifts every later value. Booleans are written as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.subtitle);
        dest.writeString(this.entryName);
        dest.writeString(this.summary);
        dest.writeString(this.imageUrl2);
        dest.writeString(this.addTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
        dest.writeInt(this.treasureStatus);
        dest.writeLong(this.countdown);
        dest.writeByte(this.autoOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showNumber);
        dest.writeInt(this.clientType);
        dest.writeByte(this.share ? (byte) 1 : (byte) 0);
        dest.writeInt(this.interval);
        dest.writeString(this.entryId);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.btnText);
        dest.writeString(this.taskId);
        dest.writeInt(this.style);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.gdtPid);
        dest.writeString(this.ttPid);
        dest.writeString(this.lysPid);
        dest.writeString(this.lysPid2);
        dest.writeString(this.baiduPid2);
        dest.writeString(this.gdtPid2);
        dest.writeString(this.ttPid2);
        dest.writeString(this.baiduPid);
        dest.writeString(this.ttFullPid);
        dest.writeString(this.lysFullPid);
        dest.writeString(this.ttFullPid2);
        dest.writeString(this.lysFullPid2);
        dest.writeString(this.content);
        // The next node writes itself through this same method, so the whole chain after this node
        // is nested in this parcel; a null link is written as null and ends it.
        dest.writeParcelable(this.nextNode, flags);
    }

    /**
     * The no-argument constructor used by all three parsers.
     */
    public RedPacketNode() {
        selected = false;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; super(in) must come first because
     * ICoinNode's part was written first. The selected value read later replaces the false set
     * here.
     */
    protected RedPacketNode(Parcel in) {
        super(in);
        this.selected = false;
        this.subtitle = in.readString();
        this.entryName = in.readString();
        this.summary = in.readString();
        this.imageUrl2 = in.readString();
        this.addTime = in.readString();
        this.updateTime = in.readString();
        this.status = in.readInt();
        this.treasureStatus = in.readInt();
        this.countdown = in.readLong();
        this.autoOpen = in.readByte() != 0;
        this.showNumber = in.readInt();
        this.clientType = in.readInt();
        this.share = in.readByte() != 0;
        this.interval = in.readInt();
        this.entryId = in.readString();
        this.enabled = in.readByte() != 0;
        this.btnText = in.readString();
        this.taskId = in.readString();
        this.style = in.readInt();
        this.selected = in.readByte() != 0;
        this.gdtPid = in.readString();
        this.ttPid = in.readString();
        this.lysPid = in.readString();
        this.lysPid2 = in.readString();
        this.baiduPid2 = in.readString();
        this.gdtPid2 = in.readString();
        this.ttPid2 = in.readString();
        this.baiduPid = in.readString();
        this.ttFullPid = in.readString();
        this.lysFullPid = in.readString();
        this.ttFullPid2 = in.readString();
        this.lysFullPid2 = in.readString();
        this.content = in.readString();
        // Uses this class's loader to rebuild the linked node, which recurses through this
        // constructor once per link.
        this.nextNode = in.readParcelable(RedPacketNode.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild nodes from a parcel; newArray supplies
     * typed arrays.
     */
    public static final Parcelable.Creator<RedPacketNode> CREATOR = new Parcelable.Creator<RedPacketNode>() {
        @Override
        public RedPacketNode createFromParcel(Parcel source) {
            return new RedPacketNode(source);
        }

        @Override
        public RedPacketNode[] newArray(int size) {
            return new RedPacketNode[size];
        }
    };
}
