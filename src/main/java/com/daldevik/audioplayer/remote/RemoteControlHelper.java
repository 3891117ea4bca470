/*
 * Resolves AudioManager's registerRemoteControlClient and unregisterRemoteControlClient by
 * reflection once, when the class loads, using the client class that MediaButtonHolder reports. If
 * the lookup fails, supported stays false and both wrappers do nothing. Errors thrown during
 * invocation are logged and swallowed, so callers never get an exception.
 */
package com.daldevik.audioplayer.remote;

import android.media.AudioManager;
import android.util.Log;

import java.lang.reflect.Method;

@Deprecated
public class RemoteControlHelper {
    private static final String TAG = "RemoteControlHelper";

    private static boolean supported = false;
    private static Method registerMethod;
    private static Method unregisterMethod;

    // 通过反射查找 AudioManager 注册/注销 RemoteControlClient 的方法
    static {
        try {
            Class<AudioManager> audioManagerClazz = AudioManager.class;
            Class clazz = MediaButtonHolder.getClientClass(RemoteControlHelper.class
                    .getClassLoader());

            registerMethod = audioManagerClazz.getMethod(
                    "registerRemoteControlClient",
                    new Class[]{clazz});
            unregisterMethod = AudioManager.class.getMethod(
                    "unregisterRemoteControlClient",
                    new Class[]{clazz});
            // Reached only when both methods were found, so supported implies neither Method is
            // null.
            supported = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | SecurityException e) {
        }
    }


    public static void registerClient(final AudioManager manager,
                                      final MediaButtonHolder client) {
        try {
            if (supported) {
                // Passes the client object wrapped by the holder, not the holder itself, matching
                // the parameter type used in the lookup.
                registerMethod.invoke(manager, new Object[]{client.getClient()});
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void unregisterClient(final AudioManager manager,
                                        final MediaButtonHolder client) {
        try {
            if (supported) {
                unregisterMethod.invoke(manager, new Object[]{client.getClient()});
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
