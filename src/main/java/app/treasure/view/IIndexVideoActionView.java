package app.treasure.view;

import android.content.Context;

import com.kg.v1.model.TreasureAdsNode;
import com.mirovex.mvp.MvpView;

/**
 * The home button of the video-ad reward that IndexVideoActionPresenter drives: its state, the
 * node it shows and the countdown until the next reward.
 */
public interface IIndexVideoActionView extends MvpView {

    Context getContext();

    void updateStatus(TreasureAdsNode treasureAdsNode);

    void updateTreasureAds(TreasureAdsNode treasureAdsNode);

    void updateProgress(TreasureAdsNode treasureAdsNode, long countdown, long activeDuration);
}
