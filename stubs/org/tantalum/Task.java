/*
 * Stand-in for org.tantalum.Task (Tantalum library, not served by any registry):
 * fork() runs exec on a worker, then hands its result to the chained task's exec;
 * a task that cancels itself passes onCanceled(message, reason) on to the chained task instead.
 */
package org.tantalum;

public abstract class Task
{
    private Task next;

    private boolean canceled;

    protected abstract Object exec(Object in);

    protected void onCanceled(String message, int reason)
    {
    }

    /** Returns this task, so that fork() runs it first. */
    public Task chain(Task nextTask)
    {
        next = nextTask;
        return this;
    }

    public Task fork()
    {
        PlatformUtils.getInstance().fork(new Runnable()
        {
            public void run()
            {
                Object out = exec(null);
                if (next != null && !canceled)
                {
                    next.exec(out);
                }
            }
        });
        return this;
    }

    protected void cancel(String message, int reason)
    {
        canceled = true;
        onCanceled(message, reason);
        if (next != null)
        {
            next.onCanceled(message, reason);
        }
    }
}
