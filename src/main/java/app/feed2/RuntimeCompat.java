/*
 * Changes Android runtime internals through reflection. fixAsyncTaskExecutor runs only on API 21
 * to 23 and only on device models whose name contains "v3max". There it puts a serial executor
 * into AsyncTask that logs and swallows task errors. stopFinalizerWatchdog stops the finalizer
 * watchdog daemon. Each public method catches, prints and drops any failure, except
 * replaceStaticField, which passes its exceptions to the caller.
 */
package app.feed2;

import android.os.AsyncTask;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * App runtime related compatibility logic
 */
public class RuntimeCompat {

    public static void fixAsyncTaskExecutor() {
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT > 23) {
            return;
        }
        String model = CommonUtils.getDeviceModel().toLowerCase();
        if (model.contains("v3max")) {
            try {
                // Change serial_executor to custom executor
                Field serialExecutorField = AsyncTask.class.getDeclaredField("SERIAL_EXECUTOR");
                SerialExecutor serialExecutor = new SerialExecutor();
                replaceStaticField(serialExecutorField, serialExecutor);

                // Change default_executor to serial_executor
                Field defaultExecutorField = AsyncTask.class.getDeclaredField("sDefaultExecutor");
                defaultExecutorField.setAccessible(true);
                // The order matters: this read happens after the replacement above, so
                // sDefaultExecutor gets the new SerialExecutor rather than the old one.
                Object defaultExecutor = AsyncTask.SERIAL_EXECUTOR;
                defaultExecutorField.set(null, defaultExecutor);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Runs tasks one at a time on THREAD_POOL_EXECUTOR. Each task is wrapped so that a throwable
     * is printed instead of ending the chain. The finally block then starts the next task.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                    finally {
                        scheduleNext();
                    }
                }
            });

            // When active is null, no task is running and the chain has to be started here;
            // otherwise the running task's finally block picks up the new one.
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Both methods lock the executor, because the deque and active are shared by the caller
         * thread and the pool threads.
         */
        protected synchronized void scheduleNext() {
            // Runs the next queued task on the thread pool
            if ((active = tasks.poll()) != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    public static void stopFinalizerWatchdog() {
        // Stops the FinalizerWatchdog daemon
        try {
            // The stop method is declared on the daemon's superclass, and it is called on the
            // static INSTANCE.
            Class<?> FinalizerWatchdog = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stopMethod = FinalizerWatchdog.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field instanceField = FinalizerWatchdog.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            stopMethod.invoke(instanceField.get(null));
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the FINAL bit in the runtime field object behind the Field and copies the other
     * modifier bits back. It then writes the static value. If Field has no artField member, the
     * exception goes to the caller.
     */
    public static void replaceStaticField(Field field, Object newInstance) throws Exception {
        field.setAccessible(true);

        // Clear the final flag on the underlying ART field
        Field artField = Field.class.getDeclaredField("artField");
        artField.setAccessible(true);
        //noinspection JavaReflectionMemberAccess
        Object artFieldObject = artField.get(field);

        Field accessFlags = artFieldObject.getClass().getDeclaredField("accessFlags");
        accessFlags.setAccessible(true);
        int flags = field.getModifiers();
        flags = flags & ~Modifier.FINAL;
        accessFlags.setInt(artFieldObject, flags);

        field.set(null, newInstance);
    }

}
