/*
 * Receives recommendation results: the parsed card list on success, or a bare signal when loading
 * fails.
 */
package com.kg.v1.player.recommend;

import android.support.annotation.Nullable;

import com.mirovex.mvp.IBaseView;
import com.app.ui.card.CardDataItemForMain;

import java.util.List;

public interface MediaRecommendView extends IBaseView {

    void onLoadRecommendSuccess(@Nullable List<CardDataItemForMain> likeVideos);

    void onLoadRecommendFailure();
}
