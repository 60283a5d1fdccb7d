package app.authenticator.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged authenticators of the current step, with the index of the one just added.
 */
public class PagedUiAuthenticators {

    private final List<DorteNoAuthenticator> authenticators;
    private final int updateAuthenticatorIndex;

    public PagedUiAuthenticators(List<DorteNoAuthenticator> authenticators, int updateAuthenticatorIndex) {
        this.authenticators = new ArrayList<>(authenticators);
        this.updateAuthenticatorIndex = updateAuthenticatorIndex;
    }

    public List<DorteNoAuthenticator> getAuthenticators() {
        return authenticators;
    }

    public int getUpdateAuthenticatorIndex() {
        return updateAuthenticatorIndex;
    }
}
