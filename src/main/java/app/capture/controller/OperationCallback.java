package app.capture.controller;

/**
 * Interface for a view to implement in order to receive the result of a {@link CaptureController}
 * operation via controller notification.
 */
public interface OperationCallback<Result extends OperationResult> {
    /**
     * Operation callback to notify that operation has been completed and provide result
     */
    void onOpComplete(Result result);
}
