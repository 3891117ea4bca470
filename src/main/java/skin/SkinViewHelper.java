/*
 * Per-view facade over the SkinEngine singleton: each call forwards this helper's view and a new
 * SkinEngine.SkinAttr.
 */
package skin;

import android.view.View;

import org.solvetra.qskinloader.ISkinViewHelper;

/**
 * The skin attributes of one view, kept by SkinEngine.
 */
public class SkinViewHelper implements ISkinViewHelper {

    private final View view;

    public SkinViewHelper(View view) {
        this.view = view;
    }

    /**
     * Replaces all of the view's attributes with this single attribute.
     */
    @Override
    public ISkinViewHelper setViewAttrs(String attrName, int resId) {
        if (view != null) {
            SkinEngine.getInstance().setAttr(view, new SkinEngine.SkinAttr(attrName, resId, null), true);
        }
        return this;
    }

    /**
     * Keeps the view's other attributes and replaces only the one with the same name.
     */
    @Override
    public ISkinViewHelper addViewAttrs(String attrName, int resId) {
        if (view != null) {
            SkinEngine.getInstance().setAttr(view, new SkinEngine.SkinAttr(attrName, resId, null), false);
        }
        return this;
    }

    @Override
    public ISkinViewHelper addViewAttrs(String attrName, String value) {
        if (view != null) {
            // A value-based attribute is stored with resId 0.
            SkinEngine.getInstance().setAttr(view, new SkinEngine.SkinAttr(attrName, 0, value), false);
        }
        return this;
    }

    @Override
    public void cleanAttrs(boolean cleanChildren) {
        if (view != null) {
            SkinEngine.getInstance().clean(view, cleanChildren);
        }
    }

    @Override
    public void applySkin(boolean applyChildren) {
        // No null check is needed here, because SkinEngine.applySkin returns at once on a null
        // view.
        SkinEngine.getInstance().applySkin(view, applyChildren);
    }
}
