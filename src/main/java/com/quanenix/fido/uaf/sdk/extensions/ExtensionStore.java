/*
 * Gathers UAF extensions from several sources and hands them out as arrays, filtered Bundles or a
 * hashed TLV. The sources are a parameter Bundle, an input list, a server list, a mutable list, an
 * output list and per-AAID lists. Callers first fill state through merge, overwriteItems,
 * saveItems, save, overwrite and store; getItems, the Bundle getters and serialize then read those
 * lists in a fixed order. Keys under the namespace prefix are selected by regex and the prefix is
 * stripped, so callers see short keys. Output and per-AAID lists can be encrypted; the first
 * success appends a scheme header once, and clear resets all state.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.sdk.mobile.android.fido.crypto.Digest;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek.DekPreferences;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import activity2.Base64Util;
import fido.protocol.Authenticator;
import fido.protocol.Extension;
import fido.protocol.UafRequest;
import app.storage4.PrefsStore;
import app.storage4.VersionCheck;
import fido.uaf.protocol.IntBytes;
import fido.uaf.protocol.TlvTag2;

public class ExtensionStore implements SettingsStore {

    /**
     * Replaced by merge. getString2 reads it after the input list, and it is the source for prefix
     * filtering; null until merge is called.
     */
    private Bundle params;
    /**
     * Replaced wholesale by overwriteItems; saveItems and save remove entries from it, and
     * addEncryptedHeader may append the DEK id.
     */
    private List<Extension> inputExtensions;
    private List<Extension> outputExtensions;
    private List<Extension> serverExtensions;
    private List<Extension> mutableExtensions;
    /**
     * One list per AAID; store clears and refills the list for its AAID rather than appending.
     */
    private Map<String, List<Extension>> extensionsByAaid;

    /**
     * Set after the scheme, IV and encrypted-DEK entries are appended; only clear resets it, so
     * that header is added at most once between clears.
     */
    private boolean dekApplied;
    private PiiDataEncryptor cipher;

    private StringLookup nameMapper = new FactorNameProvider();

    private SecureRandom random;

    /**
     * Ids left unencrypted when load encrypts the output list.
     */
    private static final String[] reservedIds = {
            "com.qualevik.sdk.response.deviceInfo",
            "com.qualevik.sdk.response.deviceInfo.ext",
            "com.qualevik.sdk.response.location",
    };
    private static final String[] emptyIds = {};

    @Override
    public Extension[] getItems () {
        List<Extension> items = new ArrayList<>();
        // Init parameters are included only when the initParamsToServer flag, read from input
        // extensions or params, is "true".
        if (params != null  && shouldSendInitParams()) {
            addUniqueExtensions(params, items);
        }
        if (inputExtensions != null) {
            items.addAll(inputExtensions);
        }
        if (serverExtensions != null) {
            items.addAll(serverExtensions);
        }
        if (mutableExtensions != null) {
            items.addAll(mutableExtensions);
        }
        if (outputExtensions != null) {
            items.addAll(outputExtensions);
        }
        // Returns null rather than an empty array when every source is null or empty.
        if (items.size() == 0) {
            return null;
        }
        Extension[] exts = items.toArray(new Extension[items.size()]);
        return exts;
    }

    @Override
    public void saveItems(Extension[] exts) {
        if (serverExtensions == null) {
            serverExtensions = new ArrayList<>();
        }
        if (exts != null) {
            // copy starts with every incoming extension and loses those already present unchanged
            // in the input list.
            List<Extension> copy = new ArrayList<>(Arrays.asList(exts));

            // Same id and same data as an input extension: the incoming one is dropped. Same id
            // but different data: the input entry is removed, so only the server list keeps that
            // id.
            for (Extension ext: exts) {
                Extension existingExt = findExtension(ext.id, inputExtensions);
                if (existingExt != null) {
                    if (ext.data.equals(existingExt.data)) {
                        copy.remove(ext);
                    } else {
                        inputExtensions.remove(existingExt);
                    }
                }
            }

            // Adds only ids not already in the server list, so the first value stored for an id is
            // kept and later saves with new data don't replace it. Fresh objects are stored so the
            // caller's array elements aren't held.
            for (Extension ext: copy) {
                Extension existingExt = findExtension(ext.id, serverExtensions);
                if (existingExt == null) {
                    Extension deepCopy = new Extension();
                    deepCopy.id = ext.id;
                    deepCopy.data = ext.data;
                    serverExtensions.add(deepCopy);
                }
            }
        }
    }

    @Override
    public Extension[] getItemsFor (String aaid) {
        // Returns null for a missing map, an unknown AAID or an empty list.
        if (extensionsByAaid == null) {
            return null;
        }
        if (!extensionsByAaid.containsKey(aaid)){
            return null;
        }
        List<Extension> items;
        items = extensionsByAaid.get(aaid);
        if (items.size() == 0) {
            return null;
        }
        Extension[] exts = items.toArray(new Extension[items.size()]);
        return exts;
    }

    @Override
    public Bundle getBundle(String prefix) {
        // prefix is used as a full-match regex over params; input extensions matching it are added
        // afterwards and win on equal keys.
        Bundle bundle = filterByRegex(prefix, params);
        bundle.putAll(bundleFromList(prefix, inputExtensions));
        return bundle;
    }

    @Override
    public Bundle loadBundle(String aaid) {
        // Stripped keys for this AAID from params, then from input extensions, which override
        // equal keys; the license is added last.
        Bundle bundle = getBundleForPrefix(aaid);
        bundle.putAll(getExtensionsFor(aaid));

        bundle.putString("license", new String(SdkManager.getInstance().getConfig().getLicense()));

        return bundle;
    }

    @Override
    public Bundle loadBundleFor(String message, String aaid) {
        UafRequest[] msgs = Base64Util.parseMessages(message,
                Base64Util.MessageKind.Response, null);
        // Exactly one parsed message is required; any other count is a protocol error.
        if (msgs.length != 1) {
            FidoLogger.error("Invalid number of UAF messages in the request.");
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
        UafRequest msg = msgs[Base64Util.getMostPreferredMessageIndex(msgs)];
        // Dots in the namespace are escaped, but aaid is inserted as given, so regex
        // metacharacters in it keep their meaning.
        String search = "^" + "com.qualevik".replace(".","\\.") + "\\." + aaid + "\\..*";
        Bundle bundle = new Bundle();
        for (Extension ext : msg.header.exts) {
            if (ext.id.matches(search)) {
                bundle.putString(ext.id, ext.data);
            }
        }
        // Strips the namespace and AAID, e.g. "<namespace>.<aaid>.userName" becomes "userName".
        bundle = filterBundle("com.qualevik." + aaid + ".", bundle);

        // The stripped keys are appended to the parsed message's header only when no header
        // extension already has that id, and the header array is replaced on that local message
        // object.
        List<Extension> headerExts = new ArrayList<>(Arrays.asList(msg.header.exts));
        addUniqueExtensions(bundle, headerExts);
        msg.header.exts = headerExts.toArray(new Extension[0]);
        return bundle;
    }

    /**
     * Keys are looked up under both the mapped name and the raw prefix. The raw-prefix result is
     * put last, so if both yield "a", the raw one wins.
     */
    protected Bundle getBundleForPrefix(String prefix) {
        String search = "^" + "com.qualevik".replace(".","\\.") + "\\.";
        String mappedAaid = getNameMapper().lookup(prefix);
        Bundle bundle = filterByRegex(search + mappedAaid + "\\..*", params);
        bundle = filterBundle("com.qualevik." + mappedAaid + ".", bundle);
        Bundle another = filterByRegex(search + prefix + "\\..*", params);
        another = filterBundle("com.qualevik." + prefix + ".", another);
        bundle.putAll(another);
        return bundle;
    }

    @Override
    public void save(Bundle extensions) {

        // The output list is created even when extensions is null.
        if (outputExtensions == null) {
            outputExtensions = new ArrayList<>();
        }
        if (extensions != null) {
            // Removing input entries with the same key keeps one id from appearing in both the
            // input and output lists.
            for (String key : extensions.keySet()) {
                Extension ext = findExtension(key, inputExtensions);
                if (ext != null) {
                    inputExtensions.remove(ext);
                }
            }
            // Existing output ids are not overwritten; only new keys are appended.
            addUniqueExtensions(extensions, outputExtensions);
        }
    }

    @Override
    public void overwrite(Bundle extensions) {
        // When the opt-out flag is "true", the call is ignored and the mutable list stays as it
        // was, possibly null.
        if (Boolean.parseBoolean(getString2("com.qualevik.sdk.noDaonExts", "false"))) {
            return;
        }
        if (mutableExtensions == null) {
            mutableExtensions = new ArrayList<>();
        }
        if (extensions != null) {
            addUniqueExtensions(extensions, mutableExtensions);
        }
    }

    @Override
    public void overwriteItems(Extension[] extensions) {
        // The input list is always replaced. A null array leaves an empty list, not null, and each
        // entry is copied so later changes to the caller's objects don't reach it.
        inputExtensions = new ArrayList<>();
        if (extensions != null) {
            for (Extension ext : extensions) {
                Extension extCopy = new Extension();
                extCopy.id = ext.id;
                extCopy.data = ext.data;
                inputExtensions.add(extCopy);
            }
        }
    }

    @Override
    public void merge(Bundle bundle) {
        // keep the bundle for later use
        params = bundle;
    }

    @Override
    public void load() {
        // Encrypts output extensions except the reserved ids; on success the scheme header is
        // appended to the output list.
        encryptAndStore(outputExtensions, reservedIds);
    }

    @Override
    public boolean containsKey (String key) {
        if (key == null) {
            return false;
        }
        // Only the server list is consulted; input and output lists are ignored.
        if (serverExtensions == null) {
            return false;
        }
        return findExtension(key, serverExtensions) != null;
    }

    @Override
    public void clear () {
        params = null;
        inputExtensions = null;
        serverExtensions = null;
        mutableExtensions = null;
        outputExtensions = null;
        extensionsByAaid = null;
        // Clearing the cipher forces getCipher to build a new one with a new IV; random and
        // nameMapper are kept.
        cipher = null;

        dekApplied = false;
    }

    @Override
    public void store (String aaid, String username, Bundle extensions) {
        if (extensionsByAaid == null) {
            extensionsByAaid = new HashMap<>();
        }
        if (extensions != null) {
            // An existing list is cleared in place, so repeated calls for one AAID replace, rather
            // than add to, its extensions.
            List<Extension> exts = extensionsByAaid.get(aaid);
            if (exts == null) {
                exts = new ArrayList<>();
                extensionsByAaid.put(aaid, exts);
            } else {
                exts.clear();
            }
            // buildKeyAttestation removes "key.attestation" from the caller's Bundle before the
            // mapping below, so that value is not added a second time as a prefixed extension.
            exts.addAll(buildKeyAttestation(aaid, username, extensions));

            // Unless opted out, every remaining key is added with the namespace prefix when its id
            // is new, then the list is encrypted with no ids skipped.
            if (!Boolean.parseBoolean(getString2("com.qualevik.sdk.noDaonExts", "false"))) {
                addMappedExtensions(extensions, exts, new NamespacePrefixMapper());
                encryptAndStore(exts, emptyIds);
            }
        }
    }

    @Override
    public byte[] serialize (Authenticator authenticator) {
        try {
            byte[] body = buildBody(authenticator);
            // An empty body gives null, so no extension TLV is emitted.
            if ((body == null) || (body.length == 0)) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Outer TLV is non-critical tag, length, then value; the value is itself an id TLV
            // followed by a data TLV holding the hash.
            bytes.write(IntBytes.toBytes(TlvTag2.TAG_EXTENSION_NON_CRITICAL.value));
            byte[] digest = buildExtensionsTlv(authenticator, body);
            bytes.write(IntBytes.toBytes(digest.length));
            bytes.write(digest);
            return bytes.toByteArray();
        } catch (Exception ex) {
            // Any failure, including hashing or stream errors, surfaces as an unchecked exception.
            throw new RuntimeException("Failed to create extension digest extension TLV.", ex);
        }
    }

    @Override
    public String getStringOrDefault (String key, String default1) {
        // Order is input extensions, then params, then stored preferences, then the default. A
        // value found in extensions or the default is written to preferences; one found only in
        // preferences is not rewritten. Example: absent everywhere with default "x" stores "x",
        // and a later call with default "y" returns "x".
        String value = getString2(key, null);
        boolean storeValue = true;
        if (value != null) {
            default1 = value;
        } else {
            value = PrefsStore.instance().getString(SdkManager.getInstance().getContext(), key);
            if (value != null) {
                default1 = value;
                storeValue = false;
            }
        }
        if (storeValue) {
            PrefsStore.instance().putString(SdkManager.getInstance().getContext(), key, default1);
        }
        return default1;
    }

    @Override
    public String getString2 (String key, String default1) {
        String value = null;
        // Input extensions take precedence over params for the same key.
        if (inputExtensions != null) {
            value = getExtensionValue(key, inputExtensions);
        }
        if (value == null) {
            if (params != null) {
                value = params.getString(key);
            }
        }
        return (value != null) ? value : default1;
    }

    @Override
    public Bundle getBundleOrDefault (String aaid, Bundle default1) {
        String search = "^" + "com.qualevik".replace(".","\\.") + "\\.";
        String mappedApp = getNameMapper().lookup(aaid);
        // Same mapped-then-raw lookup as getBundleForPrefix, applied to the supplied Bundle; a
        // null Bundle yields an empty result.
        Bundle bundle = filterByRegex(search + mappedApp + "\\..*", default1);
        bundle = filterBundle("com.qualevik." + mappedApp + ".", bundle);
        Bundle another = filterByRegex(search + aaid + "\\..*", default1);
        another = filterBundle("com.qualevik." + aaid + ".", another);
        bundle.putAll(another);
        return bundle;
    }

    protected boolean shouldSendInitParams () {
        return Boolean.parseBoolean(getString2("com.qualevik.sdk.initParamsToServer", "false"));
    }

    /**
     * Builds two TLVs: the fixed id string, then the hash of body.
     */
    protected byte[] buildExtensionsTlv(Authenticator authenticator, byte[] body) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(IntBytes.toBytes(TlvTag2.TAG_EXTENSION_ID.value));
        byte[] id = "com.qualevik.sdk.extensionsHash".getBytes();
        bytes.write(IntBytes.toBytes(id.length));
        bytes.write(id);
        bytes.write(IntBytes.toBytes(TlvTag2.TAG_EXTENSION_DATA.value));
        byte[] hash = hash(authenticator, body);
        bytes.write(IntBytes.toBytes(hash.length));
        bytes.write(hash);
        return bytes.toByteArray();
    }

    protected byte[] hash(Authenticator authReq, byte[] message) throws Exception {
        // The authenticator's algorithm is passed to the digest along with the message bytes.
        return Digest.sha256(authReq.getAuthenticationAlgorithm(), message);
    }

    /**
     * The order is params (when enabled), input, server, output, then this authenticator's AAID
     * list. Mutable extensions are not included, unlike in getItems. An unknown AAID gives a null
     * list, which serialize turns into no bytes.
     */
    protected byte[] buildBody(Authenticator authenticator) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (params != null && shouldSendInitParams()) {
            buffer.write(serializeBundle(params));
        }
        if (inputExtensions != null) {
            buffer.write(serialize(inputExtensions));
        }
        if (serverExtensions != null) {
            buffer.write(serialize(serverExtensions));
        }
        if (outputExtensions != null) {
            buffer.write(serialize(outputExtensions));
        }
        if (extensionsByAaid != null) {
            List<Extension> exts = extensionsByAaid.get(authenticator.getAaid());
            buffer.write(serialize(exts));
        }
        return buffer.toByteArray();
    }

    protected String getExtensionValue(String key, List<Extension> extensions) {
        Extension ext = findExtension(key, extensions);
        if (ext == null) {
            return null;
        }
        return ext.data;
    }

    /**
     * Concatenates id and data bytes in list order using the platform default charset, with no
     * lengths or separators.
     */
    protected byte[] serialize(List<Extension> extensions) throws Exception {
        if (extensions == null) {
            return new byte[0];
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (Extension ext : extensions) {
          buffer.write(ext.id.getBytes());
          buffer.write(ext.data.getBytes());
        }
        return buffer.toByteArray();
    }

    protected byte[] serializeBundle(Bundle extensions) throws Exception {
        if (extensions == null) {
            return new byte[0];
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Order follows the Bundle's key iteration; values are read as strings.
        for (String key : extensions.keySet()) {
            buffer.write(key.getBytes());
            buffer.write(extensions.getString(key).getBytes());
        }
        return buffer.toByteArray();
    }

    protected PiiDataEncryptor getCipher() throws Exception {
        // Built once and cached until clear. The DEK is supplied only when a decryption chain is
        // found in extensions, params or stored preferences, and a fresh 16-byte random IV is
        // generated per instance.
        if (cipher == null) {
            cipher = new PiiDataEncryptor();
            Bundle params = new Bundle();
            String decChain = getString2("com.qualevik.sdk.ados.decChain", null);
            if (decChain == null) {
                decChain = DekPreferences.getDecChain();
            }
            if (decChain != null) {
                params.putByteArray("dek", DekPreferences.getDek());
            }
            byte[] iv = new byte[16];
            getRandom().nextBytes(iv);
            params.putByteArray("iv", iv);
            cipher.init(params);
        }
        return cipher;
    }

    protected void encryptAndStore (List<Extension> extensions, String[] ignoreIds) {
        if (extensions != null && ignoreIds != null) {
            // Encryption runs only when VersionCheck accepts this store.
            if (VersionCheck.isSupported(this)) {
                try {
                    Bundle bundle = getCipher().encryptFields(extensions, ignoreIds);
                    addEncryptedHeader(bundle);
                } catch (SdkException ex) {
                    FidoLogger.warn("PII encryption not supported. No DEK supplied");
                } catch (Exception ex) {
                    FidoLogger.error("Failed to encrypt PII data: " + ex.getMessage());
                    FidoLogger.error(FidoLogger.stackTraceOf(ex));
                }
            }
        }
    }

    protected void addEncryptedHeader(Bundle encryptedItems) {
        if (!dekApplied) {
            byte[] iv = encryptedItems.getByteArray("iv");
            byte[] edek = encryptedItems.getByteArray("edek");
            // The header is added only when the encryption result carries both an IV and an
            // encrypted DEK. Both are URL-safe Base64 without line wrapping.
            if (iv != null && edek != null) {
                // put the scheme id in the output
                Extension ext = new Extension();
                ext.id = "com.qualevik.capture.schemeId";
                ext.data = "CDEM1";
                outputExtensions.add(ext);
                // put the iv in the output
                ext = new Extension();
                ext.id = "com.qualevik.capture.iv";
                ext.data = Base64.encodeToString(iv, Base64.URL_SAFE | Base64.NO_WRAP);
                outputExtensions.add(ext);
                // put the edek in the output
                ext = new Extension();
                ext.id = "com.qualevik.capture.edek";
                ext.data = Base64.encodeToString(edek, Base64.URL_SAFE | Base64.NO_WRAP);
                outputExtensions.add(ext);
                // If the dekId hasnt already been put in the input add it to the input
                if (findExtension("com.qualevik.sdk.ados.dekId", inputExtensions) == null) {
                    String dekId = DekPreferences.getDekId();
                    if (dekId != null) {
                        ext = new Extension();
                        ext.id = "com.qualevik.sdk.ados.dekId";
                        ext.data = dekId;
                        inputExtensions.add(ext);
                    }
                }
                dekApplied = true;
            }
        }
    }

    protected void addUniqueExtensions(Bundle extensions, List<Extension> dest) {
        // Keys are used unchanged as extension ids, and ids already in dest are skipped.
        addMappedExtensions(extensions, dest, null);
    }

    protected Bundle filterByRegex(String search, Bundle source) {
        Bundle result = new Bundle();
        if (source != null) {
            for (String key : source.keySet()) {
                // String.matches needs the whole key to match the pattern, not just a prefix.
                if (key.matches(search)) {
                    result.putString(key, source.getString(key));
                }
            }
        }
        return result;
    }

    protected Bundle filterBundle (String token, Bundle store) {
        Bundle result = new Bundle();
        for (String key : store.keySet()) {
            String val = store.getString(key);
            // replace removes every occurrence of token in the key, not only a leading one.
            String short_key = key.replace(token, "");
            result.putString(short_key, val);
        }
        return result;
    }

    /**
     * Same mapped-then-raw lookup as getBundleForPrefix, but over input extensions, and retries
     * are then adjusted.
     */
    protected Bundle getExtensionsFor(String prefix) {
        String search = "^" + "com.qualevik".replace(".","\\.") + "\\.";
        String mappedApp = getNameMapper().lookup(prefix);
        Bundle bundle = bundleFromList(search + mappedApp + "\\..*", inputExtensions);
        bundle = filterBundle("com.qualevik." + mappedApp + ".", bundle);
        Bundle another = bundleFromList(search + prefix + "\\..*", inputExtensions);
        another = filterBundle("com.qualevik." + prefix + ".", another);
        bundle.putAll(another);
        bundle = applyRetries(bundle, inputExtensions);
        return bundle;
    }

    private Bundle applyRetries(Bundle bundle, List<Extension> extensions) {
        String retries = null;
        // If several entries match, the last one wins. The id is used as a regex, so each dot
        // matches any character.
        for (Extension ext : extensions) {
            if (ext.id.matches("com.qualevik.authRequest.retriesRemaining")) {
                retries = ext.data;
            }
            if (ext.id.matches("com.qualevik.user.retriesRemaining")) {
            }
        }
        if (retries != null) {
            String internalRetries = bundle.getString("retriesRemaining");
            // The limit is only lowered, never raised: request "2" with internal "5" gives "2",
            // request "7" leaves "5". Both values must parse as integers or parsing throws.
            if (internalRetries != null && Integer.parseInt(retries) < Integer.parseInt(internalRetries)) {
                bundle.putString("retriesRemaining", retries);
            }
        }
        FidoLogger.debug("retries passed to Auth SDK :" + bundle.getString("retriesRemaining"));
        return bundle;
    }

    /**
     * Same retry adjustment as applyRetries, reading from an array.
     */
    private Bundle applyRetriesFromArray(Bundle bundle, Extension[] extensions) {
        String retries = null;
        for (Extension ext : extensions) {
            if (ext.id.matches("com.qualevik.authRequest.retriesRemaining")) {
                retries = ext.data;
            }
            if (ext.id.matches("com.qualevik.user.retriesRemaining")) {
            }
        }
        if (retries != null) {
            String internalRetries = bundle.getString("retriesRemaining");
            if (internalRetries != null && Integer.parseInt(retries) < Integer.parseInt(internalRetries)) {
                bundle.putString("retriesRemaining", retries);
            }
        }
        FidoLogger.debug("retries passed to Auth SDK :" + bundle.getString("retriesRemaining"));
        return bundle;
    }

    protected Bundle bundleFromList(String regex, List<Extension> extensions) {
        Bundle result = new Bundle();
        if (extensions != null) {
            for (Extension ext : extensions) {
                if (ext.id.matches(regex)) {
                    result.putString(ext.id, ext.data);
                }
            }
        }
        return result;
    }

    protected List<Extension> buildKeyAttestation(String aaid, String username, Bundle extensions) {
        // The key is removed from the caller's Bundle whether or not an attestation extension is
        // produced.
        String att = extensions.getString("key.attestation");
        extensions.remove("key.attestation");

        String search = "^" + "fido.uaf.android.key_attestation".replace(".","\\.");
        Bundle bundle = getBundle(search);
        List<Extension> exts = new ArrayList<>();
        // The extension is produced only when an attestation value is present and params or input
        // extensions contain exactly the key_attestation id, which the anchored full-match regex
        // ensures.
        if (att != null && bundle.containsKey("fido.uaf.android.key_attestation")) {
            Extension ext = new Extension();
            ext.id = "fido.uaf.android.key_attestation";
            ext.data = att;
            exts.add(ext);
        }
        return exts;
    }

    public StringLookup getNameMapper() {
        return nameMapper;
    }

    /**
     * Created lazily and kept across clear.
     */
    private SecureRandom getRandom() {
        if (random == null) {
            random = new SecureRandom();
        }
        return random;
    }

    /**
     * Turns a Bundle key into an extension id.
     */
    private interface KeyMapper {
        String mapKey(String key);
    }

    /**
     * Prefixes keys with the namespace, e.g. "userName" becomes "<namespace>.userName".
     */
    private class NamespacePrefixMapper implements KeyMapper {
        @Override
        public String mapKey(String key) {
            return "com.qualevik." + key;
        }
    }

    /**
     * Builds each extension's id from the key, either unchanged or through the mapper.
     */
    protected void addMappedExtensions(Bundle extensions, List<Extension> dest, KeyMapper mapper) {
        for (String key : extensions.keySet()) {
            Extension ext = new Extension();
            if (mapper == null) {
                ext.id = key;
            } else {
                ext.id = mapper.mapKey(key);
            }
            ext.data = extensions.getString(key);
            // shouldAdd becomes true when dest already holds the id, and such a key is then
            // skipped, so the first value for an id always stays.
            Boolean shouldAdd = false;
            for (int i = 0; i < dest.size(); ++i) {
                if (dest.get(i).id.equals(ext.id)) {
                    shouldAdd = true;
                    break;
                }
            }
            if (!shouldAdd) {
                dest.add(ext);
            }
        }
    }

    /**
     * Returns the first exact id match; a null list or no match gives null.
     */
    protected Extension findExtension(String key, List<Extension> extensions) {
        if (extensions == null) {
            return null;
        }
        for (Extension ext: extensions) {
            if (ext.id.equals(key)) {
                return ext;
            }
        }
        return null;
    }
}
