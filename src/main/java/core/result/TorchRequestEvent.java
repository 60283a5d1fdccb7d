package core.result;

/**
 * Reads ("GET") or switches ("SET") the torch; newState is the wanted state of a SET.
 */
public class TorchRequestEvent {
    final public String function;
    final public boolean newState;

    public TorchRequestEvent(String function, boolean newState) {
        this.function = function;
        this.newState = newState;
    }
}
