/*
 * Base class whose start, stop and reset hooks do nothing unless overridden.
 */
package app;

public class Lifecycle2 {
	public void onStart() {}
	public void onStop() {}
	public void onReset() {}
}
