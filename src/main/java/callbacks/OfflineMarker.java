package callbacks;

/**
 * Declares no methods. Implementing types can be recognized only by type checks.
 */
public interface OfflineMarker
{
    //marker interface
}
