package activity2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import callbacks.UafError;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticationAssertions;
import fido.protocol.AuthenticationRequest;
import fido.protocol.Authenticator;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.AuthenticatorList;
import fido.protocol.ChallengeInfo;
import fido.protocol.ChannelBindings;
import fido.protocol.Extension;
import fido.protocol.TransactionRequest;
import fido.protocol.UafRequest;
import fido.protocol.UafVersion;
import fido.protocol.UsernameParams;

/**
 * UAF protocol message helpers: base64url coding, parsing of the message arrays a server sends,
 * the facet ID of this app and the final challenge the authenticators sign.
 */
public class Base64Util {

    /** Whether a message is a server request or a client response. */
    public enum MessageKind {
        Request,
        Response
    }

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static String encode(String data) {
        return encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeBase64URLSafeString(byte[] data) {
        return encode(data);
    }

    public static String encodeBase64(byte[] data) {
        return encode(data);
    }

    public static byte[] decodeBase64(String data) {
        return decode(data);
    }

    public static String encodeKeyId(byte[] keyId) {
        return encode(keyId);
    }

    public static byte[] decodeAssertion(String assertion) {
        return decode(assertion);
    }

    /** The alias under which a key store holds the key of a UAF key ID. */
    public static String keyIdToAlias(String keyId) {
        return new String(decode(keyId), StandardCharsets.UTF_8);
    }

    /** The facet ID of an Android app: the hash of its signing certificate. */
    public static String getFacetId(Context context) {
        byte[] identity = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                identity = signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            identity = null;
        }
        if (identity == null) {
            identity = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(identity);
            return "android:apk-key-hash:" + Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** base64url of the final challenge parameters (appID, challenge, facetID, channel binding). */
    public static String buildFinalChallenge(String appId, String challenge, Gson gson) {
        ChallengeInfo params = new ChallengeInfo();
        params.appID = appId;
        params.challenge = challenge;
        params.facetID = getFacetId(SdkManager.getInstance().getContext());
        params.channelBinding = new ChannelBindings();
        return encode(gson.toJson(params));
    }

    public static String computeChallenge(String appId, String challenge, Gson gson) {
        return buildFinalChallenge(appId, challenge, gson);
    }

    public static UafRequest[] parseMessages(String json, MessageKind kind, AsmOperation operation) {
        return parseMessages(json, kind, operation, false);
    }

    public static UafRequest[] decodeMessages(String json, MessageKind kind, AsmOperation operation) {
        return parseMessages(json, kind, operation, false);
    }

    public static UafRequest[] decodeMessages(String json, MessageKind kind, AsmOperation operation, boolean requireVersion) {
        return parseMessages(json, kind, operation, requireVersion);
    }

    public static UafRequest[] parseUafMessages(String json, MessageKind kind, AsmOperation operation) {
        return parseMessages(json, kind, operation, false);
    }

    /**
     * Parses a UAF message array. Every message must carry the expected operation (or, with none
     * given, the one of the first message) and, when requireVersion is set, a protocol version.
     * Requests and responses of each operation parse into their own message classes.
     */
    public static UafRequest[] parseMessages(String json, MessageKind kind, AsmOperation operation, boolean requireVersion) {
        JsonArray array;
        try {
            JsonElement root = JsonParser.parseString(json);
            array = root.isJsonArray() ? root.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            array = null;
        }
        if (array == null || array.size() == 0) {
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
        Gson gson = new Gson();
        AsmOperation op = operation;
        if (op == null) {
            op = operationOf(array.get(0));
        }
        Class<? extends UafRequest> type = messageClass(kind, op);
        UafRequest[] messages = (UafRequest[]) java.lang.reflect.Array.newInstance(type, array.size());
        for (int i = 0; i < array.size(); i++) {
            if (operationOf(array.get(i)) != op) {
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
            messages[i] = gson.fromJson(array.get(i), type);
            if (requireVersion && messages[i].header.upv == null) {
                throw new UafException(UafError.PROTOCOL_ERROR);
            }
        }
        return messages;
    }

    private static AsmOperation operationOf(JsonElement message) {
        try {
            JsonObject header = message.getAsJsonObject().getAsJsonObject("header");
            return AsmOperation.valueOf(header.get("op").getAsString());
        } catch (RuntimeException e) {
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
    }

    private static Class<? extends UafRequest> messageClass(MessageKind kind, AsmOperation op) {
        switch (op) {
            case Reg:
                return kind == MessageKind.Request ? UsernameParams.class : AuthenticationAssertions.class;
            case Auth:
                return kind == MessageKind.Request ? TransactionRequest.class : AuthenticationRequest.class;
            default:
                return AuthenticatorList.class;
        }
    }

    /** The index of the message with the highest protocol version this SDK speaks. */
    public static int getMostPreferredMessageIndex(UafRequest[] messages) {
        UafVersion[] supported = SdkManager.getInstance().getSessions();
        int best = -1;
        for (int i = 0; i < messages.length; i++) {
            UafVersion version = messages[i].header.upv;
            if (version == null || !isSupported(version, supported)) {
                continue;
            }
            if (best < 0 || version.compareTo(messages[best].header.upv) > 0) {
                best = i;
            }
        }
        if (best < 0) {
            throw new UafException(UafError.UNSUPPORTED_VERSION);
        }
        return best;
    }

    private static boolean isSupported(UafVersion version, UafVersion[] supported) {
        if (supported == null) {
            return true;
        }
        for (UafVersion v : supported) {
            if (v.equals(version)) {
                return true;
            }
        }
        return false;
    }

    /** The header extensions of a UAF message (id to data), or null when it has none. */
    public static Bundle getHeaderExtensions(String message) {
        if (message == null) {
            return null;
        }
        UafRequest[] messages;
        try {
            messages = parseMessages(message, MessageKind.Request, null, false);
        } catch (RuntimeException e) {
            return null;
        }
        Extension[] exts = messages[0].header.exts;
        if (exts == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Extension ext : exts) {
            bundle.putString(ext.id, ext.data);
        }
        return bundle;
    }

    public static AuthenticatorFilter parsePolicy(String policy) {
        return new Gson().fromJson(policy, AuthenticatorFilter.class);
    }

    /** Throws unless every chosen authenticator belongs to one of the allowed groups. */
    public static void validateAuthenticators(Authenticator[] selected, Authenticator[][] groups) {
        if (selected == null || selected.length == 0) {
            throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
        }
        for (Authenticator[] group : groups) {
            if (sameAaids(selected, group)) {
                return;
            }
        }
        throw new UafException(UafError.INVALID_USER_ACCOUNT_CHOSEN);
    }

    public static void checkAuthenticators(Authenticator[] selected, Authenticator[][] groups) {
        validateAuthenticators(selected, groups);
    }

    private static boolean sameAaids(Authenticator[] a, Authenticator[] b) {
        if (b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!a[i].getAaid().equals(b[i].getAaid())) {
                return false;
            }
        }
        return true;
    }
}
