package permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Whether the system would still show the location request (it was denied, not for good). */
    public static boolean shouldShowRationale(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
