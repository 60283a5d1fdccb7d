package com.qualevik.sdk.authenticator.controller;

/**
 * Generic interface for holding information returned on op completion
 * @param <Params> Parameter type
 */
public class OpResult<Params> {

    /**
     * Holds either params or exception. Nothing stops both being set.
     */
    public Params params;
    public Exception exception;

    /**
     * Returns the exception.
     *
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Returns the operation parameters.
     *
     * @return the parameters
     */
    public Params getParams() {
        return params;
    }

    /**
     * Both fields stay null.
     */
    public OpResult () {}

    public OpResult (Params params) {

        this.params = params;

    }

    public OpResult (Exception exception) {

        this.exception = exception;

    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setParams(Params params) {
        this.params = params;
    }

}
