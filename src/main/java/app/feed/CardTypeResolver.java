/*
 * Maps a feed item or an ad to the CardType the UI renders, using integer codes: scene type, media
 * type, card UI type, SDK ad type and creative type. resolveCardType and resolveAdCardType are the
 * entry points; they branch on these codes and pass the item to smaller resolvers, several of
 * which fall back to resolveRightCoverType. Some choices also read global switches in
 * FeedUiConfig, ChannelHelper and the login state, so the same item can map differently as those
 * settings change. The class holds no fields, but resolveAdCardType can change the ad it is given.
 */
package app.feed;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardType;
import com.mirovex.ads.model.AdBean;
import com.kg.v1.channel.ChannelHelper;
import com.kg.east.NewsChannelConfig;
import app.feed.ui.FeedUiConfig;
import app.feed2.NewsUtils;
import app.friends.BbFriendsUtils;
import account.AccountManager;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * Resolves CardType enums for feed items and ads.
 */
public class CardTypeResolver {

    /**
     * Starts from SimplifySquarePlay1, which is returned for any media type not listed and for
     * media type 12 outside scene 4. The mediaItem must be non-null because its media type is read
     * at once.
     */
    public static CardType resolveCardType(int sceneType, BbMediaItem mediaItem) {
        CardType cardType = CardType.SimplifySquarePlay1;
        switch (mediaItem.getMediaType()) {
            case 1:
                cardType = resolveNewsCardType(mediaItem, sceneType);
                break;
            case 4:
                cardType = resolveSquareNewsType(mediaItem);
                break;
            case 5:
                cardType = resolveNewsCardTypeByUi(mediaItem);
                break;
            case 10:
                cardType = resolveFriendsCoverType(mediaItem);
                break;
            case 11:
                // Media type 11 takes the scene-aware news path only while head navigation is
                // enabled and the scene is not 52; otherwise scene 54 gets Friends_Play and every
                // other scene gets the square variant.
                if (ChannelHelper.isHeadNavEnabled() && sceneType != 52) {
                    cardType = resolveNewsCardType(mediaItem, sceneType);
                } else if (54 == sceneType) {
                    cardType = CardType.Friends_Play;
                } else {
                    cardType = CardType.Friends_PlaySquare;
                }
                break;
            case 12:
                if (sceneType == 4) {
                    cardType = CardType.DetailChannelCard;
                }
                break;
        }
        return cardType;
    }

    /**
     * Picks by scene alone, except scene 4, which uses the logo check in resolveRightCoverType;
     * for example, scene 74 yields SimplifySquarePlayBigPicScreenLock and an unlisted scene such
     * as 1 yields SimplifySquarePlay1.
     */
    private static CardType resolveFriendsCardType(BbMediaItem mediaItem, int sceneType) {
        CardType cardType;
        if (5 == sceneType) {
            cardType = CardType.Friends_PlaySquare;
        } else if (54 == sceneType) {
            cardType = CardType.Friends_Play;
        } else if (4 == sceneType) {
            cardType = resolveRightCoverType(mediaItem);
        } else if (74 == sceneType) {
            cardType = CardType.SimplifySquarePlayBigPicScreenLock;
        } else {
            cardType = CardType.SimplifySquarePlay1;
        }
        return cardType;
    }

    /**
     * The scene-based result is the default; only card UI type 1 replaces it with the logo-based
     * right-cover type, so with UI type 1 the scene has no effect.
     */
    private static CardType resolveNewsCardType(BbMediaItem mediaItem, int sceneType) {
        CardType cardType = resolveFriendsCardType(mediaItem, sceneType);
        switch (mediaItem.getCardUiType()) {
            case 1:
                cardType = resolveRightCoverType(mediaItem);
                break;
            case 4:
                cardType = resolveFriendsCardType(mediaItem, sceneType);
                break;
        }
        return cardType;
    }

