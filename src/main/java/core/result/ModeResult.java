/*
 * Wraps one final public int mode set at construction.
 */
package core.result;

public class ModeResult {
    final public int mode;
    public ModeResult(int mode) {
        this.mode = mode;
    }
}
