package kd.yixia.reader.admodule;

/**
 * An ad slot of a reader or game page, filled through the ad SDK. The listener hears the slot's
 * events by name ("onAdShow", "onAdClick", "onAdClickClose", "onAdError"); the callback is asked to
 * schedule the next load once an ad has been shown or none came.
 */
public abstract class AdModule {

    public interface AdListener {
        void onAdEvent(String event);
    }

    protected AdListener listener;
    protected AdModuleCallback callback;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdModuleCallback callback) {
        this.callback = callback;
    }

    /** Prepares the slot; loadAd also works without it. */
    public void init() {
    }

    public abstract void loadAd(String codeId);

    public abstract void hideAd();

    protected void notifyEvent(String event) {
        if (listener != null) {
            listener.onAdEvent(event);
        }
    }
}
