/*
 * Holds one process-wide scheduled pool that both post and postDelay submit to, so immediate and
 * delayed tasks share the same threads; a null task is dropped instead of reaching the executor.
 */
package video.yixia.tv.lab.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: post runs a task off the main thread, postDelay after a delay.
 */
public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    private final ScheduledExecutorService executor;

    private ThreadPools() {
        final AtomicInteger count = new AtomicInteger();
        // The pool size is the processor count but at least two, so a single-core device gets 2
        // threads and an 8-core one gets 8.
        executor = Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "ThreadPools-" + count.incrementAndGet());
                        // Daemon threads do not keep the process alive on their own.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // A negative delay is clamped to 0, so the task runs as soon as a thread is free.
            executor.schedule(runnable, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }
    }
}
