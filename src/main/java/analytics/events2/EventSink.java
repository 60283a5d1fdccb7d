/*
 * Declares a public interface with no members.
 */
package analytics.events2;

public interface EventSink {
	}
