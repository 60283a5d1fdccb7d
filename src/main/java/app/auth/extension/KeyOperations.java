/*
 * Contract for listing stored keys and checking whether any is usable, by facet id and optionally
 * app id.
 */
package app.auth.extension;

public interface KeyOperations {
	public ExtensionList getKeys(String facetId, String appId);

	public boolean hasValidKeys(String facetId, String appId);



	public ExtensionList getKeys(String facetId);
	
	public boolean hasValidKeys(String facetId);
	
}
