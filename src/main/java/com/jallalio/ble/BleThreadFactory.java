package com.jallalio.ble;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one pool every sensor's work loop runs on. Each loop keeps its thread, so the pool grows
 * with the sensors; its threads are daemons.
 */
public class BleThreadFactory {

    /**
     * A cached pool keeps an idle thread for 60 seconds before dropping it. All of its threads
     * share the name "ble-work".
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ble-work");
            // Daemon threads never keep the JVM alive when a work loop is still running.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
