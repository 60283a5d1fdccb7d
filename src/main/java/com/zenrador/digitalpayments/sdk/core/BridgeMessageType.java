/*
 * Enumerates four message categories, from information to action requests.
 */
package com.zenrador.digitalpayments.sdk.core;

public enum BridgeMessageType {

    INFORMATION,

    WARNING,

    ERROR,

    ACTION_REQUEST
}
