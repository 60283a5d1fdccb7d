package callbacks;

import java.util.List;

/**
 * Warnings arrive through their own callback as a list of UafError, separate from complete and
 * failed.
 */
public interface UafInitialiseListener
{
    /**
     * Invoked for successful initialisation.
     */
    void onUafInitialiseComplete();

    /**
     * Invoked for failed initialisation.
     */
    void onUafInitialiseFailed(int errorCode, String errorText);

    /**
     * Invoked with the errors or warnings that occurred during initialisation.
     *
     * @param errors List of errors of type {@link UafError} that occurred during initialisation.
     */
    void onUafInitializeWarnings(List<UafError> errors);
}
