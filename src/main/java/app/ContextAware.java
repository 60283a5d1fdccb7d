/*
 * Declares one no-argument callback, onContextSet, for implementers.
 */
package app;

public interface ContextAware 
{
	void onContextSet();
}
