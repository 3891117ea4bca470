/*
 * Static helpers that find feed and comment cards, either as data items in a card list or adapter,
 * or as child views laid out in a ListView or a RecyclerView with a LinearLayoutManager. Most
 * lookups match on the effective media item's id, on a comment or reply id, or on data-item
 * identity. Views are reached by walking visible child indexes or visible adapter positions. The
 * reply-count update chains several helpers: it finds the parent comment card, changes its count,
 * redraws its visible view, then removes or refreshes the dependent reply cards. Other helpers
 * pick visible cards by screen position, gather media items or logo URLs near the viewport, and
 * store visible ads as JSON in preferences.
 */
package com.kg.v1.player;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardContainer;
import com.pelteno.card.CardDataHolder;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.kg.v1.card.view.MainCardView;
import app.feed.ui.FeedUiConfig;
import appcontext.AppContextHolder;
import screen.ScreenUtils;
import format.CommentCountFormatter;
import cache.CacheConfig;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Stateless utility class: every member is static and no fields are held, so its methods can be
 * called in any order.
 */
public class CardListHelper {

    /**
     * Scans every item in the container and keeps the CardDataItemForMain entries whose effective
     * media item has a non-null id equal to id. Other item kinds are skipped. Returns an empty
     * list, never null, when the container or its item list is null or nothing matches. Results
     * keep the container's order, and every card sharing the id is included.
     */
    public static List<CardDataItem> getCardsByMediaId(String id, CardContainer cardContainer) {
        List<CardDataItem> result = new ArrayList<CardDataItem>();
        if (cardContainer != null) {
            List<CardDataItem> list = cardContainer.getItems();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CardDataItem item = list.get(i);
                    if (item instanceof CardDataItemForMain) {
                        CardDataItemForMain cardForMain = (CardDataItemForMain) item;
                        // The explicit null check on the media id means a null id argument never
                        // matches, even though TextUtils.equals(null, null) is true.
                        if (cardForMain.getEffectiveMediaItem() != null && cardForMain.getEffectiveMediaItem().getMediaId() != null && TextUtils.equals(id, cardForMain.getEffectiveMediaItem().getMediaId())) {
                            result.add(item);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Applies the same match as getCardsByMediaId to a plain list. Null entries are skipped
     * because instanceof is false for null.
     */
    public static List<CardDataItem> filterCardsByMediaId(String id, List<CardDataItemForMain> list) {
        List<CardDataItem> result = new ArrayList<CardDataItem>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CardDataItem item = list.get(i);
                if (item instanceof CardDataItemForMain) {
                    CardDataItemForMain cardForMain = (CardDataItemForMain) item;
                    if (cardForMain.getEffectiveMediaItem() != null && cardForMain.getEffectiveMediaItem().getMediaId() != null && TextUtils.equals(id, cardForMain.getEffectiveMediaItem().getMediaId())) {
                        result.add(item);
                    }
                }
            }
        }
        return result;

    }

    /**
     * Only the child views the ListView currently has laid out are checked, so cards scrolled off
     * screen are not found even if their data matches. The result follows child order and is empty
     * for a null list view.
     */
    public static List<CardView> findCardViewsByMediaId(String id, ListView mainLisview) {
        List<CardView> result = new ArrayList<CardView>();
        if (mainLisview != null) {
            for (int i = 0, visibleCount = mainLisview.getChildCount(); i < visibleCount; i++) {
                View visibleChildView = mainLisview.getChildAt(i);
                if (visibleChildView instanceof CardView && ((CardView) visibleChildView).getCardDataItem() instanceof CardDataItemForMain) {
                    CardDataItemForMain dataItem = (CardDataItemForMain) ((CardView) visibleChildView).getCardDataItem();
                    if (dataItem != null) {
                        if (dataItem.getEffectiveMediaItem() != null && dataItem.getEffectiveMediaItem().getMediaId() != null && TextUtils.equals(id, dataItem.getEffectiveMediaItem().getMediaId())) {
                            result.add((CardView) visibleChildView);
                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * Collects comment-related cards whose top edge lies in a vertical band on screen. The band
     * runs from hideToolbar (screen height minus the list's measured height and the status bar)
     * down to margin_40 above the screen bottom. Returns null rather than an empty list when the
     * list view or its context is null, and adds nothing when videoId is null.
     */
    public static List<MainCardView> findCommentCardViewsInArea(String videoId, ListView listView) {
        List<MainCardView> result = null;
        if (listView != null) {
            Context context = listView.getContext();
            if (context != null) {
                int first_visible = listView.getFirstVisiblePosition();
                int last_visible = listView.getLastVisiblePosition();
                result = new ArrayList<MainCardView>();
                int[] loc = new int[2];
                // Example: a 1920 px screen, a 1700 px list and a 60 px status bar give
                // hideToolbar 160, so a card whose top is at y=150 is excluded and one at y=160 is
                // kept.
                int hideToolbar = ScreenUtils.getScreenHeight() - listView.getMeasuredHeight() - SystemProperty.getStatusBarHeight(context);
                // With a 1920 px screen and margin_40 resolving to 120 px, the lower limit is
                // 1800. A card whose top is at 1800 or lower falls outside, because the comparison
                // below is strict.
                int lineBottomForInput = ScreenUtils.getScreenHeight() - (int) context.getResources().getDimension(R.dimen.margin_40);
                // last minus first visible position is the number of laid-out rows minus one, so
                // child indexes 0 to n-1 line up with adapter positions first to last.
                for (int i = 0; i <= last_visible - first_visible; i++) {
                    View view = listView.getChildAt(i);
                    if (view instanceof MainCardView) {
                        MainCardView cardView = (MainCardView) view;
                        view.getLocationOnScreen(loc);
                        if (loc[1] >= hideToolbar && loc[1] < lineBottomForInput) {
                            // Comment, CommentHot and ChildComment cards qualify on type alone.
                            // GodComment cards must also carry a comment, and CommentReply cards a
                            // reply, whose video id equals videoId.
                            if (videoId != null && (cardView.getCardDataItem().getCardType() == CardType.Comment || cardView.getCardDataItem().getCardType() == CardType.CommentHot || cardView.getCardDataItem().getCardType() == CardType.ChildComment || (cardView.getCardDataItem().getCardType() == CardType.GodComment && cardView.getCardDataItem().getComment() != null && TextUtils.equals(cardView.getCardDataItem().getComment().getVideoId(), videoId)) || (cardView.getCardDataItem().getCardType() == CardType.CommentReply && cardView.getCardDataItem().getReply() != null && TextUtils.equals(cardView.getCardDataItem().getReply().getVideoId(), videoId)))
                                    ) {
                                result.add(cardView);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns every MainCardView among the visible children of any AbsListView, with no
     * screen-position check. Other children are skipped, and the list is empty for null input.
     */
    public static List<MainCardView> getVisibleCardViews(AbsListView absListView) {
        List<MainCardView> result = new ArrayList<MainCardView>();
        if (absListView != null) {
            int first_visible = absListView.getFirstVisiblePosition();
            int last_visible = absListView.getLastVisiblePosition();
            for (int i = 0; i <= last_visible - first_visible; i++) {
                View view = absListView.getChildAt(i);
                if (view instanceof MainCardView) {
                    result.add((MainCardView) view);
                }
            }
        }
        return result;
    }

    /**
     * Builds a new Comment-type card for mediaItem from a comment message, copying fields into a
     * fresh CommentBean rather than reusing videoComment. Returns null when the message or its
     * videoComment is null. Nickname and icon stay unset when the message has no user.
     */
    public static CardDataItemForMain buildCommentCard(BbMediaItem mediaItem, CommentBeanMsg commentBeanMsg) {
        CardDataItemForMain cardDataItemForMain = null;
        if (commentBeanMsg != null && commentBeanMsg.videoComment != null) {
            cardDataItemForMain = new CardDataItemForMain(CardType.Comment, null);
            cardDataItemForMain.setMediaItem(mediaItem);
            CommentBean commentBean = new CommentBean();
            CommentBean comment = commentBeanMsg.videoComment;
            commentBean.setCmtId(comment.getCmtId());
            commentBean.setComment(comment.getComment());
            commentBean.setUserId(comment.getUserId());
            commentBean.setVideoId(comment.getVideoId());
            commentBean.setUp(comment.getUp());
            commentBean.setReplyNum(comment.getReplyNum());
            if (commentBeanMsg.user != null) {
                commentBean.setNickName(commentBeanMsg.user.getNickName());
                commentBean.setUserIcon(commentBeanMsg.user.getUserIcon());
            }
            // getAddTime is parsed as seconds and scaled to milliseconds before it is formatted
            // relative to now, e.g. "120" becomes 120000 ms. A non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            commentBean.setAddTime(CommentCountFormatter.formatTime(AppContextHolder.getContext(), System.currentTimeMillis(), Long.parseLong(comment.getAddTime()) * 1000L));
            // The support flag comes from the copied up value: only up == 1 marks the comment as
            // supported, and any other value leaves it unsupported.
            commentBean.setSupport(commentBean.getUp() == 1);
            commentBean.setFeatured(comment.isFeatured());
            commentBean.setCommentAnnexes(comment.getCommentAnnexes());
            cardDataItemForMain.setComment(commentBean);
        }
        return cardDataItemForMain;
    }

    /**
     * Returns the first card of exactly the given type whose id equals replyId, or null. For
     * CommentReply the id is read from the reply bean, and for every other type from the comment
     * bean, so callers pass a type whose cards carry that bean.
     */
    public static CardDataItemForMain findReplyCard(List<CardDataItemForMain> list, String replyId, CardType type) {
        if (list != null) {
            for (CardDataItemForMain cdi : list) {
                if (cdi.getCardType() == type) {
                    if (type == CardType.CommentReply) {
                        if (TextUtils.equals(replyId, cdi.getReply().getCmtId())) {
                            return cdi;
                        }
                    } else if (TextUtils.equals(replyId, cdi.getComment().getCmtId())) {
                        return cdi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the adapter's items in order for the first comment-level card with cmtId.
     * CommentHot, Comment and GodComment cards match on their comment id, and CommentReply cards
     * on their reply id. Returns null for a null adapter, a null item list or no match.
     */
    public static CardDataItemForMain findCommentCard(MainCardAdapter adapter, String cmtId) {
        if (adapter != null) {
            List<CardDataItemForMain> list = adapter.getItems();
            if (list != null) {
                for (CardDataItemForMain cdi : list) {
                    if ((cdi.getCardType() == CardType.CommentHot || cdi.getCardType() == CardType.Comment || cdi.getCardType() == CardType.GodComment) && TextUtils.equals(cmtId, cdi.getComment().getCmtId())) {
                        return cdi;
                    }
                    if (cdi.getCardType() == CardType.CommentReply && TextUtils.equals(cmtId, cdi.getReply().getCmtId())) {
                        return cdi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search as findCommentCard over a list passed in directly instead of one taken
     * from an adapter.
     */
    public static CardDataItemForMain findCommentCardInList(List<CardDataItemForMain> list, String cmtId) {
        if (list != null) {
            for (CardDataItemForMain cdi : list) {
                if ((cdi.getCardType() == CardType.CommentHot || cdi.getCardType() == CardType.Comment || cdi.getCardType() == CardType.GodComment) && TextUtils.equals(cmtId, cdi.getComment().getCmtId())) {
                    return cdi;
                }
                if (cdi.getCardType() == CardType.CommentReply && TextUtils.equals(cmtId, cdi.getReply().getCmtId())) {
                    return cdi;
                }
            }
        }
        return null;
    }

    /**
     * ChildComment cards are matched on their reply bean's id, not their comment bean. The first
     * match wins, and null is returned if there is none.
     */
    public static CardDataItemForMain findChildCommentCard(List<CardDataItemForMain> list, String cmtId) {
        if (list != null) {
            for (CardDataItemForMain cdi : list) {
                if (cdi.getCardType() == CardType.ChildComment && TextUtils.equals(cmtId, cdi.getReply().getCmtId())) {
                    return cdi;
                }
            }
        }
        return null;
    }

    /**
     * Moves the reply count of the top-level comment topCmtId by one and keeps the dependent cards
     * in step. Does nothing when either id is empty, the adapter is null, or no card for topCmtId
     * exists. The count is written before refreshCardView so the redrawn view shows the new value,
     * and adapter.getItems() is fetched again for each later lookup.
     */
    public static void updateReplyCount(ListView mainListView, MainCardAdapter adapter, String topCmtId, String cmtId, boolean add) {
        if (!TextUtils.isEmpty(topCmtId) && !TextUtils.isEmpty(cmtId) && adapter != null) {
            CardDataItemForMain commentCard = findCommentCard(adapter, topCmtId);
            if (commentCard != null) {
                // The count moves by exactly one either way with no clamping, e.g. 3 becomes 4 on
                // add and 2 otherwise.
                int replyNum = commentCard.getComment().getReplyNum();
                if (add) {
                    replyNum++;
                } else {
                    replyNum--;
                }
                commentCard.getComment().setReplyNum(replyNum);
                refreshCardView(mainListView, commentCard);

                // The reply card for cmtId is removed, if present in the adapter, whether add is
                // true or false.
                CardDataItemForMain replyCard = findReplyCard(adapter.getItems(), cmtId, CardType.CommentReply);
                if (replyCard != null) {
                    adapter.removeItem(replyCard);
                }

                // The CommentMoreBlock card is found by topCmtId through its comment bean. It is
                // removed once the count is exactly 0; otherwise it takes the new count and its
                // visible view is redrawn.
                CardDataItemForMain replyMoreCard = findReplyCard(adapter.getItems(), topCmtId, CardType.CommentMoreBlock);
                if (replyMoreCard != null) {
                    if (replyNum == 0) {
                        adapter.removeItem(replyMoreCard);
                    } else {
                        replyMoreCard.getComment().setReplyNum(replyNum);
                        refreshCardView(mainListView, replyMoreCard);
                    }
                }
            }
        }
    }

    /**
     * Rebinds the item to its view only when that view is currently laid out in the list; views
     * for offscreen cards are not touched here.
     */
    public static void refreshCardView(ListView listView, CardDataItemForMain cardDataItemForMain) {
        MainCardView view = findCardViewOf(listView, cardDataItemForMain);
        if (view != null) {
            view.setData(cardDataItemForMain);
        }
    }

    /**
     * Matches each visible MainCardView's data item by object identity (==), not by equals or id,
     * so a copy with the same content is not found. Returns null when either argument is null or
     * no visible view holds this exact item.
     */
    public static MainCardView findCardViewOf(ListView listView, CardDataItemForMain cardDataItemForMain) {
        MainCardView result = null;

        if (cardDataItemForMain != null && listView != null) {
            int first_visible = listView.getFirstVisiblePosition();
            int last_visible = listView.getLastVisiblePosition();

            for (int i = 0; i <= last_visible - first_visible; i++) {
                View view = listView.getChildAt(i);
                if (view instanceof MainCardView) {
                    result = (MainCardView) view;
                    if (cardDataItemForMain == result.getCardDataItem()) {
                        return result;
                    }
                }
            }
            // Clears the last view examined, so a non-matching view left over from the loop is not
            // returned.
            result = null;
        }

        return result;
    }

    /**
     * Computes an adapter index at which to insert a comment card, or -1 when the adapter is null
     * or empty. It walks the items and stops at the first Comment, CommentHot or ChildComment
     * card. When cmtId is given, it stops instead at the first such card whose comment id equals
     * cmtId.
     */
    public static int findInsertPosition(MainCardAdapter adapter, boolean isSubCmtCard, String cmtId) {
        int index = -1;

        if (adapter != null) {
            List<CardDataItemForMain> cardList = adapter.getItems();
            if (cardList != null && !cardList.isEmpty()) {
                for (CardDataItemForMain card : cardList) {
                    // index is incremented before the checks, so on a break it holds the matched
                    // card's position. When nothing matches it ends at size - 1.
                    index++;

                    if (card.getCardType() == CardType.Comment || card.getCardType() == CardType.CommentHot || card.getCardType() == CardType.ChildComment) {
                        if (cmtId == null) {
                            break;
                        } else if (TextUtils.equals(card.getComment().getCmtId(), cmtId)) {
                            break;
                        }
                    }
                }

                // For a sub-comment card a positive index moves back two, e.g. a match at 5
                // becomes 3. An index of 0 is left as is.
                if (index > 0 && isSubCmtCard) {
                    index = index - 2;
                }

                // With a non-empty cmtId the index moves one past the target so the new card lands
                // after it, provided the adapter count is at least index + 1. Example: eight
                // items, cmtId matched at 5, not a sub-comment, gives 6. With a null cmtId the
                // first comment's position is returned unchanged.
                if (!TextUtils.isEmpty(cmtId) && adapter.getCount() >= index + 1) {
                    index = index + 1;
                }
            }
        }

        return index;
    }

    /**
     * Returns the adapter position of the first Comment, CommentHot or ChildComment card, or -1
     * for a null adapter or when there is no such card. GodComment and reply cards are not
     * counted.
     */
    public static int findFirstCommentIndex(MainCardAdapter adapter) {
        int index = -1;

        if (adapter != null) {
            List<CardDataItemForMain> list = adapter.getItems();
            int size = list.size();

            for (int i = 0; i < size; i++) {
                CardType cardType = list.get(i).getCardType();

                if (cardType == CardType.Comment || cardType == CardType.CommentHot || cardType == CardType.ChildComment) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Collects media items to pre-cache from a window that starts at the first visible position
     * and spans at most the configured pre-cache count, e.g. first visible 4 and count 3 checks
     * positions 4, 5 and 6. Only card types accepted by isSquareCardTypeForPreCache contribute, so
     * the result can be shorter than the window. Returns null when the manager is not a
     * LinearLayoutManager or reports no visible item.
     */
    public static List<BbMediaItem> getPreCacheVideos(RecyclerView.LayoutManager manager, CardDataHolder cardDataHolder) {
        // The configured count is read on each call, so a changed setting applies from the next
        // call.
        final int itemCount = CacheConfig.getInstance().getPreCacheCount();
        int firstVisibleItem = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        List<BbMediaItem> resultList = null;
        if (manager != null && firstVisibleItem >= 0) {
            resultList = new ArrayList<>(itemCount);
            List<CardDataItemForMain> list = cardDataHolder.getItems();
            int count = list.size();
            // Both limits are needed: the count check stops the window at the end of the list, and
            // the offset check caps it at itemCount.
            for (int i = firstVisibleItem; i < count && (i - firstVisibleItem) < itemCount; i++) {
                CardDataItemForMain item = list.get(i);
                if (CardType.isSquareCardTypeForPreCache(item.getCardType())) {
                    resultList.add(item.getEffectiveMediaItem());
                }
            }
        }
        return resultList;
    }

    /**
     * Gathers logo URLs for up to three cards starting at, and including, the last visible
     * position. For example, last visible 10 in a 12-item list yields positions 10 and 11. Returns
     * null when no last visible position is available.
     */
    public static List<String> getTailCardLogos(RecyclerView.LayoutManager manager, CardDataHolder cardDataHolder) {
        final int itemCount = 3;
        int lastVisibleItem = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        List<String> resultList = null;
        if (manager != null && lastVisibleItem >= 0) {
            List<CardDataItemForMain> tmpList = new ArrayList<>(itemCount);
            List<CardDataItemForMain> list = cardDataHolder.getItems();
            int count = list.size();
            for (int i = lastVisibleItem; i < count && (i - lastVisibleItem) < itemCount; i++) {
                tmpList.add(list.get(i));
            }
            resultList = getLogoUrls(tmpList);
        }
        return resultList;
    }

    /**
     * Maps each card to one logo: the media item's logo if the card has an effective media item,
     * otherwise the ad's logo. Cards with neither add nothing, so the output can be shorter than
     * the input. A null list gives null, and an empty list an empty result.
     */
    public static List<String> getLogoUrls(List<CardDataItemForMain> list) {
        if (list == null) {
            return null;
        }
        List<String> logoUrls = new ArrayList<>();
        for (CardDataItemForMain card : list) {
            if (card.getEffectiveMediaItem() != null) {
                logoUrls.add(card.getEffectiveMediaItem().getLogo());
            } else if (card.getAdItem() != null) {
                logoUrls.add(card.getAdItem().getLogo());
            }
        }
        return logoUrls;
    }

    /**
     * Finds the laid-out view holding this exact data item, compared by identity, by asking the
     * manager for each adapter position from first to last visible. Returns null when either
     * argument is null or no visible view matches.
     */
    public static MainCardView findVisibleCardViewOf(RecyclerView.LayoutManager manager, CardDataItemForMain cardDataItemForMain) {
        int first_visible = RecyclerView.NO_POSITION;
        int last_visible = RecyclerView.NO_POSITION;

        MainCardView result = null;

        if (cardDataItemForMain == null || manager == null) {
            return result;
        }

        if (manager instanceof LinearLayoutManager) {
            first_visible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last_visible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }

        for (int i = first_visible; i <= last_visible; i++) {
            View view = manager.findViewByPosition(i);
            if (view instanceof MainCardView) {
                result = (MainCardView) view;
                if (cardDataItemForMain == result.getCardDataItem()) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Returns ad-related cards that count as shown in the feed, always as a list that is empty
     * rather than null when positions are unavailable. The band for the card's top edge runs from
     * the top bar plus status bar to the bottom bar, each moved out by half the card height.
     * Right-cover ad cards qualify on position alone. Every other card must also carry an ad item,
     * and is dropped when the ad's statistic source is 123 and the view's handleEvent(19) call
     * returned null.
     */
    public static List<MainCardView> getVisibleFeedCards(RecyclerView.LayoutManager manager) {
        int first_visible = RecyclerView.NO_POSITION;
        int last_visible = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            first_visible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last_visible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }

        List<MainCardView> result = new ArrayList<MainCardView>();
        if (manager != null && first_visible >= 0 && last_visible >= 0) {
            int[] loc = new int[2];
            int topOffset = FeedUiConfig.getTopHeight(AppContextHolder.getContext()) + SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
            int bottomBarHeight = ScreenUtils.getBottomBarHeight(AppContextHolder.getContext());

            for (int i = first_visible; i <= last_visible; i++) {
                View view = manager.findViewByPosition(i);
                if (view instanceof MainCardView) {
                    MainCardView cardView = (MainCardView) view;
                    view.getLocationOnScreen(loc);
                    int viewHeight = view.getHeight();
                    // A card counts as shown when at least half of it lies between the top bar and the bottom bar
                    int topCardPosition = -viewHeight / 2 + topOffset;
                    // Example: view height 400, top offset 200, screen 1920 and bottom bar 100
                    // give topCardPosition -200+200=0 and bottomCardPosition 1920-200-100=1620.
                    int bottomCardPosition = ScreenUtils.getScreenHeight() - viewHeight / 2 - bottomBarHeight;

                    if (CardType.isSquareRightCoverAdCardType(cardView.getCardDataItem().getCardType())) {
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            result.add(cardView);
                        }
                    } else {
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            AdBean ad = cardView.getCardDataItem().getAdItem();
                            // handleEvent is called for every in-band card that is not a
                            // right-cover ad before the ad checks, so it also runs for cards
                            // without an ad.
                            Object eventResult = cardView.handleEvent(19, new Object[]{});
                            // The contains check keeps a view from being added twice if the
                            // manager returns the same view for more than one position.
                            if (ad != null && !result.contains(cardView) && !(ad.getStatisticFromSource() == 123 && eventResult == null)) {
                                result.add(cardView);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Collects cards in the same half-visible band for four client-show categories. The categories
     * are tested in order, and the first that matches decides. Special cards are kept only when
     * they have an effective media item and ignore excludeId. Big-cover, user-channel and
     * user-video-create cards are kept unless their media id equals a non-null excludeId; cards
     * without a media item are kept. The debug-only logging does not change which cards are
     * returned.
     */
    public static List<MainCardView> getVisibleCardsExcept(RecyclerView.LayoutManager manager, String excludeId) {
        int first_visible = RecyclerView.NO_POSITION;
        int last_visible = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            first_visible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last_visible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        List<MainCardView> result = new ArrayList<MainCardView>();
        if (manager != null && first_visible >= 0 && last_visible >= 0) {
            int[] loc = new int[2];
            int topOffset = FeedUiConfig.getTopHeight(AppContextHolder.getContext()) + SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
            int bottomBarHeight = ScreenUtils.getBottomBarHeight(AppContextHolder.getContext());

            for (int i = first_visible; i <= last_visible; i++) {
                View view = manager.findViewByPosition(i);
                if (view instanceof MainCardView) {
                    MainCardView cardView = (MainCardView) view;
                    view.getLocationOnScreen(loc);
                    int viewHeight = view.getHeight();
                    // Example: a 300 px card with topOffset 150 is accepted once its top edge is
                    // at y=0 (-150+150) or lower on screen.
                    int topCardPosition = -viewHeight / 2 + topOffset;
                    int bottomCardPosition = ScreenUtils.getScreenHeight() - viewHeight / 2 - bottomBarHeight;
                    if (CardType.isSquareSpecialCardType4ClientShow(cardView.getCardDataItem().getCardType())) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i("SquareSpecialCard", "loc[1] = " + loc[1] + " ,topCardPosition =" + topCardPosition + " ,bottomCardPosition = " + bottomCardPosition + " ," + "viewHeight = " + viewHeight);
                        }
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            if (cardView.getCardDataItem().getEffectiveMediaItem() != null) {
                                if (DebugLog.isDebug()) {
                                    BbMediaItem item = cardView.getCardDataItem().getEffectiveMediaItem();
                                    BbMediaBasic basic = item.getBbMediaBasic();
                                    if (basic != null) {
                                        String title = TextUtils.isEmpty(basic.getTitle()) ? basic.getSummary() : basic.getTitle();
                                        DebugLog.i("SquareSpecialCard", "title" + title);
                                    }
                                }
                                result.add(cardView);
                            }
                        }
                    } else if (CardType.isSquareBigCoverCardType4ClientShow(cardView.getCardDataItem().getCardType())) {
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            // excludeId lets the caller leave out the card for one media id while
                            // still returning every other card in the band.
                            if (null == excludeId
                                    || cardView.getCardDataItem().getEffectiveMediaItem() == null
                                    || !TextUtils.equals(cardView.getCardDataItem().getEffectiveMediaItem().getMediaId(), excludeId)) {
                                if (DebugLog.isDebug()) {
                                    BbMediaItem item = cardView.getCardDataItem().getEffectiveMediaItem();
                                    BbMediaBasic basic = item == null ? null : item.getBbMediaBasic();
                                    if (basic != null) {
                                        String title = TextUtils.isEmpty(basic.getTitle()) ? basic.getSummary() : basic.getTitle();
                                        DebugLog.i("SquareCard", "title" + title);
                                    }
                                }
                                result.add(cardView);
                            }
                        }
                    } else if (CardType.isUserChannelFeedCardType4ClientShow(cardView.getCardDataItem().getCardType())) {
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            if (null == excludeId || cardView.getCardDataItem().getEffectiveMediaItem() == null || !TextUtils.equals(cardView.getCardDataItem().getEffectiveMediaItem().getMediaId(), excludeId)) {
                                if (DebugLog.isDebug()) {
                                    BbMediaItem item = cardView.getCardDataItem().getEffectiveMediaItem();
                                    BbMediaBasic basic = item == null ? null : item.getBbMediaBasic();
                                    if (basic != null) {
                                        String title = TextUtils.isEmpty(basic.getTitle()) ? basic.getSummary() : basic.getTitle();
                                        DebugLog.i("SquareCard", "title" + title);
                                    }
                                }
                                result.add(cardView);
                            }
                        }
                    } else if (CardType.isUserVideoCreateCardType4ClientShow(cardView.getCardDataItem().getCardType())) {
                        if (loc[1] >= topCardPosition && loc[1] < bottomCardPosition) {
                            if (null == excludeId || cardView.getCardDataItem().getEffectiveMediaItem() == null || !TextUtils.equals(cardView.getCardDataItem().getEffectiveMediaItem().getMediaId(), excludeId)) {
                                if (DebugLog.isDebug()) {
                                    BbMediaItem item = cardView.getCardDataItem().getEffectiveMediaItem();
                                    BbMediaBasic basic = item == null ? null : item.getBbMediaBasic();
                                    if (basic != null) {
                                        String title = TextUtils.isEmpty(basic.getTitle()) ? basic.getSummary() : basic.getTitle();
                                        DebugLog.i("SquareCard", "title" + title);
                                    }
                                }
                                result.add(cardView);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the ads of the RecyclerView's laid-out cards in preferences under a key built from
     * sourceFrom. Does nothing for a null view, for a manager that is not a LinearLayoutManager,
     * or when no visible card carries an ad item, so earlier stored data is then left untouched.
     */
    public static void reportAdShow(RecyclerView recyclerView, int sourceFrom) {
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (manager == null || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        int lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        List<AdBean> itemList = new ArrayList<AdBean>();

        // Children are read by child index, not adapter position, with last - first as the upper
        // bound. If nothing is visible, both positions are NO_POSITION and only index 0 is tried.
        for (int i = 0, visibleCount = lastVisibleItem - firstVisibleItem; i <= visibleCount; i++) {
            View view = manager.getChildAt(i);
            if (view instanceof MainCardView) {
                MainCardView cardView = (MainCardView) view;
                if (cardView != null && cardView.getCardDataItem() != null && cardView.getCardDataItem().getAdItem() != null) {
                    AdBean adObj = cardView.getCardDataItem().getAdItem();
                    itemList.add(adObj);
                }
            }
        }
        // Stores the visible ads as JSON, keyed by the source
        if (!CollectionUtil.empty(itemList)) {
            // The key holds sourceFrom twice, before and after the fixed text, e.g. source 3 gives
            // "3bb_ad_request_show_3"; any lookup must build the same string.
            PreferenceStore.getInstance().putString(
                    sourceFrom + "bb_ad_request_show_" + sourceFrom,
                    GsonUtils.toJson(itemList));
        }
    }
}