    /**
     * Returns KgAdUnKnow when no branch matches, for example for an unlisted scene, or in scene 54
     * for an ad that is neither SDK type 6 or 11 nor creative type 7. In each scene branch that
     * checks SDK types, they are tested before the creative type.
     */
    public static CardType resolveAdCardType(int sceneType, AdBean adBean, boolean screenOn) {
        CardType cardType = CardType.KgAdUnKnow;
        if (sceneType == 54) {
            if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 6)) {
                cardType = CardType.Friends_GDT_Ad_Play;
            } else if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 11)) {
                cardType = CardType.Friends_TT_Ad_Play;
            } else if (adBean.getCreative_type() == 7) {
                cardType = CardType.Friends_Ad_Play;
            }
        } else if (1 == sceneType || 51 == sceneType || 77 == sceneType
                || 238 == sceneType || 240 == sceneType) {
            if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 6)) {
                // The plain variant is used only when friend style is off, the screen flag is
                // false and NewsChannelConfig does not mark the scene as a channel type; any one
                // of these selects the second variant.
                cardType = !FeedUiConfig.isFriendStyle() && !screenOn
                        && !NewsChannelConfig.isChannelType(sceneType) ?
                        CardType.KgFeedSdkGdtAd : CardType.KgFeedSdkGdtAdForNewsBaidu;
            } else if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 11)) {
                cardType = !FeedUiConfig.isFriendStyle() && !screenOn
                        && !NewsChannelConfig.isChannelType(sceneType) ?
                        CardType.KgFeedSdkTTAd : CardType.KgFeedSdkTTAdForNewsBaidu;
            } else if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 15)
                    && 240 != sceneType) {
                // SDK type 15 maps here in every listed scene except 240, where it falls through
                // to the creative-type switch below.
                cardType = CardType.KgFeedSdkXinGuAd;
            } else {
                switch (adBean.getCreative_type()) {
                    case 1:
                        cardType = !FeedUiConfig.isFriendStyle() && !screenOn
                                && !NewsChannelConfig.isChannelType(sceneType) ?
                                CardType.KgFeedAd : CardType.KgFeedAdFriendStyle;
                        break;
                    case 2:
                    case 11:
                        // Unlike creative type 1, this choice and the three-cover one below do not
                        // check the channel type.
                        cardType = !FeedUiConfig.isFriendStyle() && (!screenOn) ?
                                CardType.KgSquareAd : CardType.KgSquareLongAdFriendStyle;
                        break;
                    case 3:
                    case 4:
                        cardType = resolveDetailAdType(adBean);
                        break;
                    case 5:
                        // Creative type 5 with a non-zero source keeps KgAdUnKnow.
                        if (adBean.getSource() == 0) {
                            cardType = !FeedUiConfig.isFriendStyle() && (!screenOn) ?
                                    CardType.KgThreeCoverAd : CardType.KgThreeCoverAdFriendStyle;
                        }
                        break;
                }
            }
        } else if (4 == sceneType || 79 == sceneType) {
            if (adBean.getCreative_type() == 5) {
                if (adBean.getSource() == 0) {
                    cardType = CardType.KgThreeCoverAd;
                }
            } else {
                // any other creative type is shown as a detail ad
                adBean.setCreative_type(3);
                cardType = resolveDetailAdType(adBean);
            }
        } else if (74 == sceneType) {
            if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 6)) {
                cardType = CardType.KgFeedScreenLockGdtAd;
            } else if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 11)) {
                cardType = CardType.KgFeedScreenLockTTAd;
            } else if ((adBean.getThridSdkAdBean() != null) && (adBean.getThridSdkAdBean().getSdkAdType() == 15)) {
                cardType = CardType.KgFeedScreenLockXinGuAd;
            } else {
                // Scene 74 handles only creative types 1 and 2; any other creative type stays
                // KgAdUnKnow.
                switch (adBean.getCreative_type()) {
                    case 1:
                        cardType = CardType.KgFeedScreenLockAd;
                        break;
                    case 2:
                        cardType = CardType.KgFeedPlayScreenLockAd;
                        break;
                }
            }
        }
        return cardType;
    }

    /**
     * While the right-cover UI switch is not off, the result is always KgDetailSelfAd; only with
     * it off does a title that NewsUtils reports as two lines get the three-line variant. The
     * KgAdUnKnow start value is always overwritten.
     */
    public static CardType resolveDetailAdType(AdBean adBean) {
        CardType cardType = CardType.KgAdUnKnow;
        if (!FeedUiConfig.readRightCoverUiOff()) {
            cardType = CardType.KgDetailSelfAd;
        } else if (NewsUtils.isTitleTwoLines(adBean.getCreative_title())) {
            cardType = CardType.KgDetailSelfAdThreeLine;
        } else {
            cardType = CardType.KgDetailSelfAd;
        }
        return cardType;
    }

    /**
     * Card UI type 1 and any unlisted UI type fall back to the logo-based right-cover type, while
     * UI types 2 to 5 map to fixed square layouts.
     */
    static CardType resolveNewsCardTypeByUi(BbMediaItem mediaItem) {
        CardType cardType = resolveRightCoverType(mediaItem);
        switch (mediaItem.getCardUiType()) {
            case 1:
                cardType = resolveRightCoverType(mediaItem);
                break;
            case 2:
                cardType = CardType.BbNewsSquareThreeCover;
                break;
            case 3:
                cardType = CardType.BbNewsSquareNoCover;
                break;
            case 4:
                cardType = CardType.BbNewsSquareCover;
                break;
            case 5:
                cardType = CardType.BbNewsSquareCoverForBaiDu;
                break;
        }
        return cardType;
    }

    /**
     * Same as resolveNewsCardTypeByUi, except that UI types 3 and 5 are not listed here and so
     * fall back to the right-cover type.
     */
    private static CardType resolveSquareNewsType(BbMediaItem mediaItem) {
        CardType cardType = resolveRightCoverType(mediaItem);
        switch (mediaItem.getCardUiType()) {
            case 1:
                cardType = resolveRightCoverType(mediaItem);
                break;
            case 2:
                cardType = CardType.BbNewsSquareThreeCover;
                break;
            case 4:
                cardType = CardType.BbNewsSquareCover;
                break;
        }
        return cardType;
    }

    private static boolean hasLogo(BbMediaItem mediaItem) {
        // An empty logo string counts as no logo.
        return !StringUtils.isEmpty(mediaItem.getLogo());
    }

    /**
     * A missing logo wins over media type: a type-5 item without a logo gets BbNewsSquareNoCover,
     * while one with a logo gets the type-5 right-cover variant.
     */
    static CardType resolveRightCoverType(BbMediaItem mediaItem) {
        CardType cardType = CardType.BbNewsSquareRightCover;
        if (!hasLogo(mediaItem)) {
            cardType = CardType.BbNewsSquareNoCover;
        } else if (mediaItem.getMediaType() == 5) {
            cardType = CardType.BbNewsSquareRightCoverForBaiDu;
        } else {
            cardType = CardType.BbNewsSquareRightCover;
        }
        return cardType;
    }

    /**
     * The logo is checked only when the right-cover UI switch is off; in every other case the
     * edit-cover type is returned.
     */
    static CardType resolveRightEditCoverType(BbMediaItem mediaItem) {
        CardType cardType = CardType.BbNewsSquareRightEditCover;
        if (!FeedUiConfig.readRightCoverUiOff()) {
            cardType = CardType.BbNewsSquareRightEditCover;
        } else if (!hasLogo(mediaItem)) {
            cardType = CardType.BbNewsSquareNoEditCover;
        } else {
            cardType = CardType.BbNewsSquareRightEditCover;
        }
        return cardType;
    }

    private static CardType resolveFriendsCoverType(BbMediaItem mediaItem) {
        CardType cardType = CardType.Friends_NoCover;
        // Example: 1 cover gives Friends_SingleCover, 2 or 4 give two columns, 3 or 5 give three
        // columns, and 0 or a negative count gives Friends_NoCover.
        int covers = mediaItem.getFriendsCovers();
        if (covers > 1) {
            // A friend-shot item with a logged-in account gets three columns whatever the cover
            // count above 1.
            if (BbFriendsUtils.isFriendShotItem(mediaItem) && AccountManager.getInstance().isLoggedIn()) {
                cardType = CardType.Friends_3ColumnsCovers;
            } else {
                switch (covers) {
                    case 2:
                    case 4:
                        cardType = CardType.Friends_2ColumnsCovers;
                        break;
                    default:
                        cardType = CardType.Friends_3ColumnsCovers;
                        break;
                }
            }
        }
        // The block above skips a count of 1, so this line is what assigns the single-cover type.
        cardType = (covers == 1) ? CardType.Friends_SingleCover : cardType;
        return cardType;
    }
}
