package app.anr;

/**
 * The purpose of this class is adding a flag to runnable object.
 * This is needed to allow all instances of the {@link AnrDetector} runnable to flag that they
 * have finished running (not during anr, should consider time threshold) so they can stop looking
 * for an ANR.
 */

public class AnrFlag implements Runnable {
    
    /**
     * Set to true once this runnable has run.
     */
    public volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    /**
     * Reaching this means the handler's thread processed everything queued before it.
     */
    @Override
    public void run() {
        running = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
