/*
 * Forwards a lifecycle event code to the third-party SDK ads in a RecyclerView's visible cards.
 * Each public method collects the visible MainCardView list through FollowCardFinder and hands it,
 * with its own fixed code (1, 5, 6 or 7), to dispatchLifeCycle, which loops over the cards.
 */
package ad.callback;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.index.follow.FollowCardFinder;

public class AdLifeCycleDispatcher {

    public static void dispatchAdsOnShow(RecyclerView hostView) {
        List<MainCardView> cardList = FollowCardFinder.getVisibleCards(hostView);
        dispatchLifeCycle(cardList, 1);
    }

    public static void dispatchAdsOnHide(RecyclerView hostView) {
        List<MainCardView> cardList = FollowCardFinder.getVisibleCards(hostView);
        dispatchLifeCycle(cardList, 5);
    }

    public static void dispatchAdsOnDestroy(RecyclerView hostView) {
        List<MainCardView> cardList = FollowCardFinder.getVisibleCards(hostView);
        dispatchLifeCycle(cardList, 6);
    }


    public static void dispatchAdsOnRecycle(RecyclerView hostView) {
        List<MainCardView> cardList = FollowCardFinder.getVisibleCards(hostView);
        dispatchLifeCycle(cardList, 7);
    }

    // 将生命周期事件码转发给卡片中的三方SDK广告
    private static void dispatchLifeCycle(List<MainCardView> cardList, int whatDo) {
        for (MainCardView card : cardList) {
            // A card with no data item, or whose item has no ad, is skipped, so plain cards in the
            // same list are left alone.
            AdBean adBean = card.getCardDataItem() == null ? null : card.getCardDataItem().getAdItem();
            if (adBean == null) continue;

            // Only ads backed by a third-party SDK bean receive the code; other ads in the list
            // are passed over.
            if (adBean.getThridSdkAdBean() != null) {
                adBean.getThridSdkAdBean().onLifeCycle(whatDo);
            }
        }
    }

}
