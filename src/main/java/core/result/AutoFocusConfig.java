/*
 * Carries one flag, read through shouldAutoFocusFirst, that is true unless the constructor is
 * given false.
 */
package core.result;

public class AutoFocusConfig {
    private boolean autoFocusFirst = true;
    public AutoFocusConfig() {
    }
    public AutoFocusConfig(boolean autoFocusFirst) {
        this.autoFocusFirst = autoFocusFirst;
    }

    public boolean shouldAutoFocusFirst() {
        return autoFocusFirst;
    }
}
