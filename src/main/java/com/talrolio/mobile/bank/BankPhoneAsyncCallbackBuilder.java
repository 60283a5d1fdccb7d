package com.talrolio.mobile.bank;

import android.app.Activity;

import com.talrolio.mobile.bank.error.BankExceptionHandler;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;

/**
 * A factory class for generating callbacks to the network service
 */
public final class BankPhoneAsyncCallbackBuilder {

    /**
     * Unable to construct this utility class
     */
    private BankPhoneAsyncCallbackBuilder() {
        // Throwing also stops creation through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a callback for async network activity
     * @param clazz The expected response type from the network service
     * @param activity The {@link Activity} that generated the request
     * @param errorUi The error handling UI that is responsible for showing errors
     * @return A callback handler for network activity
     */
    public static <T> GenericAsyncCallback.Builder <T> buildCallback(
            final Class <T> clazz, final Activity activity, final ErrorHandlerUi errorUi) {

        // The same BankNetworkServiceCallManager singleton receives start, success,
        // error-response, exception-failure and completion events for every call, so it must
        // implement all five listener interfaces or these casts throw ClassCastException.
        // Exceptions go to the BankExceptionHandler singleton. A builder is returned rather than a
        // callback, so callers can add more settings before building.
        return GenericAsyncCallback.builder(activity)
                .withExceptionHandler(BankExceptionHandler.getInstance())
                .withExceptionFailureHandler((GenericCallbackListener.ExceptionFailureHandler)BankNetworkServiceCallManager.getInstance())
                .withErrorResponseHandler((GenericCallbackListener.ErrorResponseHandler)BankNetworkServiceCallManager.getInstance())
                .withStartListener((GenericCallbackListener.StartListener)BankNetworkServiceCallManager.getInstance())
                .withSuccessListener((GenericCallbackListener.SuccessListener)BankNetworkServiceCallManager.getInstance())
                .withCompletionListener((GenericCallbackListener.CompletionListener)BankNetworkServiceCallManager.getInstance());
    }

    /**
     * Builds a callback for async network activity; the flag does not change the result.
     */
    public static <T> GenericAsyncCallback.Builder <T> buildCallbackWithFlag(
            final Class <T> clazz, final Activity activity, final ErrorHandlerUi errorUi,final boolean flag) {

        // The wiring matches buildCallback exactly, so both methods give the same behaviour only
        // while the two chains are changed together.
        return GenericAsyncCallback.builder(activity)
                .withExceptionHandler(BankExceptionHandler.getInstance())
                .withExceptionFailureHandler((GenericCallbackListener.ExceptionFailureHandler)BankNetworkServiceCallManager.getInstance())
                .withErrorResponseHandler((GenericCallbackListener.ErrorResponseHandler)BankNetworkServiceCallManager.getInstance())
                .withStartListener((GenericCallbackListener.StartListener)BankNetworkServiceCallManager.getInstance())
                .withSuccessListener((GenericCallbackListener.SuccessListener)BankNetworkServiceCallManager.getInstance())
                .withCompletionListener((GenericCallbackListener.CompletionListener)BankNetworkServiceCallManager.getInstance());
    }



}
