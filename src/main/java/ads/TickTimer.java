package ads;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Tick/stopwatch timer that reports the elapsed seconds to a listener once a second.
 */
public class TickTimer
{
    private final String tag = TickTimer.class.getSimpleName();
    ScheduledFuture future;
    /**
     * The pool has five threads, but only one scheduled future is held at a time.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    private boolean running;
    private long startTime = 0;
    private int periodSeconds;
    private TickListener listener = null;

    public interface TickListener
    {
        void onTick(Long seconds);
    }

    /**
     * create the timer; the given period is stored, ticks are always scheduled once per second.
     */
    public TickTimer(int periodSeconds)
    {
        this.periodSeconds = periodSeconds;
    }

    /**
     * get elapsed time in seconds since started.
     */
    public long elapsedSeconds()
    {
        // uptimeMillis does not advance during deep sleep. Example: started at 5000 ms, now 7999
        // ms gives 2, because integer division truncates.
        return (SystemClock.uptimeMillis() - startTime) / 1000;
    }

    /**
     * set the tick listener to receive tick callbacks.
     */
    public void setListener(TickListener listener)
    {
        this.listener = listener;
    }

    /**
     * start the timer.
     */
    public void start()
    {
        // Cancels any earlier schedule first, so a restart never leaves two tick tasks running.
        stop();
        if (executor.isShutdown())
            executor = Executors.newScheduledThreadPool(5);

        startTime = SystemClock.uptimeMillis();
        running = true;
        future = executor.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on a pool thread, not the caller's. The first tick has zero delay and
                // reports 0.
                if (listener != null)
                    listener.onTick(elapsedSeconds());
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * stop the timer.
     */
    public void stop()
    {
        if (running)
        {
            try
            {
                // Passing false lets a tick that is already running finish instead of interrupting
                // it.
                future.cancel(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The pool's threads end with it; a later start() makes a new one.
            executor.shutdown();
            // Cleared even if cancel threw, so a later start() schedules anew.
            running = false;
        }
    }
}
