/*
 * Turns each authenticator factor that the SDK reports as supported into a registry entry with a
 * generated metadata statement. addEmbeddedAuthenticatorsToRegistry drives the whole path. It
 * registers one EmbeddedDiscovery, then for each factor it builds the metadata (AAID, algorithm,
 * protections, verification code, transaction display, icon and extensions). It then checks that
 * AAID against the SDK config licence and adds each licensed entry to both the discovery and
 * AuthenticatorManager. Two text settings in AuthenticatorStoreHolder's store decide the
 * transaction display, and any value a mapping switch does not know raises a RuntimeException that
 * ends the pass.
 */
package callback;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.List;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.AuthenticatorRegistry;
import fido.uaf.protocol.TlvTag2;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import log.FidoLogger;
import fido.protocol.PngCharacteristics;
import fido.protocol.UafVersion;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import app.uaf.facade.SdkManager;

public class EmbeddedAuthenticatorRegistrar {

    /**
     * The metadata is built first because the licence check needs its AAID, so the icon is encoded
     * even for a factor that turns out to be unlicensed. Unlicensed factors are only logged and
     * nothing is added for them.
     */
    private void registerAuthenticator(Authenticator.Factor factor, Authenticator authenticator, AuthenticatorKinds registry) {
        fido.protocol.Authenticator metadata = createMetadataStatement(authenticator, factor);
        if (SdkManager.getInstance().getConfig().isLicensed(metadata.getAaid())) {
            FidoLogger.debug("Add embedded authenticator with AAID " + metadata.getAaid() + " to the registry");
            AuthenticatorWrapper authenticatorWrapper = new AuthenticatorWrapper(metadata, authenticator);
            AuthenticatorEntry authenticatorEntry = new AuthenticatorEntry<>(registry, authenticatorWrapper);

            registry.addAuthenticator(authenticatorEntry);
            AuthenticatorManager.getInstance().register(authenticatorEntry);
        } else {
            FidoLogger.warn("Embedded authenticator with AAID " + metadata.getAaid() + " is NOT licensed.");
        }
    }

    /**
     * Maps the authenticator's matcher protection to the fixed short code used in the metadata. An
     * enum value not handled here falls out of the switch and throws.
     */
    private short getMatcherProtection(Authenticator authenticator) {
        switch (authenticator.getProtection()) {
            case SOFTWARE:
                return 1;
            case TEE:
                return 2;
            case HARDWARE:
                return 4;
        }

        throw new RuntimeException("Unexpected internal authenticator matcher protection: " + authenticator.getProtection());
    }

    /**
     * Get the list of supported extension ids for a factor
     *
     * @return List of extension ids
     */
    protected String[] getSupportedExtensionIds(Authenticator.Factor factor) {
        // Only OTP advertises an extension. Every other factor gets an empty array rather than
        // null, so callers can iterate over it without a check.
        if(factor == Authenticator.Factor.OTP){
            return new String[]{"com.qualevik.sdk.ootp"};
        }
        return new String[]{};
    }

    /**
     * Register all the embedded authenticators available in the SDK
     */
    public void addEmbeddedAuthenticatorsToRegistry() {
        FidoLogger.debug("Add Embedded Authenticators to Registry");

        List<Authenticator.Factor> supportedAuthenticatorFactors = AuthenticatorRegistry.getSupportedAuthenticators();
        // With no supported factors nothing is registered at all, not even the discovery object.
        if (supportedAuthenticatorFactors.size() > 0) {
            EmbeddedDiscovery embeddedDiscovery = new EmbeddedDiscovery();
            // One EmbeddedDiscovery serves as the AuthenticatorKinds registry for every factor,
            // and it is registered with the discovery package's registry before any entries are
            // added to it.
            brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry.getInstance().register(embeddedDiscovery);

            for (Authenticator.Factor factor : supportedAuthenticatorFactors) {
                FidoLogger.debug("Wrap embedded SDK authenticator with factor: " + factor);

                Authenticator authenticator = AuthenticatorRegistry.getAuthenticator(factor);

                // A RuntimeException thrown while building metadata stops the loop. Factors
                // already processed stay registered and the later ones are skipped.
                registerAuthenticator(factor, authenticator, embeddedDiscovery);
            }
        }
    }

