package auth.callbacks;

import java.util.List;

import callbacks.UafError;

/**
 * Outcome of FidoService2.initWithService. Warnings, such as an unverified licence, arrive before
 * completion and do not stop it.
 */
public interface InitialiseCallback {

    void onInitialiseComplete();

    void onInitialiseFailed(int errorCode, String errorMessage);

    void onInitialiseWarnings(List<UafError> warnings);
}
