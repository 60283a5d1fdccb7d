package auth.callbacks;

import java.util.ArrayList;
import java.util.List;

import app.authenticator.ui.DorteNoAuthenticator;
import app.authenticator.ui.PagedUiAuthenticators;
import com.qualevik.sdk.authenticator.Authenticator;

/**
 * The authenticators of a step that are ready to authenticate (or register) the user, as the
 * headless listeners receive them.
 */
public class AuthenticatorCollection {

    private final PagedUiAuthenticators authenticators;
    private final int updatedIndex;

    public AuthenticatorCollection(PagedUiAuthenticators authenticators, int updatedIndex) {
        this.authenticators = authenticators;
        this.updatedIndex = updatedIndex;
    }

    public List<AuthenticatorWrapper> getAuthenticators() {
        List<AuthenticatorWrapper> list = new ArrayList<>();
        for (DorteNoAuthenticator authenticator : authenticators.getAuthenticators()) {
            list.add(new AuthenticatorWrapper(authenticator));
        }
        return list;
    }

    public boolean containsAaid(String aaid) {
        return getAuthenticatorWithAaid(aaid) != null;
    }

    public IndexedAuthenticator getAuthenticatorWithAaid(String aaid) {
        List<DorteNoAuthenticator> list = authenticators.getAuthenticators();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAuthenticator().getAaid().equals(aaid)) {
                return new IndexedAuthenticator(new app.authenticator.ui.IndexedAuthenticator(list.get(i), i));
            }
        }
        return null;
    }

    public IndexedAuthenticator getAuthenticatorWithFactor(Authenticator.Factor factor) {
        List<DorteNoAuthenticator> list = authenticators.getAuthenticators();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFactor() == factor) {
                return new IndexedAuthenticator(new app.authenticator.ui.IndexedAuthenticator(list.get(i), i));
            }
        }
        return null;
    }
}
