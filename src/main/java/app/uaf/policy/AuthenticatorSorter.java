package app.uaf.policy;

import java.util.List;

/**
 * An interface for allowing authenticators to be sorted into a prioritized order
 * 
 */
public interface AuthenticatorSorter {

    /**
     * Returns the given matches reordered by priority.
     */
    public List<PolicyMatch> sortAuthenticators(List<PolicyMatch> matches);
    
}
