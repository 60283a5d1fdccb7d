/*
 * Public-field record of one authenticator's metadata. Authenticator(MetadataStatement) copies
 * most fields across, renaming asmVersions to supportedUAFVersions, and leaves out
 * authenticatorIndex, hasSettings, isRoamingAuthenticator and isUserEnrolled.
 */
package fido.protocol;

public class MetadataStatement
{
    public String aaid;
    public UafVersion[] asmVersions;
    public String assertionScheme;
    public long attachmentHint;
    public short[] attestationTypes;
    public short authenticationAlgorithm;
    public int authenticatorIndex;
    public String description;
    public boolean hasSettings;
    public String icon;
    public boolean isRoamingAuthenticator;
    public boolean isSecondFactorOnly;
    public boolean isUserEnrolled;
    public short keyProtection;
    public short matcherProtection;
    public String[] supportedExtensionIDs;
    public short tcDisplay;
    public String tcDisplayContentType;
    public PngCharacteristics[] tcDisplayPNGCharacteristics;
    public String title;
    public long userVerification;
}
