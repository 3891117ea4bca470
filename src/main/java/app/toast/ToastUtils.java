/*
 * Shows toasts from any thread by posting messages to a handler on the main looper. The message's
 * what carries the duration and its obj carries the text, and handleMessage builds the toast with
 * the app context. Resource-id overloads resolve or format the text first, and format-string
 * overloads use String.format. showCustomToast builds a styled toast that highlights the text from
 * its first "+". It falls back to a PromptManager message when notifications are off or building
 * fails.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelteno.prompt.PromptManager;
import com.pelteno.prompt.ToastCompat;

import appcontext.AppContextHolder;

import config.AppConstants;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadUtils;
import video.yixia.tv.lab.utils.StringUtils;

public final class ToastUtils implements Handler.Callback {
    /**
     * No callers create instances; the only one is made in the static block below as the handler
     * callback.
     */
    private ToastUtils() {
    }

    private final static Handler HANDLER;

    static {
        // Passes the main-thread handler and a ToastUtils instance, which serves as the callback
        // that handleMessage implements.
        HANDLER = ThreadUtils.newHandler(ToastUtils.getHandler(), new ToastUtils());
    }

    public static Handler getHandler() {
        return ToastUtils.MainHandlerHolder.handler;
    }

    /**
     * The holder class defers creating the main-thread handler until getHandler is first called.
     */
    private static class MainHandlerHolder {
        static final Handler handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message's what is used as the duration, either Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        final Toast toast = Toast.makeText(AppContextHolder.getContext(), (CharSequence)
                msg.obj, msg.what);
        ToastCompat.prepare(toast, AppContextHolder.getContext());
        toast.show();
        // Returning true marks the message as handled.
        return true;
    }

    private static void showToast(final CharSequence text, int type) {
        // Takes a pooled message with what set to the duration and obj set to the text, and sends
        // it to HANDLER.
        Message.obtain(HANDLER, type, text).sendToTarget();
    }

    /**
     * show the default toast
     */
    public static void showText(final int resId) {
        showToast(AppContextHolder.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * show the long toast
     */
    public static void showLongText(final int resId) {
        showToast(AppContextHolder.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * show the default toast
     */
    public static void showFormatted(final int resId, final Object... args) {
        // Formats the resource string with args before posting; for example, "%1$d items" with 3
        // gives "3 items".
        showToast(AppContextHolder.getContext().getString(resId, args), Toast.LENGTH_SHORT);
    }

    /**
     * show the long toast
     */
    public static void showLongFormatted(final int resId, final Object... args) {
        showToast(AppContextHolder.getContext().getString(resId, args), Toast.LENGTH_LONG);
    }

    /**
     * show the default toast
     */
    public static void showText(final CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * show the long toast
     */
    public static void showLongText(final CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * show the default toast
     */
    public static void showFormatted(final String format, final Object... args) {
        showToast(String.format(format, args), Toast.LENGTH_SHORT);
    }

    /**
     * show the long toast
     */
    public static void showLongFormatted(final String format, final Object... args) {
        showToast(String.format(format, args), Toast.LENGTH_LONG);
    }

    /**
     * 显示自定义样式的弹框
     */
    public static void showCustomToast(@NonNull Context ctx, @NonNull String text, int duration) {
        boolean isShow = false;
        // The custom view is tried only when notifications are enabled; otherwise the fallback
        // message is used.
        if (NotificationManagerCompat.from(ctx).areNotificationsEnabled()) {
            try {
                Toast toast = new Toast(ctx);
                ToastCompat.prepare(toast, ctx);
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customToastView = inflater.inflate(R.layout.kg_toast_ly2, null);
                TextView tvDuration = (TextView) customToastView.findViewById(R.id.item_duration);
                SkinManager.with(tvDuration).setViewAttrs("textColor", com.kuaigeng.commonview.R.color.theme_text_color_FFFFFF_dmodel)
                        .applySkin(false);
                tvDuration.setText(text);
                // Highlights the text from its first "+"; for example, "Gold +20" highlights
                // "+20". Text without a "+" makes substring throw, and the catch below switches to
                // the fallback.
                String replaceStr = text.substring(text.indexOf("+"));
                tvDuration.setText(StringUtils.highlightFormat(AppConstants.getAppContext(), text, replaceStr, com.kuaigeng.commonview.R.color.color_FFD600, null));
                toast.setView(customToastView);
                toast.setDuration(duration);
                toast.show();
                isShow = true;
            } catch (Throwable e) {
                isShow = false;
                DebugLog.d("GoldVideo", "show :" + e.toString());
            }
        }
        // Used when notifications are off or building the custom toast threw.
        if (!isShow)
            // 用普通的toast
            PromptManager.getInstance().showMessage(
                    AppContextHolder.getContext(), text);

    }


}
