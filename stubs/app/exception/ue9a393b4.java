// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; one more extension the app registers.
package app.exception;

public class ue9a393b4 {
    public static final Class<?> EXTENSION = ue9a393b4.class;
}
