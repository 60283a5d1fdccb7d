package app.uaf.registration;

import java.util.Collection;

import activity2.Base64Util;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import callback.AuthenticatorHolder;
import callbacks.UafError;
import fido.protocol.AssertionInfo;
import fido.protocol.AuthenticationRequest;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import fido.uaf.protocol.TlvTag2;

/**
 * Binds the registration assertions that an external UAF client returned to the key records of
 * the authenticators they came from: each record takes the assertion of its AAID and the key ID
 * that the assertion names.
 */
class AssertionBinder {
    private final AuthenticationRequest response;

    AssertionBinder(AuthenticationRequest response) {
        this.response = response;
    }

    <T extends AuthenticatorHolder> void processBatch(Collection<KeyRecord<T>> records) throws Exception {
        TagParser parser = new TagParser();
        for (AssertionInfo assertion : response.assertions) {
            TagMap tags = parser.parse(new BufferReader(Base64Util.decode(assertion.assertion)), true);
            String aaid = new String(tags.getTags().get(TlvTag2.TAG_AAID.id).value);
            byte[] keyId = tags.getTags().get(TlvTag2.TAG_KEYID.id).value;
            for (KeyRecord<T> record : records) {
                if (record.entry.getAuthenticator().getAuthenticator().getAaid().equals(aaid)) {
                    record.metadata = assertion;
                    record.keyId = keyId;
                }
            }
        }
        for (KeyRecord<T> record : records) {
            if (record.metadata == null) {
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
        }
    }
}
