package com.drametro.swift.parent.content;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs (saving photos, building bitmaps) off the main thread on one shared pool.
 */
public class AndroidThreadService {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void excuteBackgroundThreadTask(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
