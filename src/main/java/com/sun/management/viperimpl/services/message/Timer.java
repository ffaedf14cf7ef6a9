package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.util.Debug;

/**
 * Calls a Timed object at once when started, then every interval
 * milliseconds on a daemon thread of its own until it is stopped
 */
public class Timer implements Runnable
{
    /**
     * This variable represents the object called on each tick
     */
    private Timed target = null;

    /**
     * This variable represents the time between two ticks in milliseconds
     */
    private int interval = 0;

    /**
     * This variable represents the thread that ticks; null when stopped
     */
    private Thread thread = null;

    public Timer(Timed target, int interval)
    {
        this.target = target;
        this.interval = interval;
    }

    /**
     * This method starts the ticks
     */
    public synchronized void start()
    {
        if (thread == null)
        {
            thread = new Thread(this, "Timer");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * This method stops the ticks
     */
    public synchronized void stop()
    {
        thread = null;
        notifyAll();
    }

    /**
     * This method ticks until the timer is stopped. An exception out of a
     * tick is traced and does not end the timer.
     */
    public void run()
    {
        Thread me = Thread.currentThread();
        try
        {
            while (true)
            {
                try
                {
                    target.tick(this);
                }
                catch (Exception ex)
                {
                    Debug.trace("Timer", Debug.WARNING, ex.toString(), null);
                }
                synchronized (this)
                {
                    if (thread == me)
                    {
                        wait(interval);
                    }
                    if (thread != me)
                    {
                        return;
                    }
                }
            }
        }
        catch (InterruptedException ex)
        {
        }
    }
}
