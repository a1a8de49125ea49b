/*
 * Runs posted Runnables on one shared pool of three threads, created lazily on the first post and
 * then reused for every later one; tasks beyond three wait in the pool's queue.
 */
package app.executor;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class BackgroundExecutor
{
    private static ScheduledExecutorService executor = null;
    private static HashMap<String, ScheduledFuture> futures = new HashMap<>();

    private static void initExecutor()
    {
        if (executor == null)
        {
            executor = Executors.newScheduledThreadPool(3);
        }
    }

    public static void post(final Runnable runnable)
    {
        initExecutor();

        executor.execute(runnable);
    }
}
