/*
 * Lists every kind of card the lists can show and groups the kinds through static predicates. The
 * int that card containers and factories pass around is a constant's ordinal. getCardType turns
 * that int back into the constant, the factory's type count is values().length, and the adapter
 * looks cards up by ordinal, so the position of each constant is its identity. The predicates test
 * membership in fixed sets by identity comparison. Several of the sets overlap, and
 * isSquareSpecialCardType4ClientShow builds on isChannelBodanCard and isFriendCardType.
 */
package com.app.ui.card;

/**
 * Adding or removing a constant in the middle shifts the ordinal of every constant after it, so an
 * int saved earlier then resolves to a different card.
 */
public enum CardType {
    // 每日推荐提示
    FeedTopTip,

    // 分组标题，用来标记分组的分隔标题
    BlockHeader,

    // 分组标题,用来标记分组的尾部
    BlockFooter,

    // 数据标题，用来标记第一数据块的提示数据
    Home_tip_item,

    // 精彩评论item
    GodComment,

    // 评论item
    Comment,

    // 热门评论
    CommentHot,

    CommentReply,

    ChildComment,

    // 全部评论header
    CommentAllHeader,

    //查看更多item
    CommentMoreBlock,

    KgSquareFriend,

    // 精彩评论下对朋友说
    KgMovieInPlayer,

    // 用户信息页面关注列表
    KgFollowUser,

    // 频道信息页面关注列表
    KgFollowChannel,

    // 旅行大使的用户的关注列表
    KgFollowUserTT,

    // 用户粉丝列表
    KgUserFansTT,

    // 广场关注用户列表
    KgFollowUserList,

    // 广场关注频道列表
    KgFollowChannelList,

    // 广场推荐用户列表（关注列表空白时显示）
    KgRecommendUser,

    KgRecommendUser2,

    /**
     * CardViewFactory.createCardView builds a SearchUserCardView for this type.
     */
    KgSearchUser,

    // 关注默认导航栏
    FOLLOW_TOP_NAV,

    // 单张封面在播信息流广告 Banner
    KgBfAd,

    // 视频采用Item 在线视频广告
    KgBfVideoAd,

    // 普通在线视频广告
    KgAd,

    //--------------互动消息 START ------------------------
    // 喜欢消息
    CardType_FavMsgItem,

    // 系统通知消息
    CardType_SystemMsgItem,

    // 评论消息
    CardType_News_Comment,

    // 关注消息
    CardType_FollowMsgItem,

    // 话题
    CardType_TopicMsgItem,

    // 已读消息历史着陆
    CardType_Message_Block_History_Item,

    // 热点闲言
    CardType_Gossip_forVideo,

    // 热点视频闲言
    CardType_Gossip_forOneVideo,

    // 发布成功
    CardType_Gossip_forPublishVideo,

    // 用户
    CardType_Gossip_forUser,

    // 评论
    CardType_Gossip_forComment,

    //--------------互动消息 END ------------------------

    //--------------通讯录 START ------------------------
    // 通讯录好友
    CardType_Addresslist_Item,

    // 未安装的联系人
    CardType_Addresslist_Invite_Item,
    //--------------通讯录 END ------------------------

    // 聊天界面分享视频卡片
    SimplifySquarePlay1,

    // 推荐页面最新视频推荐
    CardType_REM_Video_Item,

    // 推荐页面最新用户推荐
    CardType_REM_User_Item,

    // 搜索通讯录联系人
    CardType_REM_Address_Book_Item,

    // 悬赏用户
    AwardUser,

    // 关注内嵌推荐用户卡片，三个小卡片类型
    FollowRecommendUser,

    // 关注内嵌推荐通讯录好友卡片
    FollowRecommendContactBook,

    // 关注卡片 - 大卡片类型
    FollowRecommendUserList,

    // 包含推荐关注用户的流卡片
    FollowRecommendUserFeed,

    // 从关注页面播放视频
    SimplifySquarePlayFollow,

    // 没有推荐用户的时候的提示
    Follow_EMPTY_TIP,

    // 当关注和推荐都为空的时候的提示
    Follow_EMPTY_TIP2,

