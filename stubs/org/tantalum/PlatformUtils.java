/*
 * Stand-in for org.tantalum.PlatformUtils (Tantalum library, not served by any registry):
 * only the worker pool that forked tasks run on.
 */
package org.tantalum;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformUtils
{
    private static final PlatformUtils instance = new PlatformUtils();

    private ExecutorService workers;

    public static PlatformUtils getInstance()
    {
        return instance;
    }

    /** Starts numberOfWorkers daemon workers; later calls keep the first pool. */
    public synchronized void setProgram(Activity program, int numberOfWorkers)
    {
        if (workers == null)
        {
            workers = Executors.newFixedThreadPool(numberOfWorkers, r -> {
                Thread t = new Thread(r, "tantalum-worker");
                t.setDaemon(true);
                return t;
            });
        }
    }

    synchronized void fork(Runnable r)
    {
        if (workers == null)
        {
            setProgram(null, 4);
        }
        workers.execute(r);
    }
}
