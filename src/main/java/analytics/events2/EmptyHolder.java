/*
 * Empty package-private class with no fields, constructors or methods declared.
 */
package analytics.events2;

class EmptyHolder {
}
