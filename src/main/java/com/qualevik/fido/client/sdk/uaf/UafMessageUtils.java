/*
 * Static helpers that check, parse and adjust UAF protocol messages for the client SDK.
 * validateUafMessage first rejects an empty string and maps it to an array of
 * UafProtocolMessageBase. It checks each header's upv, appID, serverData, op and raw-text fields,
 * and requires at least one supported version. parseMessageByOperation then dispatches to the
 * registration, authentication or deregistration parser, each of which maps the same string to
 * concrete types and runs field validators. Extension helpers read, add and merge header extension
 * arrays, and processOneShotMessage appends AdosValues entries to requests whose challenge is a
 * locally generated timestamp. The facet ID is derived from the signing certificate and cached on
 * the FidoClientSdk singleton, which validateAppId and createFinalChallenge both read.
 */
package com.qualevik.fido.client.sdk.uaf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;

import uaf.client.internal.core.common.ados.AdosValues;
import uaf.client.internal.core.common.util.Base64Decoder;
import uaf.client.internal.core.common.util.Base64DecoderImpl;
import uaf.client.internal.core.common.util.PolicyChecks;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.internal.FidoClientSdk;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.ChannelBinding;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.FinalChallengeParams;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.model.Version;

import uaf.client.internal.core.common.crypto.RandomBytes;
import uaf.client.internal.core.common.logging.Logger;

import e.p.c.e_2;
import e.p.c.k_2;
import e.p.c.m;
import e.p.c.n;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * All members are static and the class keeps no state of its own; the only shared state is the
 * facet ID cache and the supported version list held by the FidoClientSdk singleton.
 */
public class UafMessageUtils {

    //------------------------------------------------------------------------------
    public enum OpDirection {
        /**
         * Request selects the request model classes and their field validation in the parse
         * methods; Response selects the response classes, which are only mapped and not validated
         * further.
         */
        Request,
        Response
    }

