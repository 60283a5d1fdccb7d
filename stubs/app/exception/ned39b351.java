// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; a visitor identifier's states.
package app.exception;

public class ned39b351 {
    public enum a968d7107 {
        UNKNOWN, AUTHENTICATED, LOGGED_OUT
    }
}
