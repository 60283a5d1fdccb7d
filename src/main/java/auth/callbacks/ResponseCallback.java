package auth.callbacks;

/**
 * An interface for receiving responses from a FidoService.
 */

public interface ResponseCallback {
    /**
     * isSuccessful only checks that no ErrorInfo is set.
     */
    void onComplete(ServiceResponse serviceResponse);
}
