package thirdfeed;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * The cards of a third-party feed page: its media and the news ads that go between them, and
 * whether the page came back valid (FeedCardParser.buildCardsFromResult).
 */
public class CardResult {

    private boolean valid;
    private List<BbMediaItem> medias;
    private List<AdBean> ads;

    public CardResult(boolean valid, List<BbMediaItem> medias, List<AdBean> ads) {
        this.valid = valid;
        this.medias = medias;
        this.ads = ads;
    }

    public boolean isValid() {
        return valid;
    }

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public List<AdBean> getAds() {
        return ads;
    }
}
