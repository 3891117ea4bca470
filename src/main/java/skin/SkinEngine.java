package skin;

import android.view.View;

import org.solvetra.qskinloader.ISkinManager;

/**
 * The app's skin engine: applies the skin attributes that SkinViewHelper recorded on a view, and
 * on its children when asked.
 */
public class SkinEngine implements ISkinManager {

    private static final SkinEngine INSTANCE = new SkinEngine();

    public static SkinEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void applySkin(View view, boolean applyChildren) {
        SkinViewHelper.apply(view, applyChildren);
    }
}
