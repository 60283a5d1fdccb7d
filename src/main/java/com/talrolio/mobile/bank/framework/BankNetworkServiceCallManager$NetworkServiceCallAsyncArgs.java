package com.talrolio.mobile.bank.framework;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.io.Serializable;

/**
 *
 * Holds the outcome of a service call: a result, an exception or an error response.
 *
 *
 */
public class BankNetworkServiceCallManager$NetworkServiceCallAsyncArgs {
    /**
     * Exactly one of result, exception and error is set, and resultType names which one. The
     * dispatch task switches on resultType to pick the manager callback.
     */
    final BankNetworkServiceCallManager manager;
    final NetworkServiceCall<?> call;
    final Serializable result;
    final Throwable exception;
    final ErrorResponse<?> error;
    final BankNetworkServiceCallManager$Result resultType;

    /**
     * C'ts a new async args object that represents we have a successful result.
     *
     * @param manager
     *            The manager that is executing the calls.
     * @param call
     *            Reference to the service call object that was making the web request
     * @param result
     *            The result that was returned by the service call.
     */
    public BankNetworkServiceCallManager$NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
            final NetworkServiceCall call, final Serializable result) {
        this.manager = manager;
        this.call = call;
        this.result = result;
        this.exception = null;
        this.error = null;
        this.resultType = BankNetworkServiceCallManager$Result.Success;
    }

    /**
     * C'ts a new async args objects that represents we have a exception.
     *
     * @param manager
     *            The manager that is executing the calls.
     * @param call
     *            Reference to the service call object that was making the web request.
     * @param exception
     *            The exception that resulted in some sort of failure.
     */
    public BankNetworkServiceCallManager$NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
            final NetworkServiceCall call, final Throwable exception) {
        this.manager = manager;
        this.call = call;
        this.result = null;
        this.exception = exception;
        this.error = null;
        this.resultType = BankNetworkServiceCallManager$Result.Exception;
    }

    /**
     * c'ts a new async args objects that represents we have a failed call.
     *
     * @param manager
     *            The manager that is executing the calls.
     * @param call
     *            Reference to the service call object that currently had an error
     * @param error
     *            The error that we were getting back.
     */
    public BankNetworkServiceCallManager$NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
            final NetworkServiceCall call, final ErrorResponse error) {
        this.manager = manager;
        this.call = call;
        this.result = null;
        this.exception = null;
        this.error = error;
        this.resultType = BankNetworkServiceCallManager$Result.Failure;
    }
}
