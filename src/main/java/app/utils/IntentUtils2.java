/*
 * Reads extras from Intents and Bundles inside try/catch, so that any exception becomes the
 * caller's default or null, and launches activities, services, broadcasts, the dialer, settings,
 * an image picker and the camera, reporting success as a boolean instead of throwing. Every member
 * is static and no state is shared. The dialer and settings helpers go through
 * startActivitySafely, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. How
 * a failure is handled depends on the method: it may be ignored, logged through DebugConfig under
 * the tag "locks", or printed as a stack trace.
 */
package app.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;

import debug.DebugConfig;

/**
 * Utility functions for intents and components
 */
public final class IntentUtils2 {

    /**
     * The private constructor blocks instantiation, since the class is only a holder for static
     * helpers.
     */
    private IntentUtils2() {
    }

    /**
     * A null intent causes a NullPointerException, and reading the extras can also throw; both are
     * caught here and def is returned.
     */
    public static final boolean getBooleanExtra(Intent intent, String name, boolean def) {
        try {
            return intent.getBooleanExtra(name, def);
        } catch (Exception e) {
        }
        return def;
    }

    public static final String getStringExtra(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static final String getString(Bundle bundle, String key) {
        try {
            return bundle.getString(key);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Unlike getString, this falls back to def both when the lookup throws and when the key is
     * absent or maps to null. For example, a missing key with def "none" returns "none".
     */
    public static String getStringOrDefault(Bundle bundle, String key, String def) {
        String value = def;
        try {
            value = bundle.getString(key);
        } catch (Exception e) {
        }
        // Bundle.getString returns null for a missing key, and this check maps that case to def as
        // well.
        if (value == null) {
            value = def;
        }
        return value;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }


    public static final int getIntExtra(Intent intent, String name, int def) {
        try {
            return intent.getIntExtra(name, def);
        } catch (Exception e) {
        }
        return def;
    }

    public static final int getInt(Bundle bundle, String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Null stands both for a missing key and for a failed read, so callers can't tell the two
     * apart.
     */
    public static final Serializable getSerializable(Bundle bundle, String key) {
        try {
            return bundle.getSerializable(key);
        } catch (Exception e) {
        }
        return null;
    }

    public static final Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        try {
            return intent.getParcelableExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static final long getLongExtra(Intent intent, String name, long def) {
        try {
            return intent.getLongExtra(name, def);
        } catch (Exception e) {
        }
        return def;
    }

    public static final byte[] getByteArrayExtra(Intent intent, String name) {
        try {
            return intent.getByteArrayExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static final ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
        try {
            return intent.getStringArrayListExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static final Bundle getBundleExtra(Intent intent, String name) {
        try {
            return intent.getBundleExtra(name);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Unlike the other getters, this one prints the stack trace of a failure before returning
     * null.
     */
    public static final Bundle getBundle(Bundle bundle, String name) {
        try {
            return bundle.getBundle(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Catching Throwable makes a repeated or premature unregister harmless. Unregistering a
     * receiver that isn't registered throws IllegalArgumentException, and a null context throws
     * NullPointerException.
     */
    public static void unregisterReceiverSafely(Context ctx, BroadcastReceiver receiver) {
        try {
            ctx.unregisterReceiver(receiver);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Starts an activity with the given intent, returns {@code true} if
     * successful.
     * <p/>
     * Any exception thrown while starting the activity is logged and ignored.
     *
     * @param ctx    The context to start the activity with
     * @param intent The description of the activity to be started.
     * @return {@code true} if the activity was successfully started
     */
    public static boolean startActivitySafely(Context ctx, Intent intent) {
        if (ctx == null || intent == null) {
            return false;
        }
        try {
            // addFlags changes the caller's Intent object, so the flag stays on it if the same
            // intent is reused later.
            if (!(ctx instanceof Activity)) {
                // Contexts other than activities require FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return true;
        } catch (Throwable e) {
            // Failures such as ActivityNotFoundException, raised when no app handles the intent,
            // are logged as text and turned into false.
            DebugConfig.logError("locks", e.toString());
        }
        return false;
    }

    public static boolean startActivityForResultSafely(Context ctx, int requestCode, Intent intent) {
        if (ctx == null || intent == null) {
            return false;
        }
        try {
            if (!(ctx instanceof Activity)) {
                // Contexts other than activities require FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Only an Activity can receive a result. For any other context the activity is started
            // plainly and requestCode is ignored.
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            return true;
        } catch (Throwable e) {
            DebugConfig.logError("locks", e.toString());
        }
        return false;
    }

    /**
     * Starts the given service, returns {@code true} if successful.
     * <p/>
     * {@link SecurityException} and {@link IllegalStateException} thrown by
     * {@link Context#startService} are ignored.
     *
     * @param ctx     The context to start the service with
     * @param service The description of the service to be started.
     * @return {@code true} if the service was started
     */
    public static boolean startServiceSafely(Context ctx, Intent service) {
        // Only SecurityException and IllegalStateException are absorbed. Any other exception from
        // startService reaches the caller.
        if (ctx == null || service == null) {
            return false;
        }
        try {
            ctx.startService(service);
            return true;
        } catch (SecurityException e) {
        } catch (IllegalStateException e) {
        }
        return false;
    }

    public static void sendMediaScanBroadcast(Context context, String path) {
        DebugConfig.logDebug("IntentUtils", "sendMediaScanFile : " + path);
        Uri uri = Uri.parse("file://" + path);
        final Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        // No null check or try here: a null context throws to the caller.
        context.sendBroadcast(scanFileIntent);
    }

    public static boolean dialNumber(Context context, Uri telUri) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // result of startActivitySafely is passed through.
        return IntentUtils2.startActivitySafely(context, new Intent(Intent.ACTION_DIAL, telUri));
    }

    public static void openSettings(Context context) {
        // The success flag from startActivitySafely is discarded.
        IntentUtils2.startActivitySafely(context, new Intent(Settings.ACTION_SETTINGS));
    }


    /**
     * A null fragment throws inside the try and yields false. CATEGORY_OPENABLE limits the results
     * to content that can be opened as a stream.
     */
    public static boolean pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean captureImage(Fragment fragment, Uri saveUri, int requestCode, @Nullable String providerAuthority) {
        if (fragment == null || fragment.getContext() == null || saveUri == null) {
            return false;
        }
        // When no authority is given, the default is the package name plus ".fileprovider". If no
        // FileProvider is registered under it, getUriForFile throws and the method returns false.
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = fragment.getContext().getPackageName() + ".fileprovider";
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getContext(), providerAuthority, new File(new URI(saveUri.toString()))));
            }
            // The camera writes the photo to the EXTRA_OUTPUT location, and the outcome comes back
            // to the fragment's onActivityResult with requestCode.
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
