/*
 * Holds the data of one card: its card and block types, the item it shows (media, ad, game,
 * comment, reply or user data), boolean state flags, play queues and lists of further cards. Most
 * members are plain getters and setters over private fields. The few with logic do four things:
 * keep a temporary media override apart from the main item, grow the next-item queue from either
 * end, empty the queues in place, and join cards into a doubly linked chain through prevCard and
 * nextCard. GroupCard/GroupDetail and ExtraCard/ExtraDetail wrap lists of this same class, so one
 * card can carry others.
 */
package com.app.ui.card;

import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v1.databases.model.MediaReadRecord;
import com.mirovex.v1.model.ExtraData;
import com.mirovex.v1.model.FriendListData;
import com.mirovex.v1.model.ItemInfo;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.game.BbGameItem;
import com.mirovex.v3.model.game.CMBbGameItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.card.CardDataItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kg.v1.model.ActionInfo;
import com.kg.v1.model.EntranceConfig;
import com.kg.v1.model.FeedCommentInfo;
import com.kg.v1.model.ImageModel;
import com.kg.v1.model.VideoWithUser;
import com.kg.v1.share.ShareWay;

import app.pager.PageConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;

public class CardDataItemForMain extends CardDataItem {

    /**
     * A single bit (0x0100, which is 256), so it can be OR-ed into an int flag set or tested there
     * without touching the low byte.
     */
    public static final int FLAG_HEADER = 0x0100;

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_GAME = 3;
    public static final int TYPE_COMMENT = 4;

    /**
     * Mutable int holder whose value starts at 0. Code holding the same instance sees one shared
     * count, as the public counter field does once it is assigned.
     */
    public static class IntBox {
        public int value = 0;
    }

    private int dataVersion;

    /**
     * Set only by the constructors, with no setter. Its ordinal is also what the superclass
     * receives, so the two always agree.
     */
    private CardType cardType;
    /**
     * Stays null when the one-argument constructor is used, and no setter exists to fill it later.
     */
    private BlockType blockType;
    /**
     * Read and written through both getComment/setComment and getCommentBean/setCommentBean. The
     * two pairs share this one field, so a write through either is seen by the other.
     */
    private CommentBean comment;
    /**
     * Likewise shared by getReply/setReply and getReplyBean/setReplyBean, just as getAdItem and
     * getAdBean both return adItem.
     */
    private ReplyBean reply;
    private List<CommentBean> comments;
    private MediaDetail feedItemInfo;
    private PageConfig feedStyle;
    private ExtraData extraData;
    private int status;
    private String title;
    private String extraText;
    private boolean expanded;
    private boolean selected;
    private boolean editMode;
    private boolean visible;
    private boolean liked;
    private boolean collected;
    /**
     * Stored as given by setPlayList and returned as is by getPlayList. Items appended by
     * addToPlayList therefore land in the caller's own list.
     */
    private List<BbMediaItem> playList;
    private List<BbMediaItem> relatedItems;
    /**
     * Null until the first updateNextItems call creates it. After that, clearQueues empties it but
     * never sets it back to null.
     */
    private List<BbMediaItem> nextItems;
    private List<BbMediaItem> prevItems;
    /**
     * clearQueues sets this to null together with emptying the two queues.
     */
    private BbMediaItem pendingItem;
    private BbMediaItem mediaItem;
    private List<ShowItem> tags = null;
    private FriendListData tagInfo;
    private EntranceConfig userInfo;
    private ImageModel imageModel;
    private BbMediaUser mediaUser;
    private CMBbGameItem cmGameItem;
    private UserFriendRelation statInfo;
    private FeedCommentInfo modelInfo;
    private ActionInfo actionInfo;
    /**
     * Override read first by getEffectiveMediaItem. setTempMediaItem keeps it null whenever it
     * would carry the same media id as mediaItem.
     */
    private BbMediaItem tempMediaItem;
    private BbGameItem gameItem;
    private BbMediaUserDetails mediaUserDetails;
    private List<BbMediaUserDetails> userDetailsList;
    private AdBean adItem;

