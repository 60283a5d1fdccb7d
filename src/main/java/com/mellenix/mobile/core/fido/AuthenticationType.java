package com.mellenix.mobile.core.fido;

/**
 * The kind of authentication FIDOModule has in flight; FIDOService answers the SDK's request for
 * an authentication request differently for each.
 */
public enum AuthenticationType {
    SINGLE_SHOT,
    PUSH_NOTIFICATION
}