    private String iconDataUri(Authenticator authenticator) {
        byte[] imageData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the icon bitmap as PNG in memory. Base64 NO_WRAP keeps the output free of line
        // breaks, so the result is one unbroken data:image/png;base64, string.
        authenticator.getIcon().compress(Bitmap.CompressFormat.PNG, 100, baos);
        imageData = baos.toByteArray();
        return MessageFormat.format("data:image/png;base64,{0}", Base64.encodeToString(imageData, Base64.NO_WRAP));
    }

    private PngCharacteristics[] createPngCharacteristics() {
        PngCharacteristics[] pngCharacteristics = new PngCharacteristics[1];
        PngCharacteristics pngCharacteristics1 = new PngCharacteristics();
        pngCharacteristics[0] = pngCharacteristics1;

        // Offers a single display size for transaction content, 320 by 240, with these fixed depth
        // and colour type values and zero compression, filter and interlace.
        pngCharacteristics1.width = 320;
        pngCharacteristics1.height = 240;
        pngCharacteristics1.bitDepth = 16;
        pngCharacteristics1.colorType = 2;

        pngCharacteristics1.compression = 0;
        pngCharacteristics1.filter = 0;
        pngCharacteristics1.interlace = 0;

        return pngCharacteristics;

    }

    protected fido.protocol.Authenticator createMetadataStatement(Authenticator authenticator, Authenticator.Factor factor) {
        fido.protocol.Authenticator authenticatorMetadata2 = new fido.protocol.Authenticator();

        authenticatorMetadata2.setTitle(authenticator.getName());
        authenticatorMetadata2.setAaid(buildAaid(authenticator, factor));
        authenticatorMetadata2.setDescription(authenticator.getDescription());

        // Declares UAF versions 1.0 and 1.1, in that order.
        authenticatorMetadata2.setSupportedUAFVersions(new UafVersion[2]);
        authenticatorMetadata2.getSupportedUAFVersions()[0] = new UafVersion(1, 0);
        authenticatorMetadata2.getSupportedUAFVersions()[1] = new UafVersion(1, 1);

        authenticatorMetadata2.setAssertionScheme("UAFV1TLV");

        authenticatorMetadata2.setAuthenticationAlgorithm(getSignatureAlgorithmCode(authenticator));

        authenticatorMetadata2.setAttestationTypes(new short[1]);
        // The single attestation type is the numeric value of the surrogate basic attestation tag.
        authenticatorMetadata2.getAttestationTypes()[0] = (short) TlvTag2.TAG_ATTESTATION_BASIC_SURROGATE.value;

        authenticatorMetadata2.setUserVerification(getUserVerificationCode(factor));
        authenticatorMetadata2.setKeyProtection(getKeyProtectionCode(authenticator));
        authenticatorMetadata2.setMatcherProtection(getMatcherProtection(authenticator));
        authenticatorMetadata2.setAttachmentHint(1L);
        authenticatorMetadata2.setIsSecondFactorOnly(false);

        // The flag is stored as text, and the default passed here is the string false.
        // parseBoolean returns true only for a case-insensitive true, so any other text counts as
        // false.
        String accessControlValue = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.finger.access.biometry", Boolean.toString(false));
        boolean lolliPopAccessControlDevice = factor == Authenticator.Factor.FINGERPRINT && Boolean.parseBoolean(accessControlValue);

        // No transaction confirmation display for these authenticators
        if ((!isTransactionOnDeviceAuthAllowed() && factor == Authenticator.Factor.SILENT) || factor == Authenticator.Factor.OTP || lolliPopAccessControlDevice) {
            authenticatorMetadata2.setTcDisplay((short) 0);
            authenticatorMetadata2.setTcDisplayContentType("");
            authenticatorMetadata2.setTcDisplayPNGCharacteristics(new PngCharacteristics[0]);

        } else {
            authenticatorMetadata2.setTcDisplay((short) 1);
            authenticatorMetadata2.setTcDisplayContentType("image/png");
            authenticatorMetadata2.setTcDisplayPNGCharacteristics(createPngCharacteristics());
        }

        authenticatorMetadata2.setIcon(iconDataUri(authenticator));

        authenticatorMetadata2.setSupportedExtensionIDs(getSupportedExtensionIds(factor));

        return authenticatorMetadata2;
    }

