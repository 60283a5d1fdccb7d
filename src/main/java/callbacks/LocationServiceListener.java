package callbacks;

/**
 * Told when the location service starts delivering positions.
 */
public interface LocationServiceListener {

    void onLocationServiceLive();
}
