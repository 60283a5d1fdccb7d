package com.qualevik.sdk.authenticator.controller;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualevik.sdk.authenticator.capture.ados.CDEM1CaptureDataEncryptor;
import crypto2.CaptureDataEncryptor;
import com.qualevik.sdk.authenticator.capture.ados.IServerAuthenticationErrorMapper;
import com.qualevik.sdk.authenticator.capture.ados.ServerAuthenticationErrorMapper;
import com.qualevik.sdk.authenticator.common.R;

import java.util.Arrays;

/**
 * <p>
 *   A base class to handle the flow of capture where the capture data should be encrypted and returned to
 *   a remote server.
 *   <p>
 *       The subclass is expected to call into method {@link #completeCaptureWithData(byte[], CaptureCompleteListener)}, which
 *       completes the capture operation, this is an asynchronous method.
 *   </p>
 *   <p>
 *       If the capture operation has failed, then the method {@link #completeCaptureWithError(AuthenticatorError)}
 *       should be called.
 *   </p>
 *   <p>
 *       The subclass should override the required methods in the class to handle the specifics of the capture.
 *   </p>
 * </p>
 */
public abstract class BaseAdosCaptureController extends BaseCaptureController implements AdosCaptureControllerProtocol {

    /**
     * These hold the caller's own arrays, not copies, so wiping them also zeroes the buffers the
     * caller passed in.
     */
    public byte[] captureData;
    public byte[] captureSecret;
    public CaptureCompleteListener captureListener;

    public CaptureDataEncryptor dataEncryptor = new CDEM1CaptureDataEncryptor();
    public IServerAuthenticationErrorMapper errorMapper = ServerAuthenticationErrorMapper.getInstance();

    /**
     * Hook run only when the server reports "AuthSuccess" true. Returning false sends the response
     * down the failure path instead. The default accepts every response.
     */
    public boolean validateAdosSuccessResponse(Bundle results) {
        return true;
    }

    @Override
    public boolean isNotifyListenerOfClientCaptureComplete() {return false;}

    @Override
    public void resetAttemptsOnSuccess() {

    }


    /**
     * The controller is not destroyed after client capture, because terminateOnServerResponse and
     * onServerAuthenticationFailed still run on it once the server replies.
     */
    @Override
    public boolean destroyOnAuthenticateComplete() {
        return false;
    }

    @Override
    public boolean destroyOnRegisterComplete() {
        return false;
    }

    @Override
    public boolean destroyOnFailed() {
        return false;
    }

    /**
     * Complete the capture operation. The data will be encrypted and saved into the response
     * extensions, after which the capture data is wiped from memory.
     *
     * @param data Data to be encrypted then returned.
     * @param resultHandler listener to receive completion results.
     */
    @Override
    public void completeCaptureWithData(byte[] data, CaptureCompleteListener resultHandler) {
        completeCaptureWithData(data, null, resultHandler);
    }

    @Override
    public void completeCaptureWithData(byte[] data, byte[] cdek, CaptureCompleteListener resultHandler) {
        // The listener is kept because the later server-response methods report through it, not
        // through an argument.
        this.captureListener = resultHandler;
        this.captureData = data;
        this.captureSecret = cdek;

        completeCapture(resultHandler);
    }

    /**
     * Encrypts first, because the encryptor reads captureData and captureSecret, and only then
     * wipes them. If encryption throws, the wipe happens in throwCaptureCompleteException when
     * onPostExecute reports the failure.
     */
    @Override
    public void onCaptureComplete() throws Exception {
        dataEncryptor.encryptCaptureData(captureData, captureSecret, getExtensions(), getResponseExtensions());
        wipeCaptureData();
    }

    /**
     * Override the default behaviour to ensure capture information is wiped.
     * @param error to go to the listener
     */
    @Override
    public void throwCaptureCompleteException(Exception error, String logMessage, CaptureCompleteListener resultHandler) {
        // Wipes before the superclass notifies listeners, so the data is zeroed even if a listener
        // callback throws.
        wipeCaptureData();
        super.throwCaptureCompleteException(error, logMessage, resultHandler);
    }

    /**
     * The completion handler should not be used. {@link #completeCaptureWithData(byte[], CaptureCompleteListener)}
     * should be called with a handler.
     * @return true
     */
    @Override
    public boolean preCompleteCapture(CaptureCompleteListener resultHandler) {
        // Always proceeds. The listener reaches the task through completeCaptureWithData, not this
        // hook.
        return true;
    }