    @Expose
    @SerializedName("object")
    private Object payload;
    /**
     * Starts at -1 until setPosition runs. adapterPosition and lastProgress below start at -1 the
     * same way.
     */
    private int position = -1;
    private int sortIndex;

    public boolean enabled = true;

    private int cardIndex;
    private int subIndex;

    /**
     * Never null: it starts empty, and setTagText turns null or empty input into the empty string.
     */
    private String tagText = "";
    private int lastProgress = -1;

    public ShareWay shareWay;
    public IntBox counter;
    public ItemInfo itemInfo;

    private boolean refreshing = false;
    public boolean loading = false;

    private boolean pending;
    private Map<String, String> extras;
    private int regionIndex;

    private boolean hidden;

    private int adapterPosition = -1;

    private MediaReadRecord mediaRecord;
    private boolean downloadEnabled;
    private GroupCard groupCard;
    private ExtraCard extraCard;

    /**
     * A card that groups a main video with the users' videos around it and the cards related to it.
     */
    public static class GroupCard {
        private GroupDetail groupDetail;

        public GroupDetail getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(GroupDetail groupDetail) {
            this.groupDetail = groupDetail;
        }
    }

    /**
     * relatedCards holds cards of this same class, so a group can nest a whole list of other
     * cards, each with its own group or extra data.
     */
    public static class GroupDetail {
        private BbMediaItem mainMedia;
        private List<VideoWithUser> videoWithUsers;
        private List<CardDataItemForMain> relatedCards;

        public BbMediaItem getMainMedia() {
            return mainMedia;
        }

        public void setMainMedia(BbMediaItem mainMedia) {
            this.mainMedia = mainMedia;
        }

        public List<VideoWithUser> getVideoWithUsers() {
            return videoWithUsers;
        }

        public void setVideoWithUsers(List<VideoWithUser> videoWithUsers) {
            this.videoWithUsers = videoWithUsers;
        }

        public List<CardDataItemForMain> getRelatedCards() {
            return relatedCards;
        }

        public void setRelatedCards(List<CardDataItemForMain> relatedCards) {
            this.relatedCards = relatedCards;
        }
    }

    /**
     * The cards shown joined to this one (its extra part).
     */
    public static class ExtraCard {
        private ExtraDetail extraDetail;

        public ExtraDetail getExtraDetail() {
            return extraDetail;
        }

        public void setExtraDetail(ExtraDetail extraDetail) {
            this.extraDetail = extraDetail;
        }
    }

    /**
     * cardList is stored as given by the setter and returned as is, without a copy.
     */
    public static class ExtraDetail {
        private List<CardDataItemForMain> cardList;

