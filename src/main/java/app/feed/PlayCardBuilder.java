/*
 * Turns feed items, and the videos inside a gossip video card, into Friends_Play cards, keeping
 * only media types 11 and 1. Each result card gets a new BbMediaItem built from the source item.
 */
package app.feed;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.model.VideoWithUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "friends play" card lists from feed items and gossip video cards.
 */
public class PlayCardBuilder {

    /**
     * Null or empty input yields an empty list, and the result is never null; items without an
     * effective media item are skipped. Example: items of media types 1, 5 and 11 give two cards.
     */
    public static List<CardDataItemForMain> toFriendsPlayCards(List<CardDataItemForMain> items) {
        List<CardDataItemForMain> list = new ArrayList<CardDataItemForMain>();
        if (items == null || items.isEmpty()) {
            return list;
        }
        for (CardDataItemForMain item : items) {
            if (item.getEffectiveMediaItem() != null && (item.getEffectiveMediaItem().getMediaType() == 11 || item.getEffectiveMediaItem().getMediaType() == 1)) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.Friends_Play);
                card.setMediaItem(new BbMediaItem(item.getEffectiveMediaItem()));
                list.add(card);
            }
        }
        return list;
    }

    /**
     * Returns null, not an empty list, when the card is null, is not CardType_Gossip_forVideo, or
     * lacks model info, gossip or a video list, so callers must check for null.
     */
    public static List<CardDataItemForMain> fromGossipVideo(CardDataItemForMain gossipCard) {
        if (gossipCard == null || gossipCard.getCardType() != CardType.CardType_Gossip_forVideo
                || gossipCard.getModelInfo() == null
                || gossipCard.getModelInfo().getGossip() == null
                || gossipCard.getModelInfo().getGossip().getVideos() == null) {
            return null;
        }
        List<CardDataItemForMain> list = new ArrayList<CardDataItemForMain>();
        for (VideoWithUser video : gossipCard.getModelInfo().getGossip().getVideos()) {
            // Entries whose video is null or of another media type are dropped, so a valid card
            // can still yield an empty list.
            if (video.getVideo() != null && (video.getVideo().getMediaType() == 11 || video.getVideo().getMediaType() == 1)) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.Friends_Play);
                card.setMediaItem(new BbMediaItem(video.getVideo()));
                list.add(card);
            }
        }
        return list;
    }
}