    /**
     * Terminate the controller when the server responds after capture has been performed.
     * Call this method when the returned data from the server has been processed by the client app.
     *
     * @param data the results data from the server to determine if the capture was successful and
     *             for any other data to be sent back.
     *             This must contain a value for "AuthSuccess" key. Additional key value pairs can
     *             be included but it is not required.
     */
    @Override
    public void terminateOnServerResponse(@NonNull Bundle data) {
        try {

            // A missing "AuthSuccess" key counts as failure.
            boolean success = data.getBoolean("AuthSuccess", false);
            // Success that fails local validation is treated as a server authentication failure.
            // The stored capture data is not cleared on this path.
            if (success && !validateAdosSuccessResponse(data)) {
                onServerAuthenticationFailed(data);
            } else {

                // Stored capture keys are removed on both plain success and plain failure.
                clearCaptureData();
                if (success) {
                    notifyListenerOfTerminateSuccess(captureListener);
                } else {
                    notifyListenerOfTerminateFailure(captureListener);
                }

                notifyTerminateComplete();
            }

        } catch (Exception e) {
            throwCaptureCompleteException(e, getContext().getString(R.string.server_capture_terminate_processing_failed), captureListener);
        }
    }

    /**
     * Handle failures returned from the server. The "authStatusCode.verify" value is used if present,
     * otherwise the "authStatusCode" value; the status code is mapped onto an error message. When no
     * retries remain the capture fails.
     *
     * @param data Data containing authentication status code and retries remaining (optional)
     */
    @Override
    public void onServerAuthenticationFailed(@NonNull Bundle data) {

        try {

            // Server values are merged into the request extensions so that getIntegerExtension can
            // read them. Only string values are read there; a value stored as an int reads as
            // missing. A null extensions bundle throws here and ends in the exception path.
            getExtensions().putAll(data);

            // -1 means absent, so a server code of -1 cannot be told apart from a missing one.
            int serverAuthStatusCode = getIntegerExtension("authStatusCode", -1);
            int serverVerifyAuthStatusCode = getIntegerExtension("authStatusCode.verify", -1);

            if (serverAuthStatusCode == -1 && serverVerifyAuthStatusCode == -1) {
                throwCaptureCompleteClientError(new AuthenticatorError(2, "ADoS Authentication Status Codes are missing."), captureListener);
            } else  {

                // Only exactly 0 ends the capture. A missing count (-1) only notifies the
                // listener, which always gets the error before the capture fails.
                int retriesRemaining = getIntegerExtension("retriesRemaining", -1);

                AuthenticatorError authError = getAuthError(serverVerifyAuthStatusCode, serverAuthStatusCode);

                notifyListenerOfServerValidationError(authError, retriesRemaining, captureListener);

                if (retriesRemaining == 0 ) {
                    throwCaptureCompleteClientError(new AuthenticatorError(2, getNoRetriesRemainingMessage(authError.getMessage())), captureListener);
                }
            }

        } catch (Exception e) {
            throwCaptureCompleteException(e, getContext().getString(R.string.server_user_auth_processing_failed), captureListener);
        }
    }

    public String getNoRetriesRemainingMessage(String message) {
        // The mapped message, a newline, then the max-attempts text.
        return message + "\n" + getContext().getString(R.string.authenticator_max_attempts);
    }

    /**
     * @param serverVerifyAuthStatusCode "authStatusCode.verify" value, or -1 if missing
     * @param serverAuthStatusCode "authStatusCode" value
     * @return the SDK authentication error code and the associated message
     */
    public AuthenticatorError getAuthError(int serverVerifyAuthStatusCode, int serverAuthStatusCode) {
        int authErrorCode;
        String authErrorMessage;

        // The verify code takes precedence. For example, verify 5 with auth 3 gives code 5; verify
        // -1 with auth 3 gives code 3.
        if (serverVerifyAuthStatusCode != -1) {
            authErrorCode = serverVerifyAuthStatusCode;
            authErrorMessage = errorMapper.getErrorString(getContext(), serverVerifyAuthStatusCode);
        } else {
            authErrorCode = serverAuthStatusCode;
            authErrorMessage = errorMapper.getErrorString(getContext(), serverAuthStatusCode);
        }
        return new AuthenticatorError(authErrorCode, authErrorMessage);
    }

    /**
     * Notify listener of a server validation failure
     * @param error the error being thrown
     * @param retriesRemaining for an attempt to capturing data
     * @param resultHandler to call
     */
    public void notifyListenerOfServerValidationError(AuthenticatorError error, int retriesRemaining, CaptureCompleteListener resultHandler ) {
        if (resultHandler != null) {
            CaptureCompleteResult result = new CaptureCompleteResult("ServerValidationError", error);
            result.getInfo().putInt("RetriesRemaining", retriesRemaining);
            resultHandler.onCaptureComplete(result);
        }
    }

    public void notifyListenerOfTerminateFailure(CaptureCompleteListener resultHandler) {
        if (resultHandler != null) {
            CaptureCompleteResult result = new CaptureCompleteResult("TerminateFailure");
            resultHandler.onCaptureComplete(result);
        }
    }

    /**
     * Zeroes in place; null arrays are skipped.
     */
    private void wipeCaptureData() {
        if (captureData != null) {
            Arrays.fill(captureData, (byte) 0);
        }

        if (captureSecret != null) {
            Arrays.fill(captureSecret, (byte)0);
        }
    }
}
