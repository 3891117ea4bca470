package org.solvetra.qskinloader;

/**
 * The skin attributes of one view: each names a view attribute ("background", "textColor", "src",
 * "drawableLeft", "alpha", ...) and the resource or value it takes under the current skin.
 */
public interface ISkinViewHelper {

    /** Replaces the view's skin attributes with this one. */
    ISkinViewHelper setViewAttrs(String attrName, int resId);

    ISkinViewHelper addViewAttrs(String attrName, int resId);

    ISkinViewHelper addViewAttrs(String attrName, String value);

    /** Drops the view's skin attributes (with its children's when cleanChildren). */
    void cleanAttrs(boolean cleanChildren);

    void applySkin(boolean applyChildren);
}
