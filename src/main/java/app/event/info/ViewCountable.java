package app.event.info;

/**
 * Reports how many views the implementing object holds.
 */
public interface ViewCountable {
    int getViewCount();
}
