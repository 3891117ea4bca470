/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. This file: the one-thread queue that runs pre-cache downloads in the
 * background. It holds back while the proxy is serving a player, and cancel drops what is queued.
 */
package com.danikula.videocache.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PreCacheQueue {

    private static final Object LOCK = new Object();
    private static final AtomicInteger pending = new AtomicInteger();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-precache");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static int pauses;
    private static volatile int generation;
    private static volatile int runningGeneration;

    private PreCacheQueue() {
    }

    public static void add(final Runnable job) {
        final int jobGeneration = generation;
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runningGeneration = jobGeneration;
                    if (!shouldStop()) {
                        job.run();
                    }
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    /** True while a job is queued or running. */
    public static boolean isRunning() {
        return pending.get() > 0;
    }

    public static boolean isPaused() {
        synchronized (LOCK) {
            return pauses > 0;
        }
    }

    public static void pause() {
        synchronized (LOCK) {
            pauses++;
        }
    }

    public static void resume() {
        synchronized (LOCK) {
            if (pauses > 0) {
                pauses--;
            }
            LOCK.notifyAll();
        }
    }

    /** Drops the queued jobs and stops the running one at its next check. */
    public static void cancel() {
        synchronized (LOCK) {
            generation++;
            LOCK.notifyAll();
        }
    }

    /**
     * Called by a running job between chunks: waits while the queue is paused and answers whether
     * the job was cancelled.
     */
    public static boolean shouldStop() {
        synchronized (LOCK) {
            while (pauses > 0 && runningGeneration == generation) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return true;
                }
            }
            return runningGeneration != generation;
        }
    }
}
