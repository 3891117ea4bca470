package thirdfeed;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/** The videos and ads of one third-party feed page, as FeedCardParser builds cards from them. */
public class CardResult {

    private List<BbMediaItem> medias;
    private List<AdBean> ads;

    public CardResult(List<BbMediaItem> medias, List<AdBean> ads) {
        this.medias = medias;
        this.ads = ads;
    }

    /** Valid when it holds at least one video. */
    public boolean isValid() {
        return medias != null && !medias.isEmpty();
    }

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public List<AdBean> getAds() {
        return ads;
    }
}