        public List<CardDataItemForMain> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardDataItemForMain> cardList) {
            this.cardList = cardList;
        }
    }

    /**
     * Neighbours in a doubly linked chain of cards. Both start null, and linkPrevCard and
     * linkNextCard keep the two directions in step.
     */
    private CardDataItemForMain prevCard = null;
    private CardDataItemForMain nextCard = null;

    /**
     * With SOURCE retention the compiler drops this annotation, so reflection cannot see it at run
     * time. It is package-private.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly {
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }


    public List<ShowItem> getTags() {
        return tags;
    }

    public void setTags(List<ShowItem> tags) {
        this.tags = tags;
    }

    /**
     * The superclass receives the enum ordinal as the card's type number. Reordering or inserting
     * CardType constants therefore changes the number every card of a shifted type gets.
     */
    public CardDataItemForMain(CardType cardType) {
        super(cardType.ordinal());
        this.cardType = cardType;
    }

    /**
     * Same as the one-argument constructor, and also fixes the block type, which has no setter.
     */
    public CardDataItemForMain(CardType cardType, BlockType blockType) {
        super(cardType.ordinal());
        this.cardType = cardType;
        this.blockType = blockType;
    }

    public CardType getCardType() {
        return cardType;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selection mode of the list (edit mode of the card): the card shows its check box.
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Writes the field that isEditMode reads back; the setter and the getter go by different
     * names.
     */
    public void setSelectionMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public CommentBean getComment() {
        return comment;
    }

    public PageConfig getFeedStyle() {
        return feedStyle;
    }

    public void setFeedStyle(PageConfig feedStyle) {
        this.feedStyle = feedStyle;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /**
     * The comment, reply and ad of the item under the names the comment lists, the show reports
     * and the ad trackers read and set them by.
     */
    public CommentBean getCommentBean() {
        return comment;
    }

    public void setCommentBean(CommentBean comment) {
        this.comment = comment;
    }

    public ReplyBean getReplyBean() {
        return reply;
    }

    public void setReplyBean(ReplyBean reply) {
        this.reply = reply;
    }

    public AdBean getAdBean() {
        return adItem;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Does not touch tempMediaItem. A temporary item set earlier for a different media id keeps
     * winning in getEffectiveMediaItem until it is cleared.
     */
    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Prefers the temporary item. With none set it falls back to mediaItem, which may itself be
     * null.
     */
    public BbMediaItem getEffectiveMediaItem() {
        return tempMediaItem == null ? mediaItem : tempMediaItem;
    }

    /**
     * Returns the main item only and ignores any temporary override.
     */
    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public List<BbMediaUserDetails> getUserDetailsList() {
        return userDetailsList;
    }

    public void setUserDetailsList(List<BbMediaUserDetails> userDetailsList) {
        this.userDetailsList = userDetailsList;
    }

    public void setAdItem(AdBean adItem) {
        this.adItem = adItem;
    }

    public AdBean getAdItem() {
        return adItem;
    }

    public BbMediaUserDetails getMediaUserDetails() {
        return mediaUserDetails;
    }

    public void setMediaUserDetails(BbMediaUserDetails mediaUserDetails) {
        this.mediaUserDetails = mediaUserDetails;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData commentInfo) {
        this.extraData = commentInfo;
    }

    /**
     * Example: with mediaItem id "a", passing an item with id "a" clears the override to null and
     * one with id "b" stores it. Passing null always clears it, and while mediaItem is null any
     * item is stored.
     */
    public void setTempMediaItem(BbMediaItem video) {
        // The isDebug check keeps the string concatenation from running when debug logging is off.
        if (DebugLog.isDebug()) {
            DebugLog.d("CardDataItemForMain", "set KgVideoItem tmp " + video + "; old = " + tempMediaItem);
        }
        // the same media as the main item needs no temporary override
        if (video == null || mediaItem == null || !TextUtils.equals(video.getMediaId(), mediaItem.getMediaId())) {
            this.tempMediaItem = video;
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("playerControlLogic","KgVideoItem is equal,so ignore");
            }
            this.tempMediaItem = null;
        }
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = TextUtils.isEmpty(tagText) ? "" : tagText;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> commentInfos) {
        this.comments = commentInfos;
    }

    public void setPlayList(List<BbMediaItem> playList) {
        this.playList = playList;
    }

    /** The play list (bodan) that the prev and next items were loaded from. */
    private BbMediaItem playListInfo;

    public void setPlayListInfo(BbMediaItem playListInfo) {
        this.playListInfo = playListInfo;
    }

    /**
     * While playList is null the item is dropped without notice, so setPlayList must run first. No
     * duplicate check is made.
     */
    public void addToPlayList(BbMediaItem video) {
        if (playList != null) {
            playList.add(video);
        }
    }

    public List<BbMediaItem> getPlayList() {
        return playList;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public FeedCommentInfo getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(FeedCommentInfo modelInfo) {
        this.modelInfo = modelInfo;
    }

    public void setMediaUser(BbMediaUser mediaUser) {
        this.mediaUser = mediaUser;
    }

    public BbMediaUser getMediaUser() {
        return mediaUser;
    }

    public UserFriendRelation getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(UserFriendRelation statInfo) {
        this.statInfo = statInfo;
    }

    public List<BbMediaItem> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<BbMediaItem> relatedItems) {
        this.relatedItems = relatedItems;
    }

    /**
     * Any position other than "next", including "both" and null, inserts at the front; "both"
     * first empties the list. Example: with [x, y] and [z], "next" gives [x, y, z], "prev" gives
     * [z, x, y] and "both" gives [z]. The given list must not be null, since addAll reads it.
     */
    public void updateNextItems(String position, List<BbMediaItem> nextItems) {
        if (this.nextItems == null) {
            this.nextItems = new ArrayList<>();
        }
        if ("both".equals(position)) {
            this.nextItems.clear();
        }
        if ("next".equals(position)) {
            this.nextItems.addAll(nextItems);
        } else {// prev
            this.nextItems.addAll(0, nextItems);
        }
    }

    public List<BbMediaItem> getNextItems() {
        return nextItems;
    }

    public void setPrevItems(List<BbMediaItem> prevItems) {
        this.prevItems = prevItems;
    }

    public void setPendingItem(BbMediaItem pendingItem) {
        this.pendingItem = pendingItem;
    }

    public BbMediaItem getPendingItem() {
        return pendingItem;
    }

    public CMBbGameItem getCmGameItem() {
        return cmGameItem;
    }

    public void setCmGameItem(CMBbGameItem cmGameItem) {
        this.cmGameItem = cmGameItem;
    }

    /**
     * Empties the lists in place rather than dropping them. A list handed in through setPrevItems
     * is therefore emptied for its caller too.
     */
    public void clearQueues() {
        if (nextItems != null) {
            nextItems.clear();
        }
        if (prevItems != null) {
            prevItems.clear();
        }
        pendingItem = null;
    }

    public List<BbMediaItem> getPrevItems() {
        return prevItems;
    }

    public FriendListData getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(FriendListData tagInfo) {
        this.tagInfo = tagInfo;
    }

    public EntranceConfig getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(EntranceConfig userInfo) {
        this.userInfo = userInfo;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public ShareWay getShareWay() {
        return shareWay;
    }

    public void setShareWay(ShareWay shareWay) {
        this.shareWay = shareWay;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public MediaDetail getFeedItemInfo() {
        return feedItemInfo;
    }

    public void setFeedItemInfo(MediaDetail feedItemInfo) {
        this.feedItemInfo = feedItemInfo;
    }

    public CardDataItemForMain getPrevCard() {
        return prevCard;
    }

    /**
     * Sets both directions: this card points back to prevCard, and prevCard points forward to this
     * one. Going through the one-sided assignNextCard stops the two link methods from calling each
     * other without end. Passing null unlinks only this side, and the old neighbour still points
     * here. Returns this, so b.linkPrevCard(a).linkNextCard(c) gives a<->b<->c.
     */
    public CardDataItemForMain linkPrevCard(CardDataItemForMain prevCard) {
        this.prevCard = prevCard;
        if (this.prevCard != null) this.prevCard.assignNextCard(this);
        return this;
    }

    /**
     * One-sided setter called only from linkNextCard, so the reverse link is not set a second
     * time.
     */
    private CardDataItemForMain assignPrevCard(CardDataItemForMain prevCard) {
        this.prevCard = prevCard;
        return this;
    }

    public CardDataItemForMain getNextCard() {
        return nextCard;
    }

    /**
     * Mirror of linkPrevCard: nextCard gets this card as its previous card through the one-sided
     * assignPrevCard.
     */
    public CardDataItemForMain linkNextCard(CardDataItemForMain nextCard) {
        this.nextCard = nextCard;
        if (this.nextCard != null) this.nextCard.assignPrevCard(this);
        return this;
    }

    private CardDataItemForMain assignNextCard(CardDataItemForMain nextCard) {
        this.nextCard = nextCard;
        return this;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public BbGameItem getGameItem() {
        return gameItem;
    }

    public void setGameItem(BbGameItem gameItem) {
        this.gameItem = gameItem;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /** The stored read record of the card's article (extended-source news). */
    public MediaReadRecord getMediaRecord() {
        return mediaRecord;
    }

    public void setMediaRecord(MediaReadRecord mediaRecord) {
        this.mediaRecord = mediaRecord;
    }

    public GroupCard getGroupCard() {
        return groupCard;
    }

    public void setGroupCard(GroupCard groupCard) {
        this.groupCard = groupCard;
    }

    public ExtraCard getExtraCard() {
        return extraCard;
    }

    public void setExtraCard(ExtraCard extraCard) {
        this.extraCard = extraCard;
    }

    /** Whether the card shows its download area (off unless the list turns it on). */
    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }
}
