/*
 * Declares a single-method callback that receives an exception reported during processing.
 */
package com.quanenix.fido.uaf.sdk.extensions;

public interface ErrorCallback
{
    void onError(Exception ex);
}
