package contract;

import http.BaseResponse;
import tv.yixia.bbgame.model.GameNavConfigData;

/** The game page as its helper (presenter.PlayListCreatorView) tells it what arrived. */
public interface CardAdapterUtils {

    void onNavConfigLoaded(GameNavConfigData configData);

    void onPayloadReceived(BaseResponse result);
}