    // 关注页面未登录提示卡片
    Follow_MSG_TIP,

    //广告卡片
    //-------------------------

    // 普通三方广告
    KgAdUnKnow,

    // 横版视频广告，信息流广告，从站内能跳转微信上图片广告等等
    KgSquareAd,

    // 横版长视频广告
    KgSquareLongAdFriendStyle,

    // 横版视频广告，信息流广告，从站内能跳转微信上图片广告等等
    KgSquareAdFriendStyle,

    // 竖版视频广告
    KgFeedAd,

    //详情页feed流广告
    KgDetailsFeedAd,

    /**
     * Counted as a square ad by isSquareAdCardType.
     */
    KgFeedAdFriendStyle,

    //锁屏广告
    KgFeedScreenLockAd,

    //锁屏广告
    KgFeedPlayScreenLockAd,

    /**
     * One of the two types isSquareRightCoverAdCardType accepts; it is also a square ad type.
     */
    KgDetailSelfAd,

    KgDetailSelfAdThreeLine,

    // 三图广告
    KgThreeCoverAd,

    KgThreeCoverAdFriendStyle,

    // 横版封面新闻
    BbNewsSquareCover,

    // 横版封面新闻
    BbNewsSquareCoverForBaiDu,

    // 小三图新闻
    BbNewsSquareThreeCover,

    // 竖版封面新闻
    BbNewsSquareRightCover,

    // 竖版封面新闻
    BbNewsSquareRightCoverForBaiDu,

    // 竖版封面新闻(编辑推荐)
    BbNewsSquareRightEditCover,

    // 文字无封面
    BbNewsSquareNoCover,

    // 文字无封面(编辑推荐)
    BbNewsSquareNoEditCover,

    //关注_横版视频卡片
    Friends_Play,

    /**
     * Counts as an ad video type for isAdVideoCardType, but not as a friend type for
     * isFriendCardType.
     */
    Friends_Ad_Play,

    //关注_广点通横版视频卡片
    Friends_GDT_Ad_Play,

    //关注_穿山甲横版视频卡片
    Friends_TT_Ad_Play,

    // 关注_方版视频卡片
    Friends_PlaySquare,

    //关注_纯文字卡片-横版
    Friends_NoCover,

    //关注_单一图片卡片-横版
    Friends_SingleCover,

    //关注_两列三分之四纯图卡片
    Friends_2ColumnsCovers,

    //关注_三列不等分布卡片
    Friends_3ColumnsCovers,

    /**
     * Not included in isFriendCardType, despite the Friends_ prefix.
     */
    Friends_Music_Item,

    TT_USER_VIDEO,

    TT_USER_FAV_VIDEO,

    TT_USER_DRAFT,

    KgSearchVideoUser,


    /**
     * CardViewFactory builds KgSearchTopicCardViewItemImpl2 for this type.
     */
    KgSearchTopic,

    /**
     * The lower-case first letter is part of the constant's name, and the factory's switch has to
     * spell it exactly the same way.
     */
    kgSearchVideoMovie,

    // 频道收缩圈层
    MineChannelShinkCard,

    // 频道视频单列布局
    MineVideoListCard,

    // 频道视频多列布局
    MineChannelCard,

    // 频道推荐布局
    RecommendChannelCard,

    // 用户频道主页播单卡片
    UserChannelHomeBodanCard,

    // 用户频道主页全部视频列表
    UserChannelAllCard,

    // 频道中心类目页面卡片
    ChannelCategoryCard,

    // 创建个人频道引导卡片
    CreateChannelCard,

    // 播单列表页视频卡片
    FeedChannelBoDanCard,

    // 播单列表页视频卡片
    DetailPlayListVideoCard,

    //--------锁屏播放大图-----
    SimplifySquarePlayBigPicScreenLock,

    // 横图文广告
    CardBannerAdItem,

    // 广点通横图文广告
    GdtCardBannerAdItem,

    // 广点通三图文广告
    GdtThreeCardBannerAdItem,

    // 穿山甲横图文广告
    TTCardBannerAdItem,

    // 穿山甲三图文广告
    TTThreeCardBannerAdItem,

