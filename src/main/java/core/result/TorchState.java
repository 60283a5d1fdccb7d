/*
 * Holds a final torch state int and a function string; the constructor takes the string first.
 */
package core.result;

public class TorchState {
    public final int currentTorchState;
    public final String function;
    public TorchState(String function, int state) {
        currentTorchState = state;
        this.function = function;
    }
}
