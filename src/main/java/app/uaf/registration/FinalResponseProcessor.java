/*
 * Finishes a registration by matching the authenticators' signed assertions to the key records
 * that produced them. It first saves the response header extensions, then decodes every base64
 * assertion into TLV tags and indexes them by the AAID text found in each. A second pass looks up
 * each record's authenticator AAID in that index, attaches the assertion info and raw key ID to
 * the record, and stores which registry id the AAID belongs to. The second pass depends on the
 * index being complete, so the two loops must keep this order.
 */
package app.uaf.registration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import callback.AuthenticatorHolder;
import callback.MidStore;
import callback.PreferenceMidStore;
import activity2.Base64Util;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import fido.protocol.AuthenticationRequest;
import fido.protocol.AssertionInfo;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import fido.uaf.protocol.TlvTag;
import fido.uaf.protocol.TlvTag2;
import log.FidoLogger;

public class FinalResponseProcessor implements StepExecutor<AuthenticatorHolder> {

    /**
     * Receives one AAID-to-registry-id binding per processed record; a new PreferenceMidStore is
     * made for each processor.
     */
    private MidStore store;
    private AuthenticationRequest response;

    FinalResponseProcessor(AuthenticationRequest response){
        this.store = new PreferenceMidStore();
        this.response = response;
    }

    @Override
    public void processBatch(Collection<KeyRecord<AuthenticatorHolder>> records)throws Exception {
        AuthenticatorStoreHolder.getStore().saveItems(response.header.exts);
        TagParser parser = new TagParser();
        Map<String,ParsedAssertion> aaidMap = new HashMap<>();
        // Only feeds the debug log; the post-increment makes the first assertion log as index 0.
        int i = 0;//index
        //parse assertions and create map where aaid is key
        for (AssertionInfo info :response.assertions ) {
            FidoLogger.debug("Parse registration assertion index (" + i++ + "): " + info.assertion);
            BufferReader reader = new BufferReader(Base64Util.decode(info.assertion));
            TagMap map = parser.parse(reader, true);
            TlvTag aaidTag = map.getTags().get(TlvTag2.TAG_AAID.id);
            // The AAID tag bytes become a String in the platform default charset, and this text is
            // the key later compared with each record's AAID.
            String aaid = new String(aaidTag.value);
            // With duplicate AAIDs the later assertion replaces the earlier one, so only the last
            // is attached to records.
            aaidMap.put(aaid,new ParsedAssertion(info,map.getTags()));
        }
        // attach the parsed assertion and key id to each record and bind its authenticator to the manager
        for (KeyRecord<AuthenticatorHolder> record: records) {
            ParsedAssertion assertion = aaidMap.get(record.entry.getAuthenticator().getAuthenticator().getAaid());
            record.metadata = assertion.getAssertion();
            TlvTag keyIdTag = assertion.getAuthenticators().get(TlvTag2.TAG_KEYID.id);
            // The raw KEYID tag bytes are stored unchanged on the record.
            record.keyId = keyIdTag.value;
            FidoLogger.debug("Bind client authenticator on reg: " + record.entry.getAuthenticator().getAuthenticator().getAaid() +
                    " to manager: " + record.entry.getRegistry().getId());
            store.putMid(record.entry.getAuthenticator().getAuthenticator().getAaid(), record.entry.getRegistry().getId());
        }

    }
    /**
     * Pairs the undecoded AssertionInfo with the TLV tag map decoded from it, keyed by tag id;
     * getAuthenticators returns that tag map.
     */
    private class ParsedAssertion {
        private Map<Integer, TlvTag> authenticators;
        private AssertionInfo assertion;

        ParsedAssertion(AssertionInfo assertion, Map<Integer, TlvTag>  authenticators){
            this.assertion = assertion;
            this.authenticators = authenticators;
        }

        public AssertionInfo getAssertion() {
            return assertion;
        }
        public Map<Integer, TlvTag> getAuthenticators(){
            return authenticators;
        }

    }
}
