package uaf.client.auth;

import java.util.Map;

import fido.protocol.SignedAssertion;
import fido.uaf.protocol.TlvTag;

/**
 * A signed assertion with its parsed TLV tags, keyed by the caller under the assertion's AAID.
 */
public class PolicyContext {
    private final SignedAssertion assertion;
    private final Map<Integer, TlvTag> tags;

    public PolicyContext(SignedAssertion assertion, Map<Integer, TlvTag> tags) {
        this.assertion = assertion;
        this.tags = tags;
    }

    public SignedAssertion getAssertion() {
        return assertion;
    }

    public Map<Integer, TlvTag> getTags() {
        return tags;
    }
}
