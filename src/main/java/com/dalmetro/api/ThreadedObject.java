package com.dalmetro.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** * This abstract class handles the start and stop of a thread.<br> * run() repeatedly calls doWork() until the thread is interrupted, then calls onStop(). */
abstract class ThreadedObject implements Runnable
{
    private static RFLog log = new RFLog(ThreadedObject.class);
    /**
     * A single thread, so tasks submitted here run one after another, never in parallel.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    protected abstract void doWork() throws InterruptedException;

    protected abstract void onStop();

    private String threadName;
    public ThreadedObject()
    {
        this.thread = null;
        this.threadName = getClass().getName();
    }

    // thread running this object, null when not spawned
    private Thread thread;

    public static ExecutorService getExecutor()
    {
        return executor;
    }
    @Override
    public void run()
    {
        log.info("run", "Starting thread");
        try
        {
            // doWork() is expected to block or throw InterruptedException. It is the only way out
            // of this loop.
            while (true)
            {
                doWork();
            }
        } catch (InterruptedException e)
        {
            // Restores the interrupt flag cleared by the exception.
            Thread.currentThread().interrupt();
            log.info("run", "Stopping thread");
            onStop();
            // Clearing the field lets spawn() start a new thread later.
            this.thread = null;
        }
    }

    /** * Request thread death by interrupting the thread. */
    public void cancel()
    {
        if (this.thread == null)
        {
            log.info("cancel", "Thread is null");
        } else
        {
            log.info("cancel", "Interrupting thread");
            this.thread.interrupt();
        }
    }

    /** Spawn the thread.<br> * * @see #run */
    public void spawn()
    {
        if (this.thread != null)
        {
            log.info("spawn", "Thread is not null");
        } else
        {
            log.info("spawn", "Spawning thread");
            this.thread = new Thread(this);
            this.thread.start();
        }
    }
}
