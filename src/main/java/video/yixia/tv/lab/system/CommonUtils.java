/*
 * Collects static helpers for screen metrics, app and device identity, network address, system
 * state, clipboard, settings pages, URL decoding and Uri-to-path lookup. Many return "", 0, false
 * or null when the context is null or a system call fails. getDeviceDensity,
 * getScreenSizeOfDevice, isUserPresent and openNotificationSetting need a non-null context.
 * getPath picks a lookup by scheme and provider authority and ends in one data-column query.
 */
package video.yixia.tv.lab.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Collections;

/**
 * Device, app and system-settings helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The conversion itself is done by UIUtils; the int overload below funnels into this one.
     */
    public static int dipToPx(Context context, float dip) {
        return UIUtils.dipToPx(context, dip);
    }

    /** The Kotlin callers pass whole dips. */
    public static int dipToPx(Context context, int dip) {
        // The cast selects the float overload. Without it this call would resolve to itself and
        // recurse without end.
        return dipToPx(context, (float) dip);
    }

    public static float getDeviceDensity(Context context) {
        // context must be non-null. density is pixels per dip, so 3.0 means 3 px per dip.
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen diagonal in inches. */
    public static double getScreenSizeOfDevice(Context context, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, system bars included. xdpi and ydpi are
        // physical pixels per inch, so 1080 x 1920 at 400 dpi gives 2.7 and 4.8 inches and a
        // diagonal of about 5.51.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        double x = metrics.widthPixels / (double) metrics.xdpi;
        double y = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    public static String getUserAgent(Context context) {
        try {
            // If the WebView call throws, the http.agent system property is used instead, or ""
            // when that is unset too.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, including a package not found, becomes null. The version getters below
            // map that to 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean checkPermission(Context context, String permission) {
        // Also false for a null context, which lets the phone-state getters below skip their own
        // null check.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAndroidID(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id when READ_PHONE_STATE is granted and the system still gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidDeviceId(Context context) {
        // The permission check comes first, and it also returns "" for a null context before the
        // context is used.
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            // A null id, or any exception from the telephony call, yields "".
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI of the first slot when READ_PHONE_STATE is granted and the system gives it, else "". */
    @SuppressLint("MissingPermission")
    public static String getAndroidImei(Context context) {
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        String imei = getAndroidImei(context);
        // Prefers the IMEI and falls back to the device id; "" when both are unavailable.
        return TextUtils.isEmpty(imei) ? getAndroidDeviceId(context) : imei;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getIpAddressString() {
        try {
            // A null interface enumeration or a SocketException lands in the catch and gives "".
            // "First" follows the order in which the system lists interfaces and their addresses.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface that has only IPv6 is passed
                    // over.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    /** True when the SIM operator is China Unicom (MCC/MNC 46001, 46006, 46009). */
    public static boolean isChinaUnicom(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // getSimOperator returns the MCC and MNC as one string. Calling equals on the constants
        // keeps a null operator false.
        return "46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator);
    }

    /** True when the screen is on and unlocked. */
    public static boolean isUserPresent(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        android.os.PowerManager power = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // context must be non-null. A missing power service gives false, and a missing keyguard
        // service counts as unlocked.
        return power != null && power.isInteractive() && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    public static void copyWordsToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static boolean isIntentAvailable(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY counts only activities with CATEGORY_DEFAULT, which are the ones an
        // implicit startActivity can reach.
        return intent != null && context != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Opens the system page of an app's details. */
    public static void showAppDetail(Context context, String packageName) {
        // The Uri reads "package:<name>". A failed launch is ignored, and the caller gets no
        // signal of it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    /**
     * Opens this app's notification settings (one channel's when channelId is given); false when
     * no such page could be opened.
     */
    public static boolean openNotificationSetting(Context context, String channelId) {
        Intent intent;
        // context must be non-null. With a channel id the per-channel page is requested, otherwise
        // the app-level page; both intents carry this app's package name.
        if (!TextUtils.isEmpty(channelId)) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        }
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (startSafely(context, intent)) {
            return true;
        }
        // As a fallback the app details page is opened, but false still tells the caller that the
        // notification page was not shown.
        showAppDetail(context, context.getPackageName());
        return false;
    }

    public static void openWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    /**
     * Unlike AppUtils.start, no NEW_TASK flag is added here; each caller adds it before calling.
     */
    private static boolean startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** URL-decodes in UTF-8; null gives null, a malformed value comes back as it was. */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // For example, "a%20b+c" gives "a b c". "%zz" makes URLDecoder throw, and the input
            // comes back unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The file path behind a content or file Uri (gallery picks, documents), or null. */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(authority)) {
                // The document id is split at ":". "video:42" picks the video table and row 42,
                // and any other type uses the images table. An id without ":" queries with "".
                String[] parts = documentId.split(":");
                Uri contentUri = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return dataColumn(context, contentUri, "_id=?", new String[]{parts.length > 1 ? parts[1] : ""});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The download document id must parse as a number; a non-numeric id ends in
                    // null without any query.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(documentId));
                    return dataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris are queried directly for their data column.
            return dataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the data column is requested, and the first row's value is returned. A missing
            // column makes getColumnIndexOrThrow throw, which the catch turns into null. finally
            // closes the cursor on every path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