    /**
     * Key protection has its own mapping, separate from matcher protection. TEE gives 6 here but 2
     * there, and HARDWARE gives 2 here but 4 there.
     */
    private short getKeyProtectionCode(Authenticator authenticator) {
        switch (authenticator.getKeyProtection()) {
            case SOFTWARE:
                return 1;
            case HARDWARE:
                return 2;
            case TEE:
                return 6;
        }

        throw new RuntimeException("Unexpected internal authenticator key protection: " + authenticator.getKeyProtection());
    }

    /**
     * Build the AAID: vendor id, '#', factor code and the version code in hex
     */
    protected String buildAaid(Authenticator authenticator, Authenticator.Factor factor) {
        // Each two-digit factor code is written out for its factor rather than taken from the enum
        // ordinal, so reordering the enum leaves AAIDs unchanged.
        String ordinal;
        switch (factor) {
            case FINGERPRINT:
                ordinal = "01";
                break;
            case FACE:
                ordinal = "02";
                break;
            case PASSCODE:
                ordinal = "03";
                break;
            case VOICE:
                ordinal = "04";
                break;
            case PATTERN:
                ordinal = "05";
                break;
            case SILENT:
                ordinal = "06";
                break;
            case EYE:
                ordinal = "07";
                break;
            case OTP:
                ordinal = "08";
                break;
            case HAND:
                ordinal = "09";
                break;
            default:
                throw new RuntimeException("Unexpected internal authenticator factor: "+factor);
        }

        // %02X pads the version to at least two uppercase hex digits. Version code 3 with FACE
        // yields D409#0203 and 26 with OTP yields D409#081A, while 300 gives three digits, 12C.
        String vcodeHex = String.format("%02X", authenticator.getVersionCode());
        // All three arguments are strings, so MessageFormat inserts them as they are, with no
        // number grouping.
        return MessageFormat.format("{0}#{1}{2}", "D409", ordinal, vcodeHex);
    }

    /**
     * Whether transaction confirmation is allowed with device authentication
     *
     * @return True if allowed
     */
    protected boolean isTransactionOnDeviceAuthAllowed() {
        // Read from the store as text with a false default. Only this setting lets SILENT show
        // transaction content.
        return Boolean.parseBoolean(AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.allowTransactionOnDeviceAuth", Boolean.toString(false)));
    }

    private short getSignatureAlgorithmCode(Authenticator authenticator) {
        // Only the two exact algorithm names below are accepted, and the match is case-sensitive.
        // A null name makes the string switch throw NullPointerException before the
        // RuntimeException is reached.
        String algorithm = authenticator.getAlgorithm();
        switch (algorithm) {
            case "SHA256withRSA":
                return 8;
            case "SHA256withECDSA":
                return 2;
        }

        throw new RuntimeException("Unexpected internal authenticator signature algorithm: " + authenticator.getAlgorithm());
    }

    /**
     * Each factor maps to a fixed verification code, and SILENT and OTP both map to 512.
     */
    private long getUserVerificationCode(Authenticator.Factor factor) {
        switch (factor) {
            case FINGERPRINT:
                return 2;
            case FACE:
                return 16;
            case PASSCODE:
                return 4;
            case VOICE:
                return 8;
            case PATTERN:
                return 128;
            case HAND:
                return 256;
            case SILENT:
                return 512;
            case EYE:
                return 64;
            case OTP:
                return 512;
        }

        throw new RuntimeException("Unexpected internal authenticator factor: " + factor);
    }

}
