/*
 * Wraps extra reads and activity or service starts so that a null holder, an unreadable extra or a
 * refused start becomes a default, null or false instead of an exception. Each read comes as an
 * Intent and Bundle pair with one pattern: a null holder gives the default, and so does a throw.
 * The start helpers meet at safeStartActivity, which adds FLAG_ACTIVITY_NEW_TASK for non-activity
 * contexts; safeStartActivityForResult falls back to it and callPhone goes through it.
 */
package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Reading extras and starting activities and services without letting a bad intent crash the
 * app: extras that cannot be read give the default, starts that fail give false.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            // Reading an extra can make the Intent unparcel its extras, which can throw for a
            // Parcelable or Serializable it cannot rebuild; the catch turns that into null.
            return intent == null ? null : intent.getStringExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringExtra(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The string, or the default when it is missing or cannot be read. */
    public static String getStringExtra(Bundle bundle, String key, String defaultValue) {
        // A stored null, a missing key and a failed read all give defaultValue; e.g. an absent key
        // with default "x" returns "x".
        String value = getStringExtra(bundle, key);
        return value == null ? defaultValue : value;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            // The default comes back both when the key is absent and when reading throws, so a
            // caller cannot tell the two apart.
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Bundle bundle, String key, boolean defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Bundle bundle, String key, int defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static Serializable getSerializableExtra(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.getSerializable(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getBundleExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.getBundle(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the activity; from a context that is no activity it starts in a new task. */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Starting an activity from a non-activity context such as the application context
            // throws without FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent
            // object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** For a result when the context is an activity, else as safeStartActivity. */
    public static boolean safeStartActivityForResult(Context context, int requestCode, Intent intent) {
        // A non-activity cannot receive results, so requestCode is dropped; a null context also
        // lands here and safeStartActivity returns false for it.
        if (!(context instanceof Activity)) {
            return safeStartActivity(context, intent);
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean safeStartService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // startService returns the started component, or null when no service matched, so null
            // maps to false.
            return context.startService(intent) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the dialer with the number in the tel: Uri. */
    public static boolean callPhone(Context context, Uri telUri) {
        return safeStartActivity(context, new Intent(Intent.ACTION_DIAL, telUri));
    }

    /** Opens the camera to take a picture into output, for the fragment's onActivityResult. */
    public static boolean callSystemCameraPage(Fragment fragment, Uri output, int requestCode, Bundle extras) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grants the camera app that handles the intent write access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (extras != null) {
            // Caller extras are added after EXTRA_OUTPUT, so an extras bundle carrying that same
            // key replaces the output set above.
            intent.putExtras(extras);
        }
        try {
            // When no app can take the picture the start throws ActivityNotFoundException, which
            // is reported as false.
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