    // 插屏图文广告
    ScreenCardBannerAdItem,

    // 插屏广点通图文广告
    GdtScreenCardBannerAdItem,

    // 插屏穿山甲图文广告
    TTScreenCardBannerAdItem,

    // 横屏竖图悬浮框
    DisplayWindowAdItem,

    // 搜索卡片加入话题标签
    SearchTopicVideoCard,

    // 搜索卡片加入话题标签
    SearchTopicCard,

    //-----新闻聚合feed流广告SDK start ----
    // 广点通feed流广告
    KgFeedSdkGdtAd,

    // 广点通feed流广告情景感知
    KgFeedSdkGdtAdForNewsBaidu,

    // 穿山甲feed流广告
    KgFeedSdkTTAd,

    // 穿山甲feed流广告情景感知
    KgFeedSdkTTAdForNewsBaidu,

    // 信谷feed流广告
    KgFeedSdkXinGuAd,

    // 信谷feed流广告情景感知
    KgFeedSdkXinGuAdForNewsBaidu,

    // 广点通锁屏
    KgFeedScreenLockGdtAd,

    // 穿山甲锁屏
    KgFeedScreenLockTTAd,

    //信谷锁屏
    KgFeedScreenLockXinGuAd,

    //--------------------------

    MineChannelBigPicCard,

    // 新的广告封面卡片
    KgGameAdItem,

    // 游戏item
    KgGameItem,

    // 频道详情页面卡片
    DetailChannelCard,

    //  正对与新闻封面延迟加载数据卡片
    SimplifyFakeSquarePlay,

    // 个人主页频道播单创建中卡片
    UserChannelFeedBodanCard,

    // 个人主页频道视频卡片
    UserChannelFeedCard,

    // 创作中心选项卡卡片
    // 视频展示卡片 （原视频管理用户发布的视频）
    UserCreateCenterVideo,


    // 视频展示视频草稿箱卡片
    UserCreateCenterVideoNew,

    // 频道展示视频草稿箱卡片
    UserCreateCenterChannel;

    /**
     * Scans values() in order and returns the constant whose ordinal equals the argument; for
     * example, 0 gives FeedTopTip and 1 gives BlockHeader. Any int outside 0 to values().length -
     * 1, negatives included, ends the loop without a match and throws IllegalArgumentException.
     */
    public static CardType getCardType(int ordinal) {
        for (CardType cachedType : CardType.values()) {
            if (cachedType.ordinal() == ordinal) {
                return cachedType;
            }
        }
        throw new IllegalArgumentException("invalid ordinal to find a special CardType");
    }

    /***
     * 判断是否可以进行广场视频播放
     */
    public static boolean isCanSquarePlayMedia(CardType cardType) {
        // True for five playable types. Two of them, KgSquareAdFriendStyle and
        // KgSquareLongAdFriendStyle, are ad types, and KgSquareAdFriendStyle is not in
        // isSquareCardType, so a playable type need not be a square card. Null returns false.
        return cardType != null
                && (cardType == SimplifySquarePlay1
                || cardType == SimplifySquarePlayFollow
                || cardType == KgSquareAdFriendStyle
                || cardType == Friends_PlaySquare
                || cardType == KgSquareLongAdFriendStyle
        );
    }

    /***
     * 是否是方角卡片类型
     */
    public static boolean isSquareCardType(CardType cardType) {
        // Fourteen types count as square. Compared with isSquareCardTypeForPreCache, this set also
        // holds KgSquareLongAdFriendStyle and the four static Friends_ layouts, but it lacks
        // Friends_Play.
        return cardType != null
                && (cardType == SimplifySquarePlay1 || cardType == SimplifyFakeSquarePlay || cardType == SimplifySquarePlayFollow
                || cardType == BbNewsSquareRightCover || cardType == BbNewsSquareRightCoverForBaiDu
                || cardType == BbNewsSquareCoverForBaiDu || cardType == BbNewsSquareNoCover
                || cardType == BbNewsSquareThreeCover || cardType == Friends_PlaySquare
                || cardType == KgSquareLongAdFriendStyle
                || cardType == Friends_NoCover || cardType == Friends_SingleCover
                || cardType == Friends_2ColumnsCovers || cardType == Friends_3ColumnsCovers
        );
    }

