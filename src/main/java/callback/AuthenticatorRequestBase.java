package callback;

import android.os.Bundle;

import fido.protocol.UafRequest;

/**
 * State of one UAF operation that the SDK extensions read: the app ID, the final challenge the
 * authenticators sign, the caller's extras and the request being answered.
 */
public abstract class AuthenticatorRequestBase {

    public String appId;
    /** The final challenge (base64url of the final challenge parameters). */
    public String label;
    public Bundle extras;
    public String requestId;

    /** The request message of the preferred protocol version. */
    public abstract UafRequest getCurrent();
}
