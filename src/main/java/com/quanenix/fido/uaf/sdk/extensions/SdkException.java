/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package com.quanenix.fido.uaf.sdk.extensions;

public class SdkException extends RuntimeException
{
    public SdkException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
