// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; one more extension the app registers.
package app.exception;

public class ha026b254 {
    public static final Class<?> EXTENSION = ha026b254.class;
}
