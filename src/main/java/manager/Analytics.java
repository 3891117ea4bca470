package manager;

import event.EventBus2;
import tv.yixia.bbgame.model.NoticePushMessageModel;

/**
 * Hands the game center's notice messages on to the pages that observe them.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void handleNotice(NoticePushMessageModel model) {
        EventBus2.getInstance().postWithData("notice", model);
    }
}
