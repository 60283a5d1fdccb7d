package com.qualevik.sdk.authenticator.controller;

/**
 * A capture result that carries the authenticator's lock state and the exception, if any, that
 * ended the operation.
 */
public interface LockResult {

    ClientLockingProtocol.LockInfo getLockInfo();

    Exception getException();
}
