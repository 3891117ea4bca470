/*
 * Relays login, logout and result notifications from the user module to the host through
 * UserModuleDelegate and EventBus. The delegate passes them on only when a host callback is
 * registered. Every method except postAccountEvent hops to the main thread via UIHandlerUtils, so
 * its effects run later on that thread. postAccountEvent posts on the caller's thread.
 */
package video.yixia.tv.bbuser;

import android.os.Bundle;

import common.model.ClearEvent;
import common.model.StateEvent;

import org.greenrobot.eventbus.EventBus;

import appcontext.AppContextHolder;
import game.ActivityResultBus;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * dispatcher登录和登出等通信消息通知
 */
public final class UserEventDispatcher {

    /**
     * 在主线程发送 ClearEvent
     */
    public static void postDefaultEvent() {
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ClearEvent());
            }
        });
    }

    /**
     * 通知给外部，登录状态改变了
     *
     * @param loginState true 已登录 false 未登录
     */
    public static void notifyLoginState(final boolean loginState) {
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                UserModuleDelegate.getInstance().handleLoginChange(loginState);
            }
        });
    }

    /**
     * 通知外部已退出登录
     */
    public static void logoutAndReset() {
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                UserModuleDelegate.getInstance().handleLoginChange(false);
                // Runs in this order: listeners first learn the user is logged out, then receive
                // the fixed result pair 3/42, and only then is the delegate re-initialised with
                // the application context.
                UserModuleDelegate.getInstance().onActivityResult(3, 42, null);
                UserModuleDelegate.getInstance().init(AppContextHolder.getAppContext());
            }
        });
    }

    /**
     * 处理登录事件
     */
    public static void dispatchResult(final int requestCode, final int resultCode) {
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                // Request code 0 is treated as a login: the login-changed callback fires with true
                // before the result itself is forwarded.
                if (requestCode == 0) {
                    UserModuleDelegate.getInstance().handleLoginChange(true);
                }
                UserModuleDelegate.getInstance().onActivityResult(requestCode, resultCode, null);
            }
        });
    }

    /**
     * 处理携带参数的回调结果
     */
    public static void dispatchResultWithData(final int requestCode, final int resultCode, final Bundle data) {
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as dispatchResult, except that the Bundle is handed to the delegate
                // unchanged, and the delegate passes it on only if a callback is set.
                if (requestCode == 0) {
                    UserModuleDelegate.getInstance().handleLoginChange(true);
                }
                UserModuleDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * 账户状态变更
     */
    public static void postAccountEvent(StateEvent event) {
        EventBus.getDefault().post(event);
        // The result bus gets request code 3 when the event reports its second state and 4
        // otherwise, with getSecond() as the result code. For example, a second-state event yields
        // dispatch(3, getSecond(), null).
        ActivityResultBus.getInstance().dispatch(event.isSecondState() ? 3 : 4,
                event.getSecond(), null);
    }
}
