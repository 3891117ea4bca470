/*
 * Binds a search topic card: the keyword becomes the title of a card data object that is created
 * once per holder and reused, and the item's media title is rewritten to mark the keyword.
 */
package com.kg.v1.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.SearchSuggestCardItemView;
import com.mirovex.v3.model.MediaDetail;
import com.pelteno.card.CardConfig;

public class SearchTopicViewHolder extends RecyclerView.ViewHolder {

    private SearchSuggestCardItemView cardView;
    private CardDataItemForMain cardData;

    public SearchTopicViewHolder(View itemView, CardConfig cardConfig) {
        super(itemView);
        cardView = (SearchSuggestCardItemView) itemView;
        cardView.setCardEventListener(cardConfig);
    }

    public void bindKeyword(SearchResultAdapter.SearchItem item, String keyword) {
        if (cardData == null) {
            cardData = new CardDataItemForMain(CardType.KgSearchTopic);
            cardData.setFeedItemInfo(new MediaDetail());
        }
        cardData.getFeedItemInfo().setTitle(keyword);
        StringBuilder sb = new StringBuilder();
        sb.append("<<<");
        sb.append(keyword);
        sb.append(">>>");
        // Strips existing markers first and then wraps every occurrence, so rebinding does not
        // nest them: for keyword cat, "a <<<cat>>>" becomes "a cat", then "a <<<cat>>>" again. The
        // title is changed in place.
        item.media.getBbMediaBasic().setTitle(item.media.getBbMediaBasic().getTitle().replace(sb.toString(), keyword).replace(keyword, sb.toString()));
        cardData.getFeedItemInfo().setMedia(item.media);
        cardView.setData(cardData);
    }

}
