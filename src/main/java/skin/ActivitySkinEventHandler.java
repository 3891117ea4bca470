package skin;

import android.app.Activity;

import org.solvetra.qskinloader.IActivitySkinEventHandler;

/**
 * Follows one activity: gives its window the background it asks for, and its views their skin
 * once they exist (when the activity takes skins at all).
 */
public class ActivitySkinEventHandler implements IActivitySkinEventHandler {

    private boolean switchSkinImmediately;
    private boolean supportSkinChange;
    private int windowBackgroundResource;
    private boolean needDelegateViewCreate;
    private Activity activity;

    @Override
    public IActivitySkinEventHandler setSwitchSkinImmediately(boolean immediately) {
        this.switchSkinImmediately = immediately;
        return this;
    }

    @Override
    public IActivitySkinEventHandler setSupportSkinChange(boolean support) {
        this.supportSkinChange = support;
        return this;
    }

    @Override
    public IActivitySkinEventHandler setWindowBackgroundResource(int resId) {
        this.windowBackgroundResource = resId;
        return this;
    }

    @Override
    public IActivitySkinEventHandler setNeedDelegateViewCreate(boolean delegate) {
        this.needDelegateViewCreate = delegate;
        return this;
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        // Activities without a window background of their own give -1 (BaseFragmentActivity).
        if (windowBackgroundResource > 0 && activity.getWindow() != null) {
            activity.getWindow().setBackgroundDrawableResource(windowBackgroundResource);
        }
    }

    @Override
    public void onViewCreated() {
        if (supportSkinChange && activity != null && activity.getWindow() != null) {
            SkinEngine.getInstance().applySkin(activity.getWindow().getDecorView(), true);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        activity = null;
    }
}
