/*
 * Declares callbacks taking an AAID or operation name, a short status, and a listener.
 */
package extension.expiry;

import callbacks.ExpiryWarningListener;
import callbacks.UafOperationListener;

public interface UafListener {
    void notifyUafResult(String aaid, short status, ExpiryWarningListener listener);
    void onOperation(String uafOperation, short status, UafOperationListener listener);
}
