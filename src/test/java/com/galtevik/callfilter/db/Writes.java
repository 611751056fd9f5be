package com.galtevik.callfilter.db;

import java.util.concurrent.ThreadPoolExecutor;

/** Waits until the databases' queued writes have run. */
public final class Writes {
    public static void await() throws InterruptedException {
        for (Object executor : new Object[]{CallFilterDatabase.databaseWriteExecutor, ZonesDatabase.databaseWriteExecutor}) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(2);
            }
        }
    }
}
