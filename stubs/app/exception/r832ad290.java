// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; the user's privacy choice.
package app.exception;

public enum r832ad290 {
    OPT_IN, OPT_OUT, UNKNOWN
}
