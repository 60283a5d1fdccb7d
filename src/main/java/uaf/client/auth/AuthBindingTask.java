/*
 * Processes authentication results. For each assertion holder, it attaches a SignedAssertion built
 * from the response, parses the assertion's TLV tags, and passes a one-entry map from AAID to
 * PolicyContext to the account manager, whose setDescriptors may reject the account. It then
 * records in a MidStore which registry id serves the authenticator's AAID.
 */
package uaf.client.auth;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import activity2.Base64Util;
import callback.AuthenticatorHolder;
import callback.MidStore;
import callback.PreferenceMidStore;
import log.FidoLogger;
import fido.protocol.AuthenticationResponse;
import fido.protocol.SignedAssertion;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import fido.uaf.protocol.TlvTag2;

public class AuthBindingTask implements ResultsCallback<AuthenticatorHolder> {
    private AuthenticationResponse authReq;
    private MetadataProcessor accountManager;
    /**
     * Receives one AAID-to-registry-id binding per processed holder.
     */
    private MidStore authenticatorBinder = new PreferenceMidStore();

    AuthBindingTask(final AuthenticationResponse authReq, final MetadataProcessor accountManager) {
        this.authReq = authReq;
        this.accountManager = accountManager;
    }

    @Override
    public void onResults(final Collection<AssertionHolder<AuthenticatorHolder>> ahs) throws Exception {
        for (final AssertionHolder<AuthenticatorHolder> ah: ahs) {
            final SignedAssertion ea = new SignedAssertion();
            // Every holder receives a new SignedAssertion built from the same response data.
            ea.assertion = authReq.responseData.assertion;
            ea.assertionScheme = authReq.responseData.assertionScheme;
            ea.exts = authReq.exts;
            ah.assertion = ea;

            final TagParser parser = new TagParser();
            final Map<String, PolicyContext> msgs = new HashMap<String, PolicyContext>();
            FidoLogger.debug("Parse sign assertion: " + ea.assertion);
            final TagMap m = parser.parse(new BufferReader(Base64Util.decode(ea.assertion)), false);
            // The AAID tag bytes become the map key through the platform default charset; an
            // exception from setDescriptors stops the loop before the remaining holders are bound.
            msgs.put(new String(m.getTags().get(TlvTag2.TAG_AAID.id).value),
                     new PolicyContext(ea, m.getTags()));
            accountManager.setDescriptors(msgs);

            FidoLogger.debug("Bind ASM authenticator on auth: " + ah.entry.getAuthenticator().getAuthenticator().getAaid() + " to manager: " + ah.entry.getRegistry().getId());
            // Runs only after the account check has passed for this holder.
            authenticatorBinder.putMid(ah.entry.getAuthenticator().getAuthenticator().getAaid(), ah.entry.getRegistry().getId());
        }
    }
}
