package core.result;

/**
 * Asks the camera to focus once and report it with FocusState.
 */
public class AutoFocusOnceEvent {
}
