/*
 * Maps a numeric card type to a newly built card view for the card framework, covering ads, news,
 * friends-feed, comments, follow and recommendation cards. createCardView(Context, int) resolves
 * the number to a CardType and offers it in turn to createAdCardView, createNewsCardView and
 * createFriendsCardView, each of which returns null for types it does not list. Whatever is left
 * goes to the general createCardView(Context, CardType), which hands unknown types to
 * FeedPlayerManager and throws IllegalArgumentException if that also yields nothing, so the int
 * entry point either returns a view or throws. Some types pick their view class from
 * FeedUiConfig.isFriendStyle() at creation time.
 */
package com.kg.v1.card.view;

import android.content.Context;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.kg.v1.card.comment.CommentAllHeaderCardViewImpl;
import com.kg.v1.card.comment.KgChildCommentCardViewImpl;
import com.kg.v1.card.comment.KgCommentGodCardViewImpl;
import com.kg.v1.card.comment.KgCommentHotCardViewImpl;
import com.kg.v1.card.comment.KgCommentMoreBlockViewImpl;
import com.kg.v1.card.comment.KgCommentReplyCardViewImpl;
import com.kg.v1.card.follow.FollowMsgUpdateTipView;
import com.kg.v1.card.follow.FollowUpdateTipView;
import com.kg.v1.card.follow.KgAwardUserCardViewImpl;
import com.kg.v1.card.follow.KgChannelCardViewImpl;
import com.kg.v1.card.follow.KgPlaySquareCardViewImplSimplify1ForScreenLock;
import com.kg.v1.card.follow.KgUserCardViewImpl;
import com.kg.v1.card.follow.KgUserCardViewImplTT;
import com.kg.v1.card.follow.FollowPlaySquareSimpleCardView;
import com.kg.v1.card.follow.FollowPlaySquareCardView;
import com.kg.v1.card.follow.FollowUserListCardView;
import com.kg.v1.card.follow.FollowUsersCardItemView;
import com.kg.v1.card.follow.FollowRecommendContactBookCardView;
import com.kg.v1.card.follow.FollowRecommendUserCardItemView;
import com.kg.v1.card.follow.FollowRecommendContactCardItemView;
import com.kg.v1.card.friends.Friends2ColumnsCoversCardViewImpl;
import com.kg.v1.card.friends.Friends3ColumnsCoversCardViewImpl;
import com.kg.v1.card.friends.FriendsLongVideoCardViewImpl;
import com.kg.v1.card.friends.FriendsPlayCardViewImpl;
import com.kg.v1.card.friends.FriendsPlaySquareCardViewImpl;
import com.kg.v1.card.friends.FriendsSingleCoverCardViewImpl;
import com.kg.v1.card.friends.FriendsTextCardViewImpl;
import com.kg.v1.card.friends.MusicFriendCardViewImpl;
import com.kg.v1.card.news.BbNewsRightCover4BaiDuCardViewImpl;
import com.kg.v1.card.news.BbNewsRightCoverCardViewImpl;
import com.kg.v1.card.news.BbNewsRightCoverEditCardViewImpl;
import com.kg.v1.card.news.BbNewsSquare4BaiDuCardViewImpl;
import com.kg.v1.card.news.BbNewsSquareCardViewImpl;
import com.kg.v1.card.news.BbNewsTextCardViewImpl;
import com.kg.v1.card.news.BbNewsTextEditCardViewImpl;
import com.kg.v1.card.news.BbNewsThreeCoverCardViewImpl;
import com.kg.v1.card.news.UserVideoCardItemView;
import com.pelteno.card.CardFactory;
import com.pelteno.card.CardView;
import com.kg.v1.ads.view.card.BbCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbGdtCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbGdtScreenCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbGdtThreeCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbScreenCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbTTCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbTTScreenCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.BbTTThreeCardBannerCardViewImpl;
import com.kg.v1.ads.view.card.window.BbDisplayWindowCardViewImpl;
import com.kg.v1.ads.view.details.KgDetailAdCardViewImpl;
import com.kg.v1.ads.view.details.KgDetailAdThreeLineCardViewImpl;
import com.kg.v1.ads.view.feed.BbNewAdThreeCoverCardViewImpl;
import com.kg.v1.ads.view.feed.KgDetailsAdLargeCardViewImpl;
import com.kg.v1.ads.view.feed.KgFeedAdCardViewImpl;
import com.kg.v1.ads.view.feed.KgFeedAdThreeCoverCardViewImpl;
import com.kg.v1.ads.view.feed.KgFeedGdtAdCardViewImpl;
import com.kg.v1.ads.view.feed.KgFeedTTAdCardViewImpl;
import com.kg.v1.ads.view.feed.KgFeedXinGuAdCardViewImpl;
import com.kg.v1.ads.view.friends.FriendsAdCardViewImpl;
import com.kg.v1.ads.view.friends.FriendsPlayAdCardViewImpl;
import com.kg.v1.ads.view.friends.FriendsPlayGdtAdCardViewImpl;
import com.kg.v1.ads.view.newsbaidu.BbNewsAdSquare4BaiDuCardViewImpl;
import com.kg.v1.ads.view.newsbaidu.BbNewsKgFeedGdtAdCardViewImpl;
import com.kg.v1.ads.view.newsbaidu.BbNewsKgFeedTTAdCardViewImpl;
import com.kg.v1.ads.view.screen_lock.KgPlayScreenAdCardViewImpl;
import com.kg.v1.ads.view.screen_lock.KgScreenAdCardViewImpl;
import com.kg.v1.ads.view.screen_lock.KgScreenGdtAdCardViewImpl;
import com.kg.v1.ads.view.screen_lock.KgScreenTTAdCardViewImpl;
import com.kg.v1.ads.view.screen_lock.KgScreenXinGuAdCardViewImpl;
import com.kg.v1.ads.view.video.BbNewAdVideo4BaiDuCardViewImpl;
import com.kg.v1.ads.view.video.BbNewAdVideoFriendStyleCardViewImpl;
import com.kg.v1.ads.view.video.KgPlaySquareAdCardViewImpl;
import com.kg.v1.channel.view.ChannelBoDanCardViewImpl;
import com.kg.v1.channel.view.DetailChannelCardViewImpl;
import com.kg.v1.player.playlist.DetailPlayListVideoCardView;
import mine.card.MineVideoCardView;
import app.feed.ui.FeedUiConfig;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

