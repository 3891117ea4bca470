package com.kg.v1.card.view;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.pelteno.card.CardView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Card view contract fixed to the main-feed data item and event params. Every factory builder
 * returns this type.
 */
public interface MainCardView extends CardView<CardDataItemForMain, CardEventParams> {


    /**
     * Interface fields are implicitly public static final. The values run 1 to 25 without gaps. A
     * new constant needs a value not already used.
     */
    static int VIEW_TYPE_NEWS_NAV= 1; //新闻导航item
    static int VIEW_TYPE_SEARCH_SUGGEST_NAV= 2; //搜索结果联想词导航
    static int VIEW_TYPE_PLAYER_SELECT= 3; //选择播放器
    static int VIEW_TYPE_NEW_NEWS= 4; //new News item
    static int VIEW_TYPE_NEWS= 5; //news item
    static int VIEW_TYPE_PLAY_SQUARE= 6; //公共paly square item
    static int VIEW_TYPE_PLAY= 7; //公共play item
    static int VIEW_TYPE_PLAY_SQUARE_LIST= 8; //play square list item
    static int VIEW_TYPE_USER_REPOSITORY= 9; //user repsoite item
    static int VIEW_TYPE_USER_REPOSITORY_ALT= 10; //user repsoite item
    static int VIEW_TYPE_USER_INFO= 11; //userinfo view
    static int VIEW_TYPE_USER_INFO_DOWNLOAD_BANNER= 12; //userinfo download banner
    static int VIEW_TYPE_USER_STATUS= 13; //user status item
    static int VIEW_TYPE_USER_ADS_BOX= 14; //user ads box item
    static int VIEW_TYPE_USER_OWN_AD= 15; //用户自己的广告卡片
    static int VIEW_TYPE_FINGER_GROUP= 16; //fingergoup
    static int VIEW_TYPE_FUTURE_HEAD_TIP= 17; //将来页head tip卡片
    static int VIEW_TYPE_FUTURE_MEMBER_INFO= 18; //将来页 member的信息卡片
    static int VIEW_TYPE_LOGIN_USER_INFO= 19; //登录注册用户信息卡片
    static int VIEW_TYPE_UNREAD_BADGE= 20; //判断是否是未读的右上角小卡片
    static int VIEW_TYPE_COMMENT_HEADER= 21; //评论 的头部布局
    static int VIEW_TYPE_COMMENT_AD= 22; //评论 的 广告item
    static int VIEW_TYPE_COMMENT_GOD= 23; //评论 的 神评item
    static int VIEW_TYPE_COMMENT_GOODS= 24; //评论 的 商品item
    static int VIEW_TYPE_COMMENT_DIVIDER= 25; //评论 列表 的 分割item

    /**
     * SOURCE retention means the compiler discards this annotation, so it cannot be found by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CardViewMarker {
    }

}
