package app.animation.frames;

/**
 * Called on the UI thread only when the loop ends without cancellation.
 */
public interface OnAnimationStoppedListener {
    /**
     * This method is called when an animation ends
     */
    public abstract void onAnimationStopped();
}
