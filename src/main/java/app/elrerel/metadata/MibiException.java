/*
 * Checked exception that getMibiData throws, naming missing required fields.
 */
package app.elrerel.metadata;

public class MibiException extends Exception {
    public MibiException(String s) {
        super(s);
    }
}
