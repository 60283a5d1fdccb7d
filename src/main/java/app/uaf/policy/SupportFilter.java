package app.uaf.policy;

import java.util.List;

/**
 * Drops the policy matches that this SDK cannot carry out.
 */
public interface SupportFilter {

	List<PolicyMatch> filter(List<PolicyMatch> matches);
}
