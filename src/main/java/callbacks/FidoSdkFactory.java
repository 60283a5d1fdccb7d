/*
 * Creates a new AuthenticationServiceImpl for the given Context on every call.
 */
package callbacks;

import android.content.Context;

import app.uaf.facade.AuthenticationServiceImpl;

public class FidoSdkFactory {
    
    public static AuthenticationService getFidoSdk(Context context) {
        return new AuthenticationServiceImpl(context);
    }

}
