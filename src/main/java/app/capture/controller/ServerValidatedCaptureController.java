package app.capture.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

import app.sdk.auth.capture.res.R;
import crypto2.ErrorMessages;
import crypto2.CaptureEncryptor;
import crypto2.CaptureDataEncryptor;
import crypto2.ErrorStringProvider;

/**
 * Base class for authenticators where the capture data is encrypted to be decrypted and validated by the server.
 */
public abstract class ServerValidatedCaptureController extends BaseCaptureController
                                                       implements CaptureCallback2
{
    private CaptureDataEncryptor encryptor = new CaptureEncryptor();

    private byte[] captureData;

    private byte[] captureExtra;

    private ErrorStringProvider errorLookup = ErrorMessages.getInstance();

    private int retriesRemaining;

    /**
     * These are the caller's own arrays (see completeCaptureWithData), so zeroing also wipes the
     * caller's copy.
     */
    private void clearSecretBuffers()
    {
        if (captureData != null) {
            Arrays.fill(captureData, (byte) 0);
        }
        if (captureExtra != null) {
            Arrays.fill(captureExtra, (byte) 0);
        }
    }

    @Override
    public void completeCaptureWithData(byte[] captureData, CaptureCallback captureCompleteListener)
    {
        completeCaptureWithData(captureData, null, captureCompleteListener);
    }

    protected PasscodeError getAuthError(int verifyStatusCode, int statusCode)
    {
        PasscodeError authError;

        // The canonical authStatusCode wins over the verify code. -1 means the code was absent.
        if (statusCode != -1) {
            authError = new PasscodeError(statusCode,
                                          errorLookup.getErrorString(getContext(), statusCode));
        } else {
            authError = new PasscodeError(verifyStatusCode,
                                          errorLookup.getErrorString(getContext(), verifyStatusCode));
        }

        return authError;
    }

    /**
     * Modify authentication error message if it is the last retry before max attempts
     */
    protected String getNoRetriesRemainingMessage(String defaultMessage)
    {
        // at this point retriesRemaining should be 0 so max attempts message should be shown.
        return defaultMessage + "\n" + getContext().getString(R.string.authenticator_max_attempts);
    }

    public int getRetriesRemainig()
    {
        return retriesRemaining;
    }

    @Override
    public void initialize(Context context, Bundle extrasBundle)
    {
        super.initialize(context, extrasBundle);
        // -99 marks "not supplied", which keeps it apart from the -1 fallback used when a server
        // failure is handled.
        setRetriesRemainig(getIntegerExtension("retriesRemaining", -99));
    }

    protected void notifyListenerOfServerValidationError(PasscodeError authenticationError,
                                                         int retriesRemaining,
                                                         CaptureCallback callback)
    {
        // If we have a valid capture listener, notify it of a server validation error.
        if (callback != null) {
            AuthResult result = new AuthResult("ServerValidationError", authenticationError);
            result.getInfo().putInt("RetriesRemaining", retriesRemaining);
            callback.onCaptureComplete(result);
        }
    }

    /**
     * Notify the listener that the capture is terminate, avoid notifying for successful termination
     */
    protected void notifyListenerOfTerminateFailure(CaptureCallback callback)
    {
        Log.d("DAON", "notifyListenerOfTerminateFailure 1 :" +callback);
        if (callback != null) {
            Log.d("DAON", "notifyListenerOfTerminateFailure 2");
            AuthResult result = new AuthResult("TerminateFailure");
            callback.onCaptureComplete(result);
        } else {
            Log.d("DAON", "notifyListenerOfTerminateFailure null");
        }
    }

    protected void onAttemptFailed(Bundle responseBundle,
                                   PasscodeError authError,
                                   CaptureCallback captureCompleteListener)
    {
        // Reports the server-supplied retries, not a local count. Server-validated attempts are
        // not counted on the client.
        responseBundle.putInt("attemptsRemaining", getRetriesRemainig());
        notifyVerificationAttemptFailed(responseBundle);
    }

    @Override
    protected void onCaptureComplete() throws Exception
    {
        // Encryption must happen before the buffers are zeroed, or zeros would be encrypted.
        encryptor.encryptCaptureData(captureData, captureExtra, getExtensions(), getResponseExtensions());
        clearSecretBuffers();
    }

    @Override
    public void onServerAuthenticationFailed(Bundle responseExtras)
    {
        try {
            // Note: The extras are added to the request bundle so that any flags they may contain
            // for the capture logic can be processed.
            getExtensions().putAll(responseExtras);

            // prefer canonical status code parameter
            int statusCode = getIntegerExtension("authStatusCode", -1);
            int verifyStatusCode = getIntegerExtension("authStatusCode.verify",
                                                       -1);

            // If either of the status codes are present (fall back)
            if (statusCode != -1
                || verifyStatusCode != -1) {
                int retriesRemaining = getIntegerExtension("retriesRemaining",
                                                           -1);
                setRetriesRemainig(getIntegerExtension("retriesRemaining",
                                                       -1));

                PasscodeError authError = getAuthError(verifyStatusCode, statusCode);

                // notify the listener of the server validation error
                notifyListenerOfServerValidationError(authError,
                                                      retriesRemaining,
                                                      getCaptureCompleteListener());

                // Only an explicit 0 ends the capture. A missing value (-1) leaves it open for
                // another attempt.
                if (retriesRemaining == 0) {
                    // get more specific error string and pass to complete method
                    throwCaptureCompleteClientError(new PasscodeError(2,
                                                                      getNoRetriesRemainingMessage(authError.getMessage())),
                                                    getCaptureCompleteListener());
                }

            } else {
                // Reached only when both status codes are missing.
                throwCaptureCompleteClientError(new PasscodeError(
                                                                  2,
                                                                  "ADoS Authentication Status Codes are missing."),
                                                getCaptureCompleteListener());
            }
        } catch (Exception e) {
            throwCaptureCompleteException(e,
                                          getContext().getString(R.string.server_user_auth_processing_failed),
                                          getCaptureCompleteListener());
        }
    }

    public void setRetriesRemainig(int retriesRemaining)
    {
        Log.d("DAON","BaseCaptureController initialize retries :" +retriesRemaining);
        this.retriesRemaining = retriesRemaining;
    }

    @Override
    public void terminateOnServerResponse(Bundle responseExtras)
    {
        try {
            Log.d("DAON","terminateOnServerResponse 1");
            // A missing AuthSuccess counts as a failure and leads to the terminate-failure path.
            boolean authSuccess = responseExtras.getBoolean("AuthSuccess", false);
            // validate the response if necessary
            if (authSuccess && !validateAdosSuccessResponse(responseExtras)) {
                onServerAuthenticationFailed(responseExtras);
            } else {
                clearCaptureData();
                notifyTerminateComplete();
                if (authSuccess) {
                    notifyListenerOfTerminateSuccess(getCaptureCompleteListener());
                } else {
                    notifyListenerOfTerminateFailure(getCaptureCompleteListener());
                }
            }
        } catch (Exception e) {
            throwCaptureCompleteException(e,
                                          getContext().getString(R.string.server_capture_terminate_processing_failed),
                                          getCaptureCompleteListener());
        }
    }

    @Override
    protected void throwCaptureCompleteException(Exception exception,
                                                 String message,
                                                 CaptureCallback listener)
    {
        // Buffers are wiped before the base class reports the error, so they are cleared on every
        // error path through here.
        clearSecretBuffers();
        super.throwCaptureCompleteException(exception, message, listener);
    }

    /**
     * Complete capture with data and optional extra data
     *
     * @param captureData
     * @param captureExtra optional byte array encrypted along with the capture data
     * @param captureCompleteListener
     */
    @Override
    public void completeCaptureWithData(byte[] captureData,
                                        byte[] captureExtra,
                                        CaptureCallback captureCompleteListener)
    {
        // set the listener
        setCaptureCompleteListener(captureCompleteListener);

        // attempt to complete
        this.captureData = captureData;
        this.captureExtra = captureExtra;
        completeCapture(captureCompleteListener);
    }

    @Override
    protected boolean destroyOnAuthenticateComplete()
    {
        return false;
    }

    @Override
    protected boolean destroyOnFailed()
    {
        return false;
    }

    @Override
    protected boolean destroyOnRegisterComplete()
    {
        return false;
    }

    @Override
    protected boolean isNotifyListenerOfClientCaptureComplete()
    {
        // don't notify on client data complete
        return false;
    }

    @Override
    protected boolean preCompleteCapture(CaptureCallback captureCompleteListener)
    {
        return true;
    }

    @Override
    protected void resetAttemptsOnSuccess()
    {
        // No-op implementation...
    }

    /**
     * Override method to add custom logic to validate the ADoS response bundle on success
     * response
     */
    protected boolean validateAdosSuccessResponse(Bundle bundle)
    {
        return true;
    }

}
