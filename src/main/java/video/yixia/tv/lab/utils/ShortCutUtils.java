package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The result a launcher's "create shortcut" request is answered with.
 */
public final class ShortCutUtils {

    private ShortCutUtils() {
    }

    /**
     * A shortcut named name that opens target; it shows the bitmap, or the icon resource when
     * there is no bitmap.
     */
    public static Intent getShorCutIntent(Context context, String name, int iconRes, Bitmap icon,
                                          Class<? extends Activity> target) {
        Intent launch = new Intent(context, target);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent result = new Intent();
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        if (icon != null) {
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else {
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        }
        return result;
    }
}
