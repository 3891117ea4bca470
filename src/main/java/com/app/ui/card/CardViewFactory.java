/*
 * Builds the card view for a card type. The framework calls createCardView with an int, which is
 * turned back into a CardType through CardType.getCardType; the static overload's switch then
 * creates a new view. getCardTypeCount reports values().length, so every ordinal the framework can
 * see has a CardType. Only the types named in the switch get a view, and every other type, such as
 * Comment or FeedTopTip, yields null. MainCardAdapter can use this factory only through its
 * three-argument constructor.
 */
package com.app.ui.card;

import android.content.Context;

import com.pelteno.card.CardFactory;
import com.pelteno.card.CardView;
import com.kg.v1.card.channel.CachedChannelFeedCardViewImpl;
import com.kg.v1.card.channel.ChannelCenterCategoryCardViewImpl;
import com.kg.v1.card.channel.CreateMineChannelCardViewImpl;
import com.kg.v1.card.channel.MineChannelBigPicCardImpl;
import com.kg.v1.card.channel.MineChannelCardViewImpl;
import com.kg.v1.card.channel.MineChannelShrinkCardViewImpl;
import com.kg.v1.card.channel.RecommendChannelCardViewImpl;
import com.kg.v1.card.channel.UserChannelAllCardViewImpl;
import com.kg.v1.card.channel.UserChannelFeedCardViewImpl;
import com.kg.v1.card.channel.UserChannelHomeBodanCardViewImpl;
import com.kg.v1.card.message.CommentLikeCardViewImpl;
import com.kg.v1.card.message.FavMsgCardViewImpl;
import com.kg.v1.card.message.FollowMsgCardViewImpl;
import com.kg.v1.card.message.FollowTopicMsgCardViewImpl;
import com.kg.v1.card.message.GossipOneVideoCardViewImpl;
import com.kg.v1.card.message.GossipPublishVideoCardViewImpl;
import com.kg.v1.card.message.GossipUserCardViewImpl;
import com.kg.v1.card.message.GossipVideoCardViewImpl;
import com.kg.v1.card.message.MsgBlockReadHistoryCardViewImpl;
import com.kg.v1.card.message.NewsCommentCardViewImpl;
import com.kg.v1.card.message.SystemMsgCardViewImpl;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.card.view.KgSearchTopicCardViewItemImpl2;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.card.view.SearchMovieCardItemView;
import com.kg.v1.card.view.SearchUserCardView;
import com.kg.v1.card.view.SearchVideoCardView;
import com.kg.v1.mine.view.CreateCenterChannelCardView;
import com.kg.v1.mine.view.CreateCenterVideoCardView;

public class CardViewFactory implements CardFactory<CardDataItemForMain, CardEventParams> {

    /**
     * Created lazily by getInstance; the factory holds no other state.
     */
    private static CardViewFactory instance;

    /**
     * The first call creates the instance, and later calls return that same object. The null check
     * and the assignment run without any locking.
     */
    public static CardViewFactory getInstance() {
        if (instance == null) {
            instance = new CardViewFactory();
        }
        return instance;
    }

    @Override
    public CardView<CardDataItemForMain, CardEventParams> createCardView(Context ctx, int cardOrdinal) {
        // An ordinal outside the enum's range throws IllegalArgumentException here, before any
        // view is made.
        CardType cardType = CardType.getCardType(cardOrdinal);

        return createCardView(ctx, cardType);
    }

    @Override
    public int getCardTypeCount() {
        // Equals the number of CardType constants, so ordinals 0 to count - 1 cover all possible
        // types; adding a constant raises the count.
        return CardType.values().length;
    }

