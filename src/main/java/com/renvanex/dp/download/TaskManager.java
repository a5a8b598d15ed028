/*
 * Creates download tasks by building a DownloadBatch from the URL and path, wrapping it in a new
 * DownloadTask, and registering that task under the batch's first URL before returning it. One
 * static thread pool is exposed for running work.
 */
package com.renvanex.dp.download;

import java.math.BigInteger;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static volatile TaskManager instance = null;

    private static int coreThreads = 2;
    private static int maxThreads = 3;
    private static int keepAliveSeconds = 120;
    private static int queueSize = 10;

    /**
     * Runs at most 3 threads with 10 queued tasks; once both are full, CallerRunsPolicy runs a new
     * task on the submitting thread instead of rejecting it. Idle threads above the 2 core threads
     * stop after 120 seconds.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            coreThreads, maxThreads, keepAliveSeconds, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(queueSize),
            new ThreadPoolExecutor.CallerRunsPolicy()
    );

    private TaskManager() {}

    public static TaskManager getInstance() {
        // Marking instance volatile lets this double-checked lock publish a fully built object to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }


    public BaseTask createTask(String url, String path) {

        DownloadBatch batch = new DownloadBatch(url, path, 17);
        String firstUrl = batch.getFirstUrl();

        DownloadTask dt = new DownloadTask();
        dt.setTaskGroup(batch);

        DownloadRegistry.register(firstUrl, dt);

        return dt;
    }

    public BaseTask createTaskWithParams(String url, String path, long magic, BigInteger bI1, BigInteger bI2, long lat, int wifi, long timestamp, int paramOne, int paramTwo, String magicString, String one, String two) {
        DownloadBatch batch = new DownloadBatch(url, path, magic, bI1, bI2, lat, wifi, timestamp, paramOne, paramTwo, magicString, one, two);
        String firstUrl = batch.getFirstUrl();

        DownloadTask dt = new DownloadTask();
        dt.setTaskGroup(batch);
        DownloadRegistry.register(firstUrl, dt);

        return dt;
    }
}
