package callback;

import java.util.List;

import fido.protocol.UsernameParams;
import fido.uaf.client.UafKeyStore;
import org.garletra.uaf.asm.client.SessionStore;
import uaf.client.auth.UserRetryAttemptStore;
import app.uaf.registration.KeyRecord;

/**
 * State of one UAF registration: the request messages, the listener, the steps (one per
 * authenticator manager) and the key records each step produced.
 */
public class DelegateHolder extends AuthenticatorRequestBase {

    public ListenerRelay delegate;
    public boolean usesUafCallbacks2;
    public UserRetryAttemptStore retryAttempts;

    public UsernameParams[] requests;
    public int preferredIndex;

    public List<AaidList> aaidLists;
    public int currentIndex;
    public List<ItemListHolder<KeyRecord>> results;
    /** False for the deprecated entry point, which cannot drive ADoS authenticators. */
    public boolean adosSupported;
    /** The final challenge that the external UAF clients signed, once the first has answered. */
    public String fcParams = "";
    public boolean fcParamsSet;

    @Override
    public UsernameParams getCurrent() {
        return requests[preferredIndex];
    }

    public UsernameParams getPreferredRequest() {
        return getCurrent();
    }

    public AaidList getCurrentEntry() {
        return aaidLists.get(currentIndex);
    }

    /** Drops the keys and ASM sessions the registration held. */
    public void release() {
        UafKeyStore.getInstance().clear();
        SessionStore.getInstance().clear();
    }
}