    /**
     * A null cardType makes the switch throw NullPointerException. Each call constructs a fresh
     * view, and nothing is cached or reused here.
     */
    public static MainCardView createCardView(Context ctx, CardType cardType) {
        // Stays null for any type without a case, and that null is what the method then returns.
        AbsCardItemViewForMain cardView = null;
        switch (cardType) {
            // 搜索用户列表
            case KgSearchUser:
                cardView = new SearchUserCardView(ctx);
                break;
            // 消息通用Item
            case CardType_FavMsgItem: // 喜欢消息
                cardView = new FavMsgCardViewImpl(ctx);
                break;
            case CardType_TopicMsgItem: // 话题
                cardView = new FollowTopicMsgCardViewImpl(ctx);
                break;
            case CardType_FollowMsgItem: // 关注消息
                cardView = new FollowMsgCardViewImpl(ctx);
                break;
            case CardType_Message_Block_History_Item: // 历史消息
                cardView = new MsgBlockReadHistoryCardViewImpl(ctx);
                break;

            case CardType_News_Comment: // 评论
                cardView = new NewsCommentCardViewImpl(ctx);
                break;
            case CardType_SystemMsgItem:
                cardView = new SystemMsgCardViewImpl(ctx);
                break;
            case CardType_Gossip_forUser:// 闲言
                cardView = new GossipUserCardViewImpl(ctx);
                break;
            case CardType_Gossip_forVideo:
                cardView = new GossipVideoCardViewImpl(ctx);
                break;
            case CardType_Gossip_forComment:
                // The comment-gossip type maps to CommentLikeCardViewImpl, not to a Gossip-named
                // class like its neighbours.
                cardView = new CommentLikeCardViewImpl(ctx);
                break;
            case CardType_Gossip_forOneVideo:
                cardView = new GossipOneVideoCardViewImpl(ctx);
                break;
            case CardType_Gossip_forPublishVideo:
                cardView = new GossipPublishVideoCardViewImpl(ctx);
                break;
            // The case label must match the constant's lower-case spelling exactly.
            case kgSearchVideoMovie:
                cardView = new SearchMovieCardItemView(ctx);
                break;
            case KgSearchVideoUser:
                cardView = new SearchVideoCardView(ctx);
                break;
            case KgSearchTopic:
                cardView = new KgSearchTopicCardViewItemImpl2(ctx);
                break;
            case MineChannelCard:
                cardView = new MineChannelCardViewImpl(ctx);
                break;
            case MineChannelShinkCard:
                cardView = new MineChannelShrinkCardViewImpl(ctx);
                break;
            case CreateChannelCard:
                cardView = new CreateMineChannelCardViewImpl(ctx);
                break;
            case RecommendChannelCard:
                cardView = new RecommendChannelCardViewImpl(ctx);
                break;
            case UserChannelHomeBodanCard:
                cardView = new UserChannelHomeBodanCardViewImpl(ctx);
                break;
            case UserChannelAllCard:
                cardView = new UserChannelAllCardViewImpl(ctx);
                break;
            case ChannelCategoryCard:
                cardView = new ChannelCenterCategoryCardViewImpl(ctx);
                break;

            // 大封面点赞
            case MineChannelBigPicCard:
                cardView = new MineChannelBigPicCardImpl(ctx);
                break;
            case KgGameAdItem:
                // GameAdCardView and GameRoundCardView live in this package, so they need no
                // import; one binds a BbGameItem and the other a CMBbGameItem.
                cardView = new GameAdCardView(ctx);
                break;
            case KgGameItem:
                cardView = new GameRoundCardView(ctx);
                break;
            // 个人主页频道创建封面卡片
            case UserChannelFeedBodanCard:
                cardView = new CachedChannelFeedCardViewImpl(ctx);
                break;
            // 个人主页频道视频封面卡片
            case UserChannelFeedCard:
                cardView = new UserChannelFeedCardViewImpl(ctx);
                break;

            // 创作中心底部选项卡按钮卡片
            case UserCreateCenterVideo:
                // This case and UserCreateCenterVideoNew build the same CreateCenterVideoCardView,
                // so any difference between the two comes only from the data bound to the view.
                cardView = new CreateCenterVideoCardView(ctx);
                break;
            // 视频卡片
            case UserCreateCenterVideoNew:
                cardView = new CreateCenterVideoCardView(ctx);
                break;
            // 频道卡片
            case UserCreateCenterChannel:
                cardView = new CreateCenterChannelCardView(ctx);
                break;
            // Unlisted types, including the square play, ad and comment types, fall through here
            // and leave the view null.
            default:
                break;
        }
        return cardView;
    }
}