    /***
     * 是否允许大卡片占用大封面点赞/转发按钮
     * 客户端控制是否有卡片能占用大封面位置的点赞/转发位置，服务端插入卡片位置
     */
    public static boolean isSquareBigCoverCardType4ClientShow(CardType cardType) {
        // Five types may take over the big-cover like/forward slot.
        // SimplifySquarePlayBigPicScreenLock is one of them, although isSquareCardType does not
        // accept it.
        return (cardType != null)
                && (cardType == SimplifySquarePlay1 || cardType == SimplifyFakeSquarePlay || cardType == SimplifySquarePlayFollow || cardType == Friends_PlaySquare || cardType == SimplifySquarePlayBigPicScreenLock);
    }

    /***
     * 个人主页feed中客户端显示的卡片类型
     */
    public static boolean isUserChannelFeedCardType4ClientShow(CardType cardType) {
        // True only for the two personal-home channel feed cards, which CardViewFactory maps to
        // CachedChannelFeedCardViewImpl and UserChannelFeedCardViewImpl.
        return cardType != null
                && (cardType == UserChannelFeedBodanCard || cardType == UserChannelFeedCard);
    }

    /***
     * 创作中心此处只显示视频卡片
     */
    public static boolean isUserVideoCreateCardType4ClientShow(CardType cardType) {
        // Only UserCreateCenterVideo passes. UserCreateCenterVideoNew returns false, even though
        // the factory builds it with the same view class.
        return cardType != null && cardType == UserCreateCenterVideo;
    }

    /***
     * 长封面没有点赞/转发按钮的卡片类型
     * 客户端控制是否有卡片能占用大封面位置的点赞/转发位置，服务端插入卡片位置
     */
    public static boolean isSquareSpecialCardType4ClientShow(CardType cardType) {
        // Combines ten types listed inline with the results of isChannelBodanCard and
        // isFriendCardType, so a type added to either helper also joins this set. Those helpers
        // have no null test of their own, but null matches none of their constants.
        return (cardType != null)
                && (cardType == BbNewsSquareRightCover || cardType == BbNewsSquareRightCoverForBaiDu
                || cardType == BbNewsSquareCoverForBaiDu || cardType == BbNewsSquareNoCover
                || cardType == BbNewsSquareThreeCover || cardType == BbNewsSquareRightEditCover
                || cardType == MineChannelCard
                || cardType == RecommendChannelCard
                || cardType == MineChannelShinkCard
                || cardType == CreateChannelCard
                || isChannelBodanCard(cardType)
                || isFriendCardType(cardType)
        );
    }


    /***
     * 是否是频道播单卡片
     */
    private static boolean isChannelBodanCard(CardType cardType) {
        // Accepts only UserChannelHomeBodanCard; within this enum it is called only from
        // isSquareSpecialCardType4ClientShow.
        return cardType == UserChannelHomeBodanCard;
    }

    /***
     * 搜索页面中客户端是否显示该卡片类型，目前全部显示
     */
    public static boolean isSearchCardType4ClientShow(CardType cardType) {
        // Ignores its argument and returns true for every value, null included.
        return true;
    }

    /***
     * 判断是否可以进行预缓存判断
     */
    public static boolean isSquareCardTypeForPreCache(CardType cardType) {
        // Ten types qualify for the pre-cache check. Friends_Play is included here, although
        // isSquareCardType excludes it.
        return cardType != null
                && (cardType == SimplifySquarePlay1
                || cardType == SimplifyFakeSquarePlay
                || cardType == SimplifySquarePlayFollow
                || cardType == BbNewsSquareThreeCover
                || cardType == BbNewsSquareNoCover
                || cardType == BbNewsSquareRightCoverForBaiDu
                || cardType == BbNewsSquareCoverForBaiDu
                || cardType == BbNewsSquareRightCover
                || cardType == Friends_PlaySquare
                || cardType == Friends_Play
        );
    }

