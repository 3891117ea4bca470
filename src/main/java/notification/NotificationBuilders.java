package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The app's notification channels, one per category ("notification_push_category", ...), and
 * builders on them.
 */
public final class NotificationBuilders {

    private NotificationBuilders() {
    }

    /** The channel id of a category: the category itself, prefixed with the package. */
    public static String getChannelId(Context context, String category) {
        return context.getPackageName() + "." + category;
    }

    /** The name the system settings show for a category's channel. */
    public static String getChannelName(Context context, String category) {
        if (category == null) {
            return "";
        }
        switch (category) {
            case "notification_push_category":
                return "推送消息";
            case "notification_private_push_category":
                return "私信消息";
            case "notification_download_category":
                return "下载";
            case "notification_wifiCalendar_category":
                return "日历";
            default:
                return category;
        }
    }

    /** Android 12 and later draw custom notification layouts in a fixed frame: the system style is used there. */
    public static boolean useSystemStyle() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** A builder on the category's channel, which is created first where the system has channels. */
    public static NotificationCompat.Builder createBuilder(Context context, String category) {
        String channelId = getChannelId(context, category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(channelId) == null) {
                nm.createNotificationChannel(new NotificationChannel(channelId,
                        getChannelName(context, category), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    public static NotificationCompat.Builder create(Context context, String category) {
        return createBuilder(context, category);
    }

    /** Whether the user turned the app's notifications off. */
    public static boolean isNotificationDisabled() {
        Context context = appcontext.AppContextHolder.getContext();
        return context == null || !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
