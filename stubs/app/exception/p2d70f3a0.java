// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; the SDK's log levels.
package app.exception;

public enum p2d70f3a0 {
    ERROR, WARNING, DEBUG, VERBOSE
}
