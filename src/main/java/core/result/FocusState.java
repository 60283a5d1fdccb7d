/*
 * Wraps one public focus flag that stays mutable after construction.
 */
package core.result;

public class FocusState {
    public boolean isFocused;
    public FocusState(boolean isFocused) {
        this.isFocused = isFocused;
    }
}