/**
 * Holds no state apart from its shared instance, and every call constructs a new view, so nothing
 * is cached between calls.
 */
public class CardViewFactory implements CardFactory<CardDataItemForMain, CardEventParams> {

    /**
     * Created lazily by getInstance; the static helpers below need no instance and can be called
     * directly.
     */
    private static CardViewFactory instance;

    /**
     * 获取单例模式对象
     */
    public static CardViewFactory getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new CardViewFactory();
        }
        return instance;
    }

    @Override
    public CardView<CardDataItemForMain, CardEventParams> createCardView(Context context, int cardType) {
        // The helpers switch on this enum, and a switch on a null enum value throws
        // NullPointerException, so if getCardType returns null for an unmatched integer the call
        // fails inside createAdCardView.
        CardType cardTypeObj = CardType.getCardType(cardType);

        CardView<CardDataItemForMain, CardEventParams> cardView = null;

        // Each condition assigns and tests in one step, leaving the branch bodies empty. The first
        // helper to return non-null wins, so a type listed in two helpers would get the earlier
        // helper's view; for example KgFeedAd is answered by createAdCardView and never reaches
        // the general method.
        if ((cardView = createAdCardView(context, cardTypeObj)) != null) {
        } else if ((cardView = createNewsCardView(context, cardTypeObj)) != null) {
        } else if ((cardView = createFriendsCardView(context, cardTypeObj)) != null) {
        } else {
            // Resolves to the static overload taking a CardType, not back to this int-based
            // method, because cardTypeObj is a CardType; its result is never null because it
            // throws instead.
            cardView = createCardView(context, cardTypeObj);
        }
        return cardView;
    }

    @Override
    public int getCardTypeCount() {
        // One view type per CardType constant, so adding an enum constant raises the count even
        // before any view is mapped to it.
        return CardType.values().length;
    }

    /**
     * Covers the types the three helpers do not claim. Called directly, it does not consult those
     * helpers, so an ad, news or friends type passed here reaches the default branch and then
     * FeedPlayerManager.
     */
    public static MainCardView createCardView(Context context, CardType cardType) {
        MainCardView cardView = null;
        switch (cardType) {
            //个人中心，个人视频列表
            case MineVideoListCard:
                cardView = new MineVideoCardView(context);
                break;
            //feed流头部tip
            case FeedTopTip:
                cardView = new FeedTopCardViewImpl(context);
                break;
            case BlockHeader:
                cardView = new BlockHeaderCardItemViewImpl(context);
                break;
            case BlockFooter:
                cardView = new BlockFooterCardItemViewImpl(context);
                break;
            //推荐--方块视频item简易版
            case SimplifySquarePlay1:
                // Decided each time a view is built: the friend-style flag picks the long-video
                // friends card, otherwise the simplified square card; a view already built keeps
                // its class if the flag later changes.
                if (FeedUiConfig.isFriendStyle()) {
                    cardView = new FriendsLongVideoCardViewImpl(context);
                } else {
                    cardView = new KgPlaySquareCardViewImplSimplify1(context);
                }
                break;
            //关注和频道--方块视频item简易版
            case SimplifyFakeSquarePlay:
                cardView = new KgPlaySquareCardViewImplSimplifyForChannelPublish(context);
                break;
            //关注--方块视频item简易版
            case SimplifySquarePlayFollow:
                // The same friend-style switch as SimplifySquarePlay1, here choosing between the
                // simple and the full follow square card.
                if (FeedUiConfig.isFriendStyle()) {
                    cardView = new FollowPlaySquareSimpleCardView(context);
                } else {
                    cardView = new FollowPlaySquareCardView(context);
                }
                break;
            //feed流首页
            case Home_tip_item:
                cardView = new FollowUpdateTipView(context);
                break;
            //评论 的head
            case CommentAllHeader:
                cardView = new CommentAllHeaderCardViewImpl(context);
                break;
            //评论 的 更多评论
            case CommentMoreBlock:
                cardView = new KgCommentMoreBlockViewImpl(context);
                break;
            //评论回复
            case CommentReply:
                cardView = new KgCommentReplyCardViewImpl(context);
                break;
            //单个子评论
            case ChildComment:
                cardView = new KgChildCommentCardViewImpl(context);
                break;
            //评论 的 神评item
            case GodComment:
                cardView = new KgCommentGodCardViewImpl(context);
                break;
            //评论 的 comment item
            case Comment:
            // Comment falls through to the CommentHot label, so both build the same view class.
            case CommentHot:
                cardView = new KgCommentHotCardViewImpl(context);
                break;
            //关注和搜索的  user item
            case KgFollowUser:
                cardView = new KgUserCardViewImpl(context);
                break;
            //搜索出来的绑定新线频道的 user item
            case KgFollowChannel:
                cardView = new KgChannelCardViewImpl(context);
                break;
            //粉丝列表中推荐关注user/关注列表中推荐关注的user
            case KgUserFansTT:
            // Fans and follow lists share one view class through the same fall-through.
            case KgFollowUserTT:
                cardView = new KgUserCardViewImplTT(context);
                break;
            case AwardUser:
                cardView = new KgAwardUserCardViewImpl(context);
                break;
            //关注列表
            case KgFollowUserList:
                cardView = new FollowUserListCardView(context);
                break;
            //关注热门频道
            case KgFollowChannelList:
                cardView = new FollowUsersCardItemView(context);
                break;
            //撸铁试播里面的视频 user item
            case KgMovieInPlayer:
                cardView = new KgVideoInPlayerCardViewImpl(context);
                break;

            case CardType_REM_User_Item:
                cardView = new RecommendUserCardItemView(context);
                break;
            case CardType_REM_Video_Item:
                cardView = new RecommendVideoCardItemView(context);
                break;

            // The two contact-list types map to the follow-button card and the invite card defined
            // in this package.
            case CardType_Addresslist_Item:
                cardView = new AddressListFollowCardView(context);
                break;

            case CardType_Addresslist_Invite_Item:
                cardView = new AddressListInviteCardView(context);
                break;

            case FollowRecommendUser:
                cardView = new FollowRecommendUserCardItemView(context);
                break;
            case FollowRecommendContactBook:
                cardView = new FollowRecommendContactBookCardView(context);
                break;
            // Built with the same class as FollowRecommendUser, through a separate case.
            case FollowRecommendUserFeed:
                cardView = new FollowRecommendUserCardItemView(context);
                break;
            case FollowRecommendUserList:
                cardView = new FollowRecommendContactCardItemView(context);
                break;
            case SearchTopicCard:
                cardView=new SearchTopicCardViewImpl(context);
                break;
            case Follow_EMPTY_TIP:
                // Both empty-tip types use FollowUpdateTipView and differ only in the
                // setNoMoreRec argument. The chained call must return a MainCardView for this
                // assignment to compile.
                cardView = new FollowUpdateTipView(context).setNoMoreRec(false);
                break;
            case Follow_EMPTY_TIP2:
                cardView = new FollowUpdateTipView(context).setNoMoreRec(true);
                break;
            case Follow_MSG_TIP:
                cardView = new FollowMsgUpdateTipView(context);
                break;
            case SimplifySquarePlayBigPicScreenLock:
                cardView = new KgPlaySquareCardViewImplSimplify1ForScreenLock(context);
                break;
            case FeedChannelBoDanCard:
                cardView = new ChannelBoDanCardViewImpl(context);
                break;
            case DetailPlayListVideoCard:
                cardView = new DetailPlayListVideoCardView(context);
                break;
            case DetailChannelCard:
                cardView = new DetailChannelCardViewImpl(context);
                break;
            // Unlisted types leave cardView null and go on to the FeedPlayerManager fallback
            // below.
            default:

                break;
        }
        if(cardView == null) {
            // The fallback's result is cast to MainCardView; an object of another type would throw
            // ClassCastException here, while null passes the cast and reaches the throw below.
            cardView = (MainCardView) FeedPlayerManager.getInstance().createCardView(context,cardType);
        }

        if (cardView != null) {
            return cardView;
        }

        // Reached only when neither the switch nor FeedPlayerManager produced a view.
        throw new IllegalArgumentException("CardType <" + cardType + "> is not implement !!!");
    }


    /**
     * 创建新闻相关卡片
     */
    public static MainCardView createNewsCardView(Context context, CardType cardType) {
        // The local is declared as AbsCardItemViewForMain but returned as MainCardView, which
        // compiles only because AbsCardItemViewForMain is a MainCardView; the other two helpers
        // rely on the same thing.
        AbsCardItemViewForMain cardView = null;
        switch (cardType) {
            case BbNewsSquareCover:
                cardView = new BbNewsSquareCardViewImpl(context);
                break;
            case BbNewsSquareRightCover:
                cardView = new BbNewsRightCoverCardViewImpl(context);
                break;
            case BbNewsSquareRightCoverForBaiDu:
                cardView = new BbNewsRightCover4BaiDuCardViewImpl(context);
                break;
            case BbNewsSquareCoverForBaiDu:
                cardView = new BbNewsSquare4BaiDuCardViewImpl(context);
                break;
            case BbNewsSquareRightEditCover:
                cardView = new BbNewsRightCoverEditCardViewImpl(context);
                break;
            case BbNewsSquareNoCover:
                cardView = new BbNewsTextCardViewImpl(context);
                break;
            case BbNewsSquareNoEditCover:
                cardView = new BbNewsTextEditCardViewImpl(context);
                break;
            case BbNewsSquareThreeCover:
                cardView = new BbNewsThreeCoverCardViewImpl(context);
                break;
            //用户个人主页视频列表item
            case TT_USER_VIDEO:
            // The draft and favourites lists reuse the user-video card through fall-through.
            case TT_USER_DRAFT:
            case TT_USER_FAV_VIDEO:
                cardView = new UserVideoCardItemView(context);
                break;

        }
        // There is no default branch, so an unlisted type leaves cardView null, which tells
        // createCardView(Context, int) to try the next helper.
        return cardView;
    }

    /**
     * 创建关注相关卡片
     */
    public static MainCardView createFriendsCardView(Context context, CardType cardType) {
        // Covers only the friends-feed content cards; the friends-feed ad types are built by
        // createAdCardView, which runs earlier.
        AbsCardItemViewForMain cardView = null;
        switch (cardType) {

            case Friends_Play:
                cardView = new FriendsPlayCardViewImpl(context);
                break;
            case Friends_PlaySquare:
                cardView = new FriendsPlaySquareCardViewImpl(context);
                break;
            case Friends_NoCover:
                cardView = new FriendsTextCardViewImpl(context);
                break;
            case Friends_SingleCover:
                cardView = new FriendsSingleCoverCardViewImpl(context);
                break;
            case Friends_2ColumnsCovers:
                cardView = new Friends2ColumnsCoversCardViewImpl(context);
                break;
            case Friends_3ColumnsCovers:
                cardView = new Friends3ColumnsCoversCardViewImpl(context);
                break;
            case Friends_Music_Item:
                cardView = new MusicFriendCardViewImpl(context);
                break;
        }
        // Null for unlisted types, so the caller moves on to the general method.
        return cardView;
    }

    /**
     * 创建广告相关卡片
     */
    public static MainCardView createAdCardView(Context context, CardType cardType) {
        // Tried first by createCardView(Context, int). Several ad types have a separate
        // FriendStyle constant mapped to its own class here, unlike SimplifySquarePlay1, where a
        // single constant is switched by FeedUiConfig at creation time.
        AbsCardItemViewForMain cardView = null;
        switch (cardType) {
            case KgSquareAdFriendStyle:
                cardView = new BbNewAdVideoFriendStyleCardViewImpl(context);
                break;
            //推荐页广告视频卡片
            case KgSquareAd:
                cardView = new KgPlaySquareAdCardViewImpl(context);
                break;

            case KgSquareLongAdFriendStyle:
                cardView = new BbNewAdVideo4BaiDuCardViewImpl(context);
                break;
            //广告item
            case KgFeedAd:
                cardView = new KgFeedAdCardViewImpl(context);
                break;
            case KgFeedAdFriendStyle:
                cardView = new BbNewsAdSquare4BaiDuCardViewImpl(context);
                break;
            // Lock-screen ads have one constant per source (own, Gdt, TT, XinGu), each mapped to a
            // view from the screen_lock package.
            case KgFeedScreenLockAd:
                cardView = new KgScreenAdCardViewImpl(context);
                break;
            //撸铁广告item
            case KgFeedPlayScreenLockAd:
                cardView = new KgPlayScreenAdCardViewImpl(context);
                break;
            //广点通item
            case KgFeedSdkGdtAd:
                cardView = new KgFeedGdtAdCardViewImpl(context);
                break;
            //广点通item,新闻结合
            case KgFeedSdkGdtAdForNewsBaidu:
                cardView = new BbNewsKgFeedGdtAdCardViewImpl(context);
                break;
            //新古item
            case KgFeedSdkXinGuAd:
                cardView = new KgFeedXinGuAdCardViewImpl(context);
                break;
            //头条item
            case KgFeedSdkTTAd:
                cardView = new KgFeedTTAdCardViewImpl(context);
                break;
            //头条item，新闻结合
            case KgFeedSdkTTAdForNewsBaidu:
                cardView = new BbNewsKgFeedTTAdCardViewImpl(context);
                break;
            case KgFeedScreenLockGdtAd:
                cardView = new KgScreenGdtAdCardViewImpl(context);
                break;
            case KgFeedScreenLockTTAd:
                cardView = new KgScreenTTAdCardViewImpl(context);
                break;
            case KgFeedScreenLockXinGuAd:
                cardView = new KgScreenXinGuAdCardViewImpl(context);
                break;
            //详情页广告看更多入口item
            case KgDetailsFeedAd:
                cardView = new KgDetailsAdLargeCardViewImpl(context);
                break;
            case KgDetailSelfAd:
                cardView=new KgDetailAdCardViewImpl(context);
                break;
            case KgDetailSelfAdThreeLine:
                cardView=new KgDetailAdThreeLineCardViewImpl(context);
                break;
            //三图广告
            case KgThreeCoverAd:
                cardView = new KgFeedAdThreeCoverCardViewImpl(context);
                break;
            case KgThreeCoverAdFriendStyle:
                cardView = new BbNewAdThreeCoverCardViewImpl(context);
                break;
            // Banner items come in plain, three-image and screen variants across own, Gdt and TT
            // sources, each with its own view class.
            case CardBannerAdItem:
                cardView = new BbCardBannerCardViewImpl(context);
                break;
            //广点通banner item
            case GdtCardBannerAdItem:
                cardView = new BbGdtCardBannerCardViewImpl(context);
                break;
            case GdtThreeCardBannerAdItem:
                cardView = new BbGdtThreeCardBannerCardViewImpl(context);
                break;
            //头条三图
            case TTThreeCardBannerAdItem:
                cardView = new BbTTThreeCardBannerCardViewImpl(context);
                break;
            case TTCardBannerAdItem:
                cardView = new BbTTCardBannerCardViewImpl(context);
                break;
            case ScreenCardBannerAdItem:
                cardView = new BbScreenCardBannerCardViewImpl(context);
                break;
            case GdtScreenCardBannerAdItem:
                cardView = new BbGdtScreenCardBannerCardViewImpl(context);
                break;
            case TTScreenCardBannerAdItem:
                cardView = new BbTTScreenCardBannerCardViewImpl(context);
                break;
            case DisplayWindowAdItem:
                cardView = new BbDisplayWindowCardViewImpl(context);
                break;
            // Friends-feed ads live here rather than in createFriendsCardView; Friends_TT_Ad_Play
            // maps to FriendsAdCardViewImpl, while the other two have Play-named classes.
            case Friends_Ad_Play:
                cardView = new FriendsPlayAdCardViewImpl(context);
                break;
            case Friends_GDT_Ad_Play:
                cardView = new FriendsPlayGdtAdCardViewImpl(context);
                break;
            case Friends_TT_Ad_Play:
                cardView = new FriendsAdCardViewImpl(context);
                break;
        }
        // Null for unlisted types, which lets the caller fall through to the news helper.
        return cardView;
    }

}