    /***
     * 判断是否广场广告类型
     */
    public static boolean isSquareAdCardType(CardType type) {
        // Tests fifteen ad types by identity comparison. There is no null test; null matches none
        // of them and returns false. Friends_Ad_Play is not in this set.
        return type == KgDetailSelfAd
                || type == KgDetailSelfAdThreeLine
                || type == KgFeedAd
                || type == KgFeedAdFriendStyle
                || type == KgThreeCoverAdFriendStyle
                || type == KgSquareLongAdFriendStyle
                || type == CardType.KgSquareAd
                || type == CardType.KgThreeCoverAd
                || type == CardType.KgSquareAdFriendStyle
                || type == CardType.KgFeedScreenLockAd
                || type == CardType.KgFeedPlayScreenLockAd
                || type == KgFeedSdkGdtAd
                || type == KgFeedSdkTTAd
                || type == KgFeedScreenLockGdtAd
                || type == KgFeedScreenLockTTAd;
    }

    /**
     * 判断是否是右上角封面广告
     */
    public static boolean isSquareRightCoverAdCardType(CardType cardType) {
        // Because && binds tighter than ||, this evaluates as (non-null and KgDetailSelfAd) or
        // KgDetailSelfAdThreeLine. The result is true for exactly these two types and false for
        // null.
        return (cardType != null)
                && (cardType == CardType.KgDetailSelfAd)
                || cardType == KgDetailSelfAdThreeLine;
    }

    /***
     * 是否是消息卡片
     */
    public static boolean isMessageCardType(CardType cardType) {
        // Accepts five message types; CardType_Message_Block_History_Item, declared in the same
        // section, is not one of them.
        return cardType == CardType.CardType_FavMsgItem
                || cardType == CardType.CardType_SystemMsgItem
                || cardType == CardType.CardType_News_Comment
                || cardType == CardType.CardType_TopicMsgItem
                || cardType == CardType.CardType_FollowMsgItem;
    }

    /***
     * 是否是闲言卡片
     */
    public static boolean isGossipCardType(CardType cardType) {
        // Accepts all five CardType_Gossip_ constants; null returns false.
        return cardType == CardType.CardType_Gossip_forVideo
                || cardType == CardType.CardType_Gossip_forOneVideo
                || cardType == CardType.CardType_Gossip_forPublishVideo
                || cardType == CardType.CardType_Gossip_forUser
                || cardType == CardType.CardType_Gossip_forComment;
    }

    /***
     * 是否是通讯录卡片
     */
    public static boolean isAddressListCardType(CardType cardType) {
        // Accepts both contact-list constants: the friend row and the invite row.
        return cardType == CardType.CardType_Addresslist_Item
                || cardType == CardType.CardType_Addresslist_Invite_Item;
    }

    /***
     * 是否是详情页面中的卡片类型
     */
    public static boolean isDetailCardType(CardType cardType) {
        // Only BbNewsSquareRightCover counts, not its other right-cover variants.
        return cardType == CardType.BbNewsSquareRightCover;
    }

    /***
     * 是否是关注卡片类型
     */
    public static boolean isFriendCardType(CardType cardType) {
        // Accepts six Friends_ types. The ad variants and Friends_Music_Item are excluded here, so
        // they are also missing from isSquareSpecialCardType4ClientShow.
        return cardType == CardType.Friends_NoCover
                || cardType == CardType.Friends_SingleCover
                || cardType == CardType.Friends_2ColumnsCovers
                || cardType == CardType.Friends_3ColumnsCovers
                || cardType == CardType.Friends_PlaySquare
                || cardType == CardType.Friends_Play;
    }


    /***
     * 是否是广告视频卡片
     */
    public static boolean isAdVideoCardType(int ordinal) {
        // Takes a raw ordinal and compares it with the ordinals of five constants; an out-of-range
        // int returns false instead of throwing as getCardType does.
        return ordinal == CardType.KgSquareAd.ordinal()
                || ordinal == KgSquareLongAdFriendStyle.ordinal()
                || ordinal == CardType.KgSquareAdFriendStyle.ordinal()
                || ordinal == CardType.Friends_Ad_Play.ordinal()
                || ordinal == KgFeedPlayScreenLockAd.ordinal();

    }

}