    //------------------------------------------------------------------------------
    public static boolean authRequestContainsConfirmationOTP(String authenticationRequest) {
        // Runs full validation as an Auth request without generating challenges, so a malformed
        // message throws UafProcessingException instead of returning false.
        AuthenticationRequest[] authenticationRequests = (AuthenticationRequest[]) UafMessageUtils.validateUafMessage(authenticationRequest, OpDirection.Request, Operation.Auth);
        // Only the first message's header is inspected; later entries in the array are never
        // checked for the extension.
        if ((authenticationRequests != null) && (authenticationRequests.length > 0) && (authenticationRequests[0].header.exts != null)) {
            for (Extension e : authenticationRequests[0].header.exts) {
                if (e.id.equals("com.qualevik.sdk.otpEnabled")) {
                    // The id must match exactly while the data comparison ignores case, so "True"
                    // and "TRUE" both return true.
                    if (e.data.equalsIgnoreCase("true")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //------------------------------------------------------------------------------
    public static void addExtensions(Bundle extensions, UafProtocolMessageBase[] uafProtocolMessage) {
        // A null bundle leaves every message unchanged.
        if (extensions != null) {
            for (UafProtocolMessageBase uafProtocolMessageBase : uafProtocolMessage) {
                // Copies the current extensions into a growable list, so each message's
                // header.exts must already be non-null when a bundle is given.
                List<Extension> combinedExtensionsList = new ArrayList<Extension>(Arrays.asList(uafProtocolMessageBase.header.exts));
                // Each bundle key becomes a new extension appended after the existing ones; a key
                // whose value is missing or not a string makes getString return null and is
                // skipped.
                for (String key : extensions.keySet()) {
                    Extension extension = new Extension();
                    extension.id = key;
                    extension.data = extensions.getString(key);
                    if (extension.data != null) {
                        combinedExtensionsList.add(extension);
                    }
                }
                // The header array is replaced rather than modified in place; the same bundle
                // entries go onto every message, and ids already present are not checked for
                // duplicates.
                uafProtocolMessageBase.header.exts = combinedExtensionsList.toArray(new Extension[combinedExtensionsList.size()]);
            }
        }
    }

    //------------------------------------------------------------------------------
    public static boolean hasExtension(UafProtocolMessageBase message, String extensionId) {
        // A header with no extensions array never matches; the message and its header must be
        // non-null.
        if (message.header.exts == null) {
            return false;
        }
        for (Extension extension : message.header.exts) {
            // Exact, case-sensitive id match; the scan stops at the first hit.
            if (extension.id.equals(extensionId)) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------------
    public static void appendExtensions(List<Extension> extensions, UafProtocolMessageBase protocolMessage) {
        // A null or empty list is a no-op, so a null exts array stays null.
        if (extensions != null && extensions.size() != 0) {
            // The new extensions go first and the header's existing ones follow, the reverse of
            // the order addExtensions uses.
            List<Extension> combinedExtensionsList = new ArrayList<Extension>(extensions);
            if (protocolMessage.header.exts != null) {
                Collections.addAll(combinedExtensionsList, protocolMessage.header.exts);
            }
            protocolMessage.header.exts = combinedExtensionsList.toArray(new Extension[combinedExtensionsList.size()]);
        }
    }

    //------------------------------------------------------------------------------
    public static void validateRegistrationRequest(RegistrationRequest registrationRequest, boolean generateChallengeIfMissing) throws UafProcessingException {
        // Checks run in the order header, challenge, username, policy, and the first failure
        // throws PROTOCOL_ERROR; with generateChallengeIfMissing the request may already carry a
        // generated challenge when a later check fails.
        Logger.logDebug("Validate registration request.");
        // header
        if (registrationRequest.header == null) {
            Logger.logError("Missing header");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        // challenge
        if (generateChallengeIfMissing) {
            // A null or empty challenge is replaced by a generated timestamped nonce, which is not
            // passed through validateChallenge; a supplied challenge must still pass it.
            if (registrationRequest.challenge == null || registrationRequest.challenge.length() == 0) {
                registrationRequest.challenge = generateTimestampedNonce();
            } else {
                validateChallenge(registrationRequest.challenge);
            }
        } else {
            validateChallenge(registrationRequest.challenge);
        }

        // username
        if ((registrationRequest.username == null) || (registrationRequest.username.length() == 0)) {
            Logger.logError("Missing or empty username");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Username length is counted in Java chars: 128 passes and 129 fails.
        if (registrationRequest.username.length() > 128) {
            Logger.logError("Invalid username length: " + registrationRequest.username.length());
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        // policy

        if (registrationRequest.policy == null) {
            Logger.logError("Missing policy");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Only the presence of policy.accepted is checked here; validateUafPolicy is the method
        // that rejects an empty accepted array.
        if (registrationRequest.policy.accepted == null) {
            Logger.logError("Missing policy accepted field");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    /**
     * Every DeregisterAuthenticator needs a non-null aaid and keyID. A non-empty aaid must be 9
     * characters with two 16-bit hex parts around '#', and a non-empty keyID must be unpadded
     * base64url that decodes to 32 or 36 bytes. An entry with an empty aaid and an empty keyID is
     * allowed only when it is the sole entry.
     */
    public static void validateDeregistrationRequest(DeregistrationRequest deregistrationRequest) throws UafProcessingException {
        Logger.logDebug("Validate deregistration request.");
        // header
        if (deregistrationRequest.header == null) {
            Logger.logError("Missing header");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        if (deregistrationRequest.authenticators == null) {
            Logger.logError("Missing authenticators");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        if (deregistrationRequest.authenticators.length == 0) {
            Logger.logError("Empty authenticators structure");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // index is used only in log messages.
        int index = 0;
        for (DeregisterAuthenticator deregisterAuthenticator : deregistrationRequest.authenticators) {
            if (deregisterAuthenticator.aaid == null) {
                Logger.logError("DeregisterAuthenticator with index " + index + " has missing aaid");
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
            // An empty aaid skips the format checks here and is handled by the tuple rule at the
            // end of the loop body.
            if (deregisterAuthenticator.aaid.length() > 0) {
                // A proper AAID is a 9 character string made of two hex values separated by '#'.
                if (deregisterAuthenticator.aaid.length() != 9) {
                    Logger.logError("DeregisterAuthenticator with index " + index + " has invalid aaid length");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
                // validateAaid signals failure with RuntimeException or NumberFormatException, and
                // either becomes PROTOCOL_ERROR. For example, "4e4e#4005" splits into 0x4e4e and
                // 0x4005 and passes, while "4e4e-4005" yields a single token and fails.
                try {
                    validateAaid(deregisterAuthenticator.aaid);
                } catch (Exception e) {
                    Logger.logError("DeregisterAuthenticator with index " + index + " has invalid aaid");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            }
            if (deregisterAuthenticator.keyID == null) {
                Logger.logError("DeregisterAuthenticator with index " + index + " has missing keyID");
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
            if (deregisterAuthenticator.keyID.length() > 0) {
                // This decode only probes the format and its output is discarded; the bytes are
                // decoded again below with Android's URL-safe decoder to measure length.
                try {
                    Base64Decoder decoder = new Base64DecoderImpl();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    decoder.decode(deregisterAuthenticator.keyID, os);
                } catch (Exception e) {
                    Logger.logError("DeregisterAuthenticator with index " + index + ": KeyID is not correctly base64 encoded.");
                    Logger.logError(Logger.getStackTrace(e));
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
                // Trailing '=' padding is rejected even though the text decoded above, so keyIDs
                // must be unpadded base64url.
                if (deregisterAuthenticator.keyID.endsWith("=")) {
                    Logger.logError("DeregisterAuthenticator with index " + index + " has an invalid (padded) keyID");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
                byte[] decodedKeyIdBytes = UafMessageUtils.decodeBase64URL(deregisterAuthenticator.keyID);
                // A 43-character unpadded keyID decodes to 32 bytes and a 48-character one to 36
                // bytes; any other decoded length fails.
                if (decodedKeyIdBytes.length != 32 && decodedKeyIdBytes.length != 36) {
                    Logger.logError("DeregisterAuthenticator with index " + index + " has invalid keyID length of " + decodedKeyIdBytes.length);
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            }

            // An empty aaid must pair with an empty keyID, and that pair must be the only entry;
            // in a multi-entry array this throws when the pair is reached, before later entries
            // are checked.
            if (deregisterAuthenticator.aaid.equals("")) {
                if (!deregisterAuthenticator.keyID.equals("")) {
                    Logger.logError("Invalid AAID / Key ID tuple in DeregistrationRequest with a Key ID and no AAID.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                } else if (deregistrationRequest.authenticators.length > 1) {
                    Logger.logError("DeregistrationRequest contains a request contains more than one DeregisterAuthenticator even though the first DeregisterAuthenticator has an empty aaid and keyID.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            }
            index++;
        }
    }

    //------------------------------------------------------------------------------
    public static void validateAuthenticationRequest(AuthenticationRequest authenticationRequest, boolean generateChallengeIfMissing) throws UafProcessingException {
        // Same header and challenge handling as registration, with optional transaction checks
        // added and no username check.
        Logger.logDebug("Validate authentication request.");
        // header
        if (authenticationRequest.header == null) {
            Logger.logError("Missing header");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        // challenge
        if (generateChallengeIfMissing) {
            if (authenticationRequest.challenge == null || authenticationRequest.challenge.length() == 0) {
                authenticationRequest.challenge = generateTimestampedNonce();
            } else {
                validateChallenge(authenticationRequest.challenge);
            }
        } else {
            validateChallenge(authenticationRequest.challenge);
        }

        // transaction
        if (authenticationRequest.transaction != null) {
            int index = 0;
            for (Transaction t : authenticationRequest.transaction) {
                if ((t.content == null) || (t.content.length() == 0)) {
                    Logger.logError("Transaction with index " + index + " has missing or empty content");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
                if ((t.contentType == null) || (t.contentType.length() == 0)) {
                    Logger.logError("Transaction with index " + index + " has missing or empty contentType");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
                index++;
            }
        }

        // policy
        if (authenticationRequest.policy == null) {
            // As for registration, the policy must exist and have a non-null accepted field.
            Logger.logError("Missing policy");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        if (authenticationRequest.policy.accepted == null) {
            Logger.logError("Missing policy accepted field");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    //------------------------------------------------------------------------------

    /* ARG VALIDATION METHODS - START */
    public static void validateChallenge(String challenge) {
        // Throws the unchecked UafProcessingException without declaring it, so callers outside the
        // parsers must expect it.
        if ((challenge == null) || (challenge.length() == 0)) {
            Logger.logError("Missing challenge");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        //validate base64 URL encoding
        try {
            // This decode only probes the format; any exception it raises becomes PROTOCOL_ERROR.
            Base64Decoder decoder = new Base64DecoderImpl();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            decoder.decode(challenge, os);
        } catch (Exception e) {
            Logger.logError("Challenge is not correctly base64 encoded.");
            Logger.logError(Logger.getStackTrace(e));
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Length is taken from the Android URL-safe decoding and must be 8 to 64 bytes inclusive.
        // An 11-character unpadded challenge gives 66 bits, which is 8 bytes, and passes; a
        // 10-character one gives 7 bytes and fails.
        byte decodedBytes[] = decodeBase64URL(challenge);
        if ((decodedBytes.length < 8) || (decodedBytes.length > 64)) {
            Logger.logError("Invalid challenge length: " + decodedBytes.length);
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    public static void validateAppId(String appId) {
        // A null or empty appID is accepted with no further checks.
        if ((appId == null || appId.equals(""))) {
            return;
        }
        // The 512-character limit is checked before the facet comparison, so even a matching facet
        // ID longer than that fails.
        if (appId.length() > 512) {
            Logger.logError("Invalid appID length: " + appId.length());
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // An appID equal to this app's own facet ID passes; the first call may compute that ID
        // from the package signature (see getFacetId).
        if (appId.equals(getFacetId(FidoClientSdk.getInstance().getContext()))) {
            return;
        }
        // Otherwise only the scheme prefix is checked and the rest of the URL is not parsed, so a
        // value starting with "http:" fails.
        if (!appId.startsWith("https:")) {
            Logger.logError("Invalid appID");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    /**
     * Throws RuntimeException unless aaid splits on '#' into exactly two tokens, each a hex number
     * in the 16-bit range.
     */
    public static void validateAaid(String aaid) {
        // StringTokenizer skips empty tokens, so "#1234" and "1234#" each yield one token and
        // fail.
        StringTokenizer tokenizer = new StringTokenizer(aaid, "#");
        if (tokenizer.countTokens() != 2) {
            throw new RuntimeException("Invalid AAID");
        }
        String firstPart = tokenizer.nextToken();
        String secondPart = tokenizer.nextToken();
        validateAaidComponent(firstPart);
        validateAaidComponent(secondPart);
    }

    // Each AAID part must be a hex value that fits in 16 bits
    public static void validateAaidComponent(String aaidComponent) {
        // parseInt throws NumberFormatException for non-hex text. It accepts a leading '-', which
        // the range check then rejects: "-1" parses to -1 and fails.
        int value = Integer.parseInt(aaidComponent, 16);
        if (value < 0 || value > 65535) {
            throw new RuntimeException("Invalid AAID");
        }
    }

    public static void validateMessageHeader(String uafMessage, int index) {
        // Reads entry index of the raw string through n, m and k_2. It fails when appID is present
        // and j() holds, and passes upv major and minor to validateJsonNumberField. Any exception
        // along the way, including a missing header or upv, ends as PROTOCOL_ERROR.
        try {
            n parser = new n();
            m regRequest = parser.a(uafMessage).c().get(index).e();
            k_2 header = regRequest.f("header");
            m headerObj = header.e();

            k_2 appId = headerObj.f("appID");
            if ((appId != null) && appId.j()) {
                Logger.logError("appID is null.");
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }

            k_2 upv = headerObj.f("upv");
            m upvObj = upv.e();

            k_2 major = upvObj.f("major");
            validateJsonNumberField(major, "major");

            k_2 minor = upvObj.f("minor");
            validateJsonNumberField(minor, "minor");
        } catch (Exception e) {
            Logger.logError("Failed to parse Registration Request Message");
            Logger.logError(Logger.getStackTrace(e));
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    public static void validateJsonNumberField(k_2 field, String fieldName) {
        // Checks run in order, null first, then l(), then g().s(), so g() is only reached once l()
        // has held.
        if (field == null) {
            Logger.logError(fieldName + " is null.");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        if (!field.l()) {
            Logger.logError(fieldName + " is not a JSON primitive.");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        if (!field.g().s()) {
            Logger.logError(fieldName + " is not a number.");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    public static void validateChallengeType(String uafMessage) {
        // Checks every entry in the raw string; an entry whose challenge element exists and
        // satisfies l() must also satisfy g().t(), and entries without such an element pass.
        try {
            n parser = new n();
            for (k_2 request : parser.a(uafMessage).c()) {
                m requestObj = request.e();
                k_2 challengeElement = requestObj.f("challenge");
                if (challengeElement != null && challengeElement.l()) {
                    if (!challengeElement.g().t()) {
                        Logger.logError("Challenge is not a string.");
                        throw new UafProcessingException(Error.PROTOCOL_ERROR);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("Failed to parse Request Message");
            Logger.logError(Logger.getStackTrace(e));
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
    }

    /* ARG VALIDATION METHODS - END */
    public static UafProtocolMessageBase[] parseMessageByOperation(e_2 mapper, OpDirection direction, Operation operation, String uafMessage, boolean generateChallengeInReqIfNoneProvided) throws UafProcessingException {
        // The Dereg branch ignores the challenge flag; any other operation value leaves response
        // null.
        UafProtocolMessageBase[] response = null;

        switch (operation) {
            case Reg:
                response = parseRegistrationMessage(mapper, direction, uafMessage, generateChallengeInReqIfNoneProvided);
                break;
            case Auth:
                response = parseAuthenticationMessage(mapper, direction, uafMessage, generateChallengeInReqIfNoneProvided);
                break;
            case Dereg:
                response = parseDeregistrationMessage(mapper, direction, uafMessage);
                break;
        }
        return response;
    }

    public static UafProtocolMessageBase[] parseDeregistrationMessage(e_2 mapper, OpDirection direction, String uafMessage) throws UafProcessingException {
        // direction is not used: the message is always mapped as DeregistrationRequest[].
        DeregistrationRequest[] deregistrationRequests = null;
        try {
            deregistrationRequests = mapper.a(uafMessage, DeregistrationRequest[].class);
        } catch (Exception e) {
            Logger.logError("Failed to parse Deregistration Request Message");
            Logger.logError(Logger.getStackTrace(e));
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Requests are validated in array order and the first invalid one throws.
        for (DeregistrationRequest request : deregistrationRequests) {
            validateDeregistrationRequest(request);
        }
        return deregistrationRequests;
    }

    public static UafProtocolMessageBase[] parseAuthenticationMessage(e_2 mapper, OpDirection direction, String uafMessage, boolean generateChallengeInReqIfNoneProvided) throws UafProcessingException {
        UafProtocolMessageBase[] response = null;
        // Requests are mapped, then each one is validated and may gain a generated challenge, then
        // the raw-text challenge check runs; responses are only mapped.
        if (direction.equals(OpDirection.Request)) {
            try {
                response = mapper.a(uafMessage, AuthenticationRequest[].class);
            } catch (Exception e) {
                Logger.logError("Failed to parse Authentication Request Message");
                Logger.logError(Logger.getStackTrace(e));
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
            for (AuthenticationRequest request : (AuthenticationRequest[]) response) {
                validateAuthenticationRequest(request, generateChallengeInReqIfNoneProvided);
            }
            // Runs on the original string, so it sees each challenge as sent, not any challenge
            // generated above.
            validateChallengeType(uafMessage);
        } else {
            try {
                response = mapper.a(uafMessage, AuthenticationResponse[].class);
            } catch (Exception e) {
                Logger.logError("Failed to parse Authentication Response Message");
                Logger.logError(Logger.getStackTrace(e));
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
        }
        return response;
    }

    // Builds a challenge of the form "<UTC timestamp>__<random nonce>"
    public static String generateTimestampedNonce() {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // Under UTC the Z pattern writes the offset as +0000, and the same pattern is what
        // isOneShot parses back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(timeZone);
        String timestamp = format.format(new Date());
        String nonce;
        try {
            // 8 random bytes encode to 11 unpadded base64url characters, so the result is the
            // timestamp, two underscores, then 11 characters.
            nonce = encodeBase64URLSafeString(RandomBytes.generate(8));
        } catch (Exception e) {
            Logger.logError("Failed to generate random.");
            Logger.logError(Logger.getStackTrace(e));
            // Any failure in random generation or encoding maps to UNEXPECTED_ERROR rather than
            // PROTOCOL_ERROR.
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        }
        return timestamp + "__" + nonce;
    }

    // A one-shot request carries a challenge that starts with a locally generated timestamp
    public static boolean isOneShot(UafRequestWithPolicy request) {
        // A request with no challenge is never one-shot.
        if (request.challenge == null) {
            return false;
        }
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(timeZone);
        // Parsing starts at position 0 and only a prefix has to match; the text after the
        // timestamp, such as the "__" and nonce, is not checked. On failure parse returns null and
        // the position stays at 0.
        ParsePosition position = new ParsePosition(0);
        return format.parse(request.challenge, position) != null && position.getIndex() > 0;
    }

    public static void processOneShotMessage(UafRequestWithPolicy uafRequestWithPolicy) {
        // Only requests that pass both the ADOS policy check and isOneShot are changed.
        if (uaf.client.internal.core.common.util.PolicyChecks.isAdosPolicy(uafRequestWithPolicy) == true) {
            if (isOneShot(uafRequestWithPolicy)) {

                // For each of the three extension ids not already in the header, the matching
                // AdosValues value is added when non-null; an id already present keeps its
                // existing data.
                List<Extension> extensions = new ArrayList<Extension>();
                if (!hasExtension(uafRequestWithPolicy, "com.qualevik.sdk.ados.decChain")) {
                    String decChain = AdosValues.getDecChain();
                    if (decChain != null) {
                        Extension decChainExt = new Extension();
                        decChainExt.id = "com.qualevik.sdk.ados.decChain";
                        decChainExt.data = decChain;
                        extensions.add(decChainExt);
                    }
                }
                if (!hasExtension(uafRequestWithPolicy, "com.qualevik.sdk.ados.dekId")) {
                    String dekId = AdosValues.getDekId();
                    if (dekId != null) {
                        Extension dekExt = new Extension();
                        dekExt.id = "com.qualevik.sdk.ados.dekId";
                        dekExt.data = dekId;
                        extensions.add(dekExt);
                    }
                }
                if (!hasExtension(uafRequestWithPolicy, "com.qualevik.identityx.version")) {
                    String adosVer = AdosValues.getVersion();
                    if (adosVer != null) {
                        Extension adosVerExt = new Extension();
                        adosVerExt.id = "com.qualevik.identityx.version";
                        adosVerExt.data = adosVer;
                        extensions.add(adosVerExt);
                    }
                }
                // appendExtensions puts these new entries ahead of the header's existing ones and
                // does nothing when the list is empty.
                appendExtensions(extensions, uafRequestWithPolicy);
            }
        }
    }

    /**
     * Compares aaids position by position, so the same authenticators in a different order count
     * as different; the lengths must be equal first.
     */
    public static boolean sameAuthenticatorAaids(Authenticator[] authenticatorSet1, Authenticator[] authenticatorSet2) {
        if (authenticatorSet1.length != authenticatorSet2.length)
            return false;

        for (int i = 0; i < authenticatorSet1.length; i++) {
            if (!authenticatorSet1[i].getAaid().equals(authenticatorSet2[i].getAaid()))
                return false;
        }
        return true;
    }

    public static UafProtocolMessageBase[] parseRegistrationMessage(e_2 mapper, OpDirection direction, String uafMessage, boolean generateChallengeInReqIfNoneProvided) throws UafProcessingException {
        UafProtocolMessageBase[] response = null;

        // Mirrors the authentication parser: requests are mapped, validated with optional
        // challenge generation and checked on the raw text, while responses are only mapped.
        if (direction.equals(OpDirection.Request)) {
            try {
                response = mapper.a(uafMessage, RegistrationRequest[].class);
            } catch (Exception e) {
                Logger.logError("Failed to parse Registration Request Message");
                Logger.logError(Logger.getStackTrace(e));
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
            for (RegistrationRequest request : (RegistrationRequest[]) response) {
                validateRegistrationRequest(request, generateChallengeInReqIfNoneProvided);
            }
            validateChallengeType(uafMessage);
        } else {
            try {
                response = mapper.a(uafMessage, RegistrationResponse[].class);
            } catch (Exception e) {
                Logger.logError("Failed to parse Registration Response Message");
                Logger.logError(Logger.getStackTrace(e));
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
        }
        return response;
    }

    //------------------------------------------------------------------------------
    public static Policy validateUafPolicy(String policy) throws UafProcessingException {
        // A null policy throws NullPointerException, not UafProcessingException.
        if (policy == null) {
            throw new NullPointerException("policy is null.");
        }
        Logger.logDebug("Validate policy: " + policy);
        e_2 mapper = new e_2();
        // An exception from the mapper call is not caught here and propagates unchanged.
        Policy policyObj = mapper.a(policy, Policy.class);

        if (policyObj.accepted == null) {
            Logger.logError("Missing policy accepted field");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Both the outer accepted array and its first inner array must be non-empty; later inner
        // arrays are not checked, so [[x],[]] passes.
        if (policyObj.accepted.length == 0 ||
                policyObj.accepted[0].length == 0) {
            Logger.logError("Empty policy accepted field");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        return policyObj;
    }

    /*
    validateUafMessage will do generic parsing on any UAF message type
    Parsing is as follows:
      1) Is the argument message a JSON structure?
      2) Is that JSON structure an array?
      3) Does each entry in that array have a header field of Type OBJECT?
      4) If given, does each header have an appID field of Type string?
      5) If given, is the length of that field appID less than the maximum? (currently 512)
      6) Is the upv field of Type OBJECT?
      7) Each op is of type of operation supplied as an argument
      8) If generateChallengeInReqIfNoneProvided is set, then a challenge is generated
         and set for each Auth and Reg request that has none.
      9) If it is an Auth or Reg request,
            then does it properly parse (additional parsing of the request)?
      10) If it is an Auth or Reg response,
            then is the message structurally proper,
            but additional no parsing of the response is performed other than Step 1?
      11) If it is a Dereg request,
            then does it properly parse (additional parsing of the request)?
    */
    public static UafProtocolMessageBase[] validateUafMessage(String uafMessage,
                                                              OpDirection direction,
                                                              Operation operation) {
        // Delegates without challenge generation, so a request with a missing challenge fails
        // validation.
        return validateUafMessage(uafMessage, direction, operation, false);
    }

    public static UafProtocolMessageBase[] validateUafMessage(String uafMessage,
                                                              OpDirection direction,
                                                              Operation operation,
                                                              boolean generateChallengeInReqIfNoneProvided) throws UafProcessingException {
        Logger.logDebug("Perform generic UAF message parsing on message: " + uafMessage);
        e_2 mapper = new e_2();

        // Null or empty input fails before any mapping.
        if ((uafMessage == null) || (uafMessage.length() == 0)) {
            Logger.logError("uafMessage is null or empty");
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        // Any exception raised in this block, including the UafProcessingException thrown by its
        // own checks, is caught below and replaced by a new PROTOCOL_ERROR.
        try {
            UafProtocolMessageBase[] uafMessageArr;
            try {
                // This first pass maps only to the common base type, so header fields can be
                // checked for every operation before a concrete type is chosen.
                uafMessageArr = mapper.a(uafMessage, UafProtocolMessageBase[].class);
            } catch (Exception e) {
                Logger.logError("UAF Messages have an invalid structure.");
                Logger.logError(Logger.getStackTrace(e));
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }

            // Becomes true once any entry's upv matches a supported version; entries with other
            // versions are still accepted, provided at least one entry matches.
            boolean versionIsValid = false;
            for (int i = 0; i < uafMessageArr.length; i++) {

                if (uafMessageArr[i].header == null) {
                    Logger.logError("UAF Message with index " + i + " contains no header.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                if (uafMessageArr[i].header.upv == null) {
                    Logger.logError("UAF Message with index " + i + " contains a header with no upv.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                validateAppId(uafMessageArr[i].header.appID);

                // serverData is capped at 1536 characters; a null value is allowed.
                if (uafMessageArr[i].header.serverData != null && uafMessageArr[i].header.serverData.length() > 1536) {
                    Logger.logError("Invalid serverData length: " + uafMessageArr[i].header.serverData.length());
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                // Passes the whole string and the loop index so that the raw-text checks look at
                // the same entry as the mapped one.
                validateMessageHeader(uafMessage, i);

                // Once a match is found, the supported list is not scanned again for later
                // entries.
                if (versionIsValid == false) {
                    for (Version v : FidoClientSdk.getInstance().getSupportedVersions()) {
                        if ((uafMessageArr[i].header.upv.major == v.major) &&
                                (uafMessageArr[i].header.upv.minor == v.minor)) {
                            versionIsValid = true;
                            break;
                        }
                    }
                }

                if (uafMessageArr[i].header.op == null) {
                    Logger.logError("UAF Message with index " + i + " contains an unsupported operation.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                // A null operation adopts the first entry's op, so all later entries must share
                // it; for example, ops [Reg, Auth] fail at index 1.
                if (operation == null) {
                    operation = uafMessageArr[i].header.op;
                }
                if (uafMessageArr[i].header.op != operation) {
                    Logger.logError("UAF Message with index " + i + " is for an operation of type: " + uafMessageArr[i].header.op + " rather than the expected type: " + operation);
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            }

            // An empty array never sets the flag, so it fails here.
            if (versionIsValid == false) {
                Logger.logError("UAF Message contains no supported messages.");
                throw new UafProcessingException(Error.UNSUPPORTED_VERSION);
            }
        } catch (Exception e) {
            Logger.logError("UAF Message is not valid. Reason: " + e.getMessage());
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }

        // Re-reads the same string with the now fixed operation. An empty array throws above, so
        // operation is always non-null when this line runs.
        return parseMessageByOperation(mapper, direction, operation, uafMessage, generateChallengeInReqIfNoneProvided);
    }

    //------------------------------------------------------------------------------
    public static void validateAuthenticatorSet(Authenticator[] chosenAuthenticatorSet, Authenticator[][] allowedAuthenticatorSets) {
        // Wraps the single chosen set as a one-element array of sets.
        validateAuthenticatorSets(new Authenticator[][]{chosenAuthenticatorSet}, allowedAuthenticatorSets);
    }

    /**
     * Each chosen set must equal some allowed set by aaid order, and no two chosen sets may match
     * the same allowed index. Matching takes the first allowed index found: with allowed [[A],[A]]
     * and two chosen [A] sets, both map to index 0 and the second is rejected as a duplicate.
     */
    public static void validateAuthenticatorSets(Authenticator[][] chosenAuthenticatorSets, Authenticator[][] allowedAuthenticatorSets) {
        // An empty chosen list gives NO_SUITABLE_AUTHENTICATOR rather than PROTOCOL_ERROR.
        if (chosenAuthenticatorSets.length == 0) {
            throw new UafProcessingException(Error.NO_SUITABLE_AUTHENTICATOR);
        }

        List<Integer> chosenAuthenticatorSetsIndexes = new ArrayList<Integer>();
        for (Authenticator[] chosenAuthenticatorSet : chosenAuthenticatorSets) {
            int i;
            boolean isAuthenticatorInAllowedSet = false;
            for (i = 0; i < allowedAuthenticatorSets.length; i++) {
                if (sameAuthenticatorAaids(chosenAuthenticatorSet, allowedAuthenticatorSets[i])) {
                    isAuthenticatorInAllowedSet = true;
                    break;
                }
            }

            // The flag is needed because, when nothing matches, the loop leaves i equal to the
            // allowed length rather than -1.
            if (!isAuthenticatorInAllowedSet) {
                i = -1;
            }
            if (i == -1) {
                Logger.logError("A chosen authenticator set is not allowed by the SDK.");
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            } else if (chosenAuthenticatorSetsIndexes.contains(i)) {
                Logger.logError("Duplicate chosen authenticator set supplied to the SDK.");
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
            chosenAuthenticatorSetsIndexes.add(i);
        }
    }

    //------------------------------------------------------------------------------
    public static byte[] decodeBase64URL(String encoded) {
        // Uses Android's decoder with the URL-safe alphabet ('-' and '_'); malformed input makes
        // it throw IllegalArgumentException.
        return Base64.decode(encoded, Base64.URL_SAFE);
    }

    public static String encodeBase64URLSafeString(byte[] bytes) {
        // No padding and no line breaks, so 8 bytes give 11 characters.
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encodeBase64URLSafeStringWithPadding(byte[] bytes) {
        // Keeps '=' padding, so 8 bytes give 12 characters ending in one '='.
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String uafDecodeKeyId(String keyId) {
        // The decoded bytes become a String in the platform default charset, which on Android is
        // UTF-8.
        return new String(decodeBase64URL(keyId));
    }

    public static String uafEncodeKeyId(String keyId) {
        // getBytes() uses the same default charset, so this reverses uafDecodeKeyId for text key
        // IDs.
        return encodeBase64URLSafeString(keyId.getBytes());
    }

    public static String uafEncodeKeyId(byte[] keyId) {
        return encodeBase64URLSafeString(keyId);
    }

    //------------------------------------------------------------------------------
    public static String createFinalChallenge(String appID, String challenge, e_2 mapper) throws Exception {
        // Fills the params with the given appID and challenge, this app's facet ID and an empty
        // ChannelBinding; the string returned by mapper.a(params) is then encoded as padded
        // base64url.
        FinalChallengeParams params = new FinalChallengeParams();
        params.appID = appID;
        params.facetID = getFacetId(FidoClientSdk.getInstance().getContext());
        params.challenge = challenge;
        params.channelBinding = new ChannelBinding();
        return encodeBase64URLSafeStringWithPadding(mapper.a(params).getBytes());
    }

    /**
     * Returns the cached value when one is set. Otherwise it computes the value from the first
     * package signature and stores it on the FidoClientSdk singleton, so later calls, including
     * those from validateAppId and createFinalChallenge, skip the PackageManager lookup.
     */
    public static String getFacetId(Context context) throws UafProcessingException {
        Logger.logDebug("Get facet ID");
        String cachedFacetId = FidoClientSdk.getInstance().getCachedFacetId();
        if (cachedFacetId != null) {
            Logger.logDebug("Return cached Facet ID: " + cachedFacetId);
            return cachedFacetId;
        }
        Logger.logDebug("Calculate Facet ID");
        String packageName = context.getPackageName();
        try {
            // Only the first entry of the signatures array is used.
            byte[] certBytes = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            ByteArrayInputStream is = new ByteArrayInputStream(certBytes);
            // The certificate is parsed so that the hashed bytes come from
            // certificate.getEncoded().
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(is);
            // The facet ID is the base64 encoded SHA-1 hash of the app's signing certificate
            String facetId = "android:apk-key-hash:"
                    + Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(certificate.getEncoded()), Base64.NO_PADDING | Base64.NO_WRAP);
            // The hash uses the standard Base64 alphabet without padding, unlike the URL-safe
            // helpers, so a 20-byte SHA-1 digest gives 27 characters; the value is cached before
            // it is returned.
            FidoClientSdk.getInstance().setCachedFacetId(facetId);
            Logger.logDebug("Return calculated Facet ID: " + facetId);
            return facetId;
        } catch (PackageManager.NameNotFoundException e) {
            // All three checked failures map to UNEXPECTED_ERROR.
            Logger.logError("Package manager name not found: " + e.getMessage());
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        } catch (CertificateException e) {
            Logger.logError("Android certificate has an unexpected format: " + e.getMessage());
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("Unhandled crypto algorithm error: " + e.getMessage());
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        }
    }

    public static Extension[] getMessageExtensions(String uafMessage) {
        // A null message returns null rather than throwing.
        if (uafMessage == null) {
            return null;
        }
        UafProtocolMessageBase[] uafMessageArr;
        try {
            uafMessageArr = new e_2().a(uafMessage, UafProtocolMessageBase[].class);
        } catch (Exception e) {
            Logger.logError("UAF Messages have an invalid structure.");
            Logger.logError(Logger.getStackTrace(e));
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // Exactly one entry is allowed, so both an empty array and a two-entry array fail here.
        if (uafMessageArr.length != 1) {
            Logger.logError("Unexpected number of UAF Messages in UAF message JSON. JSON: " + uafMessage);
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        // A missing header returns null, as does a header with no extensions.
        if (uafMessageArr[0].header == null) {
            return null;
        }
        return uafMessageArr[0].header.exts;
    }

    public static Bundle getHeaderExtensions(@NonNull String uafMessage) {
        // Each extension becomes a string entry keyed by its id. A repeated id keeps the last data
        // value, and a message without extensions gives an empty Bundle.
        Extension[] extensions = getMessageExtensions(uafMessage);
        Bundle bundle = new Bundle();
        if (extensions != null) {
            for (Extension extension : extensions) {
                bundle.putString(extension.id, extension.data);
            }
        }
        return bundle;
    }

    public static int getMostPreferredMessageIndex(UafProtocolMessageBase[] uafMessages) {
        // Versions are tried in the order getSupportedVersions returns them, and for each one the
        // first matching message wins, so preference follows version order, not array order. With
        // versions [1.1, 1.0] and messages [1.0, 1.1], the result is index 1; if no message
        // matches, the result is -1.
        for (Version v : FidoClientSdk.getInstance().getSupportedVersions()) {
            for (int i = 0; i < uafMessages.length; i++) {
                if (uafMessages[i].header.upv.major == v.major && uafMessages[i].header.upv.minor == v.minor) {
                    return i;
                }
            }
        }
        return -1;
    }
}
