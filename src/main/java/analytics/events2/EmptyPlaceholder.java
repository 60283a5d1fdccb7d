/*
 * Declares a package-private class with no fields or methods.
 */
package analytics.events2;

class EmptyPlaceholder {
}
