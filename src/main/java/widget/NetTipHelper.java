/*
 * Puts the "no network" tip's icon on a view.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The icon of the "no network" tip.
 */
public final class NetTipHelper {

    private NetTipHelper() {
    }

    /**
     * An ImageView takes the drawable as its image, and any other view takes it as its background;
     * a null view is left alone.
     */
    public static void setIcon(View view, Drawable icon) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(icon);
        } else if (view != null) {
            view.setBackground(icon);
        }
    }
}
