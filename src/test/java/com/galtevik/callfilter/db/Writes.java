package com.galtevik.callfilter.db;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/** Waits until the databases' queued writes have run. */
public final class Writes {
    public static void await() throws InterruptedException {
        // Each executor must be a ThreadPoolExecutor, or the cast throws.
        for (Object executor : new Object[]{CallFilterDatabase.databaseWriteExecutor, ZonesDatabase.databaseWriteExecutor}) {
            // Once a task holds every thread of the pool, all that was queued before has run.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            CountDownLatch holding = new CountDownLatch(pool.getMaximumPoolSize());
            CountDownLatch release = new CountDownLatch(1);
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                pool.execute(() -> {
                    holding.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            // Returns only once every thread runs one of these tasks, so no earlier task is still
            // running or queued.
            holding.await();
            // Frees the threads again before the next executor is checked.
            release.countDown();
        }
    }
}
