/*
 * For each key record, decodes the registration response's assertion, parses it as
 * tag-length-value data and takes the key-ID tag's raw bytes as the record's key ID. It then
 * attaches the assertion, its scheme and the response extensions as the record's metadata. It
 * records the record's authenticator AAID against its manager's ID in a MidStore. Every record in
 * the collection is filled from the same single response, so all of them get the same key ID and
 * metadata.
 */
package app.uaf.registration;

import java.util.Collection;

import callback.AuthenticatorRequestBase;
import callback.MidStore;
import callback.PreferenceMidStore;
import log.FidoLogger;
import activity2.Base64Util;
import fido.protocol.RegistrationResponse2;
import fido.protocol.AssertionInfo;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagParser;
import com.quanenix.sdk.fido.client.tlv.TagType;
import fido.uaf.protocol.TlvTag;

/**
 * Created with the response that the assertion and extensions are read from.
 */
public class AsmBindingHandler implements AbstractRequestHandler<AuthenticatorRequestBase> {
    private RegistrationResponse2 response;
    /**
     * Built in the constructor, and used to store the authenticator AAID to manager ID binding.
     */
    private MidStore midStore;

    AsmBindingHandler(RegistrationResponse2 response) {
        this.midStore = new PreferenceMidStore();
        this.response = response;
    }

    @Override
    public void handle(Collection<KeyRecord<AuthenticatorRequestBase>> items) throws Exception {
        // The response does not depend on the record, so the same assertion is decoded again on
        // each pass.
        for (KeyRecord record : items) {
            // Create key ID from assertion
            String assertion = response.responseData.assertion;
            byte[] assertionBytes = Base64Util.decodeAssertion(assertion);
            BufferReader reader = new BufferReader(assertionBytes);
            // Only the tag whose id matches TAG_KEYID is used; its value bytes become the key ID
            // that the registration later encodes and stores.
            record.keyId = ((TlvTag) new TagParser().parse(reader, true).getTags().get(TagType.TAG_KEYID.id)).value;

            // Create assertion info
            AssertionInfo info = new AssertionInfo();
            info.assertion = response.responseData.assertion;
            info.assertionScheme = response.responseData.assertionScheme;
            info.exts = response.exts;
            // Gathered later from all records into the extension list of the outgoing registration
            // message.
            record.metadata = info;

            // Bind the ASM to the manager
            FidoLogger.debug("Bind ASM authenticator on reg: " + record.registration.getItems().getAuthenticator().getAaid()
                    + " to manager: " + record.registration.getManager().getId());
            // The AAID is the key and the manager's ID is the value.
            midStore.putMid(record.registration.getItems().getAuthenticator().getAaid(), record.registration.getManager().getId());
        }
    }
}
