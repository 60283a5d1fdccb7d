package brinoria.r960c017c.m21339b33.k95b3d496;

/**
 * Hears how the loading of one picture goes.
 */
public interface ImageLoadListener {
    void onStarted();

    void onSuccess();

    void onError(Exception exception);
}
