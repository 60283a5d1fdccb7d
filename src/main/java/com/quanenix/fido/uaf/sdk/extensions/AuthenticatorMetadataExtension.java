/*
 * Answers an authenticator request with JSON describing the public keys held by intent-based
 * authenticators, but only when the stored authenticator metadata setting parses as true. collect
 * first filters the request. buildMetadataJson then walks each authenticator entry alongside its
 * result and creates one PublicKeyInfo per key record. It tags that record with a version that
 * getAssertionVersion reads from the record's Base64 registration assertion. The array is
 * serialized with Gson under a single bundle key.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import fido.uaf.protocol.TlvTag2;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import callback.AuthenticatorRequestBase;
import callback.DelegateHolder;
import callback.AuthenticatorKinds;
import fido.protocol.PublicKeyInfo;
import fido.protocol.AssertionInfo;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import log.FidoLogger;
import app.uaf.registration.KeyRecord;

/*
  This class retrieves all key metadata and returns it to the client application
 */
public class AuthenticatorMetadataExtension implements Collector {

    private SettingsStore settings = AuthenticatorStoreHolder.getStore();

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        // A null request, a request that is not a DelegateHolder, or a missing authenticator list
        // each yields null, so no bundle is contributed.
        if (request == null)
            return null;

        if (request instanceof DelegateHolder == false)
            return null;

        DelegateHolder holder = (DelegateHolder) request;
        
        if (holder.aaidLists == null)
            return null;

        // Only collect if true
        if (Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.authenticatorMetadata", "false")) == false)
            return null;

        Bundle bundle = new Bundle();
        bundle.putString("com.qualevik.sdk.response.authenticatorMetadata", buildMetadataJson(holder));

        return bundle;
    }

    //Get all public keys and algorithm asssociated with them
    private String buildMetadataJson(DelegateHolder holder) {
        List<PublicKeyInfo> keyDataInfo = new ArrayList<PublicKeyInfo>();
        // results is indexed in step with aaidLists, so it must hold at least as many entries;
        // only client and ASM intent-interface authenticators add keys, and the rest are skipped.
        for (int index = 0; index < holder.aaidLists.size(); index++) {
            AuthenticatorKinds.AuthenticatorType authenticatorType = holder.aaidLists.get(index).getAuthenticator().getType();

            if (authenticatorType == AuthenticatorKinds.AuthenticatorType.ClientWithIntentInterface
                    || authenticatorType == AuthenticatorKinds.AuthenticatorType.AsmWithIntentInterface) {
                for (KeyRecord keyRecord : holder.results.get(index).getItems()) {
                    PublicKeyInfo publicKeyInfo = new PublicKeyInfo(keyRecord.entry.getAuthenticator().getAuthenticator());

                    // The version read from the assertion becomes the key's algorithm and encoding
                    // value.
                    short assertionVersion = getAssertionVersion(keyRecord.metadata);
                    publicKeyInfo.setPublicKeyAlgAndEncoding(assertionVersion);

                    keyDataInfo.add(publicKeyInfo);
                }
            }
        }
        // With no matching keys the empty array still serializes, giving the JSON text [].
        PublicKeyInfo []publicKeyList = keyDataInfo.toArray( new PublicKeyInfo[ keyDataInfo.size() ] );
        Gson gson = new Gson();
        return gson.toJson(publicKeyList);
    }


    private short getAssertionVersion(AssertionInfo assertionInfo) {
        //Parse Assertion Info and get version
        BufferReader reader = new BufferReader(Base64.decode(assertionInfo.assertion, Base64.URL_SAFE));

        TagParser parser = new TagParser();
        TagMap tagMap = null;
        try {
            // A malformed assertion aborts the whole metadata build: the failure is logged and
            // rethrown unchecked out of collect.
            tagMap = parser.parse(reader, true);
        } catch (Exception ex) {
            FidoLogger.error("Invalid registration assertion.");
            throw new RuntimeException("Invalid registration assertion.", ex);
        }
        // Version is read little-endian from bytes 5 and 6 of the assertion info
        byte[] value = tagMap.getTags().get(TlvTag2.TAG_ASSERTION_INFO.id).value;
        // For example, value[5] = 0x02 and value[6] = 0x01 give 2 + 1 * 256 = 258.
        return (short) ((short) value[5] + (short) value[6] * 256);
    }
}
