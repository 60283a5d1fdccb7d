/*
 * Wraps one public int mode that, unlike ModeResult, stays mutable.
 */
package core.result;

public class ModeSetting {
    public int mode;
    public ModeSetting(int mode) {
        this.mode = mode;
    }
}
