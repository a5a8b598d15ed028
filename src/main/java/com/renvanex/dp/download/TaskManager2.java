/*
 * Singleton that builds transfer jobs. createTask wraps the path and URL in a one-task TaskGroup,
 * sets that group as the listener of a new UploadTask, and returns it as a BaseJob. It also owns a
 * shared thread pool.
 */
package com.renvanex.dp.download;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager2 {

        public static int keepAliveSeconds = 120;
        public static int maxPoolSize = 3;
        public static int corePoolSize = 2;
        public static int queueCapacity = 10;

        private static volatile TaskManager2 instance = null;

        /**
         * Static fields initialize in order, so the pool gets 2 core threads, up to 3, a
         * 120-second idle timeout and a 10-slot queue; changing the public fields later does not
         * resize it. With all threads busy and the queue full, CallerRunsPolicy runs the task on
         * the submitting thread.
         */
        public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new ArrayBlockingQueue(queueCapacity),
                new ThreadPoolExecutor.CallerRunsPolicy());

        private TaskManager2() {
        }

        public static TaskManager2 getInstance() {
                if (instance == null) {
                        synchronized (TaskManager2.class) {
                                if (instance == null)
                                        instance = new TaskManager2();
                        }
                }
                return instance;
        }

        public BaseJob createTask(int flag, String pathName,String sourceUrl) {
               TaskGroup tg = new TaskGroup(flag,pathName, sourceUrl);
               UploadTask ut = new UploadTask();
               ut.setListener(tg);
               return ut;

        }

}
