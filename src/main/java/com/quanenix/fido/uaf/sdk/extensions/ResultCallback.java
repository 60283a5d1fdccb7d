/*
 * Callback pair through which asynchronous extensions return a Bundle or an exception.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

public interface ResultCallback
{
    void onResult(Bundle result);

    void onError(Exception e);
}
