/*
 * Shows a fixed search-movie layout with no bound child views, makes the whole card clickable on
 * each bind and leaves click handling to the base class.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.View;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;

public class SearchMovieCardItemView extends AbsCardItemViewForMain {
    public SearchMovieCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_search_movie_view_item_impl;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
      setOnClickListener(this);
    }

    @Override
    public void onClick2(View view) {
        super.onClick2(view);
    }
}
