/*
 * Accumulates wall-clock milliseconds over start/stop pairs; start resumes from the stored elapsed
 * total.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

public class Stopwatch
{
    public long startTime = 0;
    public long elapsed = 0;
    public volatile boolean running = false;

    public long getElapsed()
    {
        return elapsed;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop()
    {
        if(running)
        {
            running = false;
            elapsed = System.currentTimeMillis() - startTime;
        }
    }

    public void start()
    {
        running = true;
        // Example: elapsed 300, start at 1000 sets startTime 700; stop at 1200 gives elapsed 500.
        startTime = System.currentTimeMillis() - elapsed;
    }
}
