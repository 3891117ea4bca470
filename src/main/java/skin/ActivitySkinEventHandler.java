package skin;

import android.app.Activity;
import android.view.View;

import org.solvetra.qskinloader.IActivitySkinEventHandler;

/**
 * Follows one activity's life for the skin engine: sets the window background it is given and
 * applies the recorded skin attributes to the activity's views once they exist and when it comes
 * back to the front.
 */
public class ActivitySkinEventHandler implements IActivitySkinEventHandler {

    private Activity activity;
    private boolean switchSkinImmediately = true;
    private boolean supportSkinChange = true;
    private int windowBackgroundResource;
    private boolean needDelegateViewCreate;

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
    }

    @Override
    public void onViewCreated() {
        if (activity != null && windowBackgroundResource != 0 && activity.getWindow() != null) {
            activity.getWindow().setBackgroundDrawableResource(windowBackgroundResource);
        }
        applyToContent();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        if (!switchSkinImmediately) {
            applyToContent();
        }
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

    private void applyToContent() {
        if (!supportSkinChange || activity == null || activity.getWindow() == null) {
            return;
        }
        View content = activity.getWindow().getDecorView();
        SkinEngine.getInstance().applySkin(content, true);
    }
}
