package glassbox.sdk;

/**
 * Represent any element that share it's own display name. 
 */
public interface DisplayNameProvider {
    
    /**
     * Returns an human readable name to this class.
     * @return the display name to this instance.
     */
    String displayName();

}
