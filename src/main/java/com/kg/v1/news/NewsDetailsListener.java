package com.kg.v1.news;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * A news details page that can be handed another article to show.
 */
public interface NewsDetailsListener {

    void requestRetryGetNewsInfo(BbMediaItem item);
}
