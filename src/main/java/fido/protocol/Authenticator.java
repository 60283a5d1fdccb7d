/*
 * Holds the description of one authenticator, which can be built three ways: empty, filled from a
 * MetadataStatement, or copied from another Authenticator. The metadata constructor copies field
 * by field and shares every array with its source. The copy constructor allocates fresh arrays for
 * versions, attestation types, PNG characteristics with their palettes, and extension IDs, so
 * edits to the copy's array contents do not reach the original. Getters and setters pass array
 * references through unchanged, so an array obtained from a getter is the object's own storage.
 */
package fido.protocol;

public class Authenticator
{
    private String aaid;
    private String assertionScheme;
    private long attachmentHint;
    private short[] attestationTypes;
    private short authenticationAlgorithm;
    private String description;
    private String icon;
    private boolean isSecondFactorOnly;
    private short keyProtection;
    private short matcherProtection;
    private String[] supportedExtensionIDs;
    private UafVersion[] supportedUAFVersions;
    private short tcDisplay;
    private String tcDisplayContentType;
    private PngCharacteristics[] tcDisplayPNGCharacteristics;
    private String title;
    private long userVerification;

    public String getAaid() {
        return aaid;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    public long getAttachmentHint() {
        return attachmentHint;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes this object, and after
     * the metadata constructor it also changes the MetadataStatement the array came from.
     */
    public short[] getAttestationTypes() {
        return attestationTypes;
    }

    public short getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public short getKeyProtection() {
        return keyProtection;
    }

    public short getMatcherProtection() {
        return matcherProtection;
    }

    public String[] getSupportedExtensionIDs() {
        return supportedExtensionIDs;
    }

    public UafVersion[] getSupportedUAFVersions() {
        return supportedUAFVersions;
    }

    public short getTcDisplay() {
        return tcDisplay;
    }

    public String getTcDisplayContentType() {
        return tcDisplayContentType;
    }

    public PngCharacteristics[] getTcDisplayPNGCharacteristics() {
        return tcDisplayPNGCharacteristics;
    }

    public String getTitle() {
        return title;
    }

    public long getUserVerification() {
        return userVerification;
    }

    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public void setAttachmentHint(long attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(short[] attestationTypes) {
        this.attestationTypes = attestationTypes;
    }

    public void setAuthenticationAlgorithm(short authenticationAlgorithm) {
        this.authenticationAlgorithm = authenticationAlgorithm;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsSecondFactorOnly(boolean isSecondFactorOnly) { this.isSecondFactorOnly = isSecondFactorOnly; }

    public void setKeyProtection(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public void setMatcherProtection(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
        this.supportedExtensionIDs = supportedExtensionIDs;
    }

    public void setSupportedUAFVersions(UafVersion[] supportedUAFVersions) {
        this.supportedUAFVersions = supportedUAFVersions;
    }

    public void setTcDisplay(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public void setTcDisplayContentType(String tcDisplayContentType) {
        this.tcDisplayContentType = tcDisplayContentType;
    }

    public void setTcDisplayPNGCharacteristics(PngCharacteristics[] tcDisplayPNGCharacteristics) {
        this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserVerification(long userVerification) {
        this.userVerification = userVerification;
    }

    /**
     * Leaves every reference field null and every numeric and boolean field zero or false until
     * setters fill them.
     */
    public Authenticator() {
    }

    /**
     * Copies the statement's fields one to one by assignment, so mds must not be null;
     * authenticatorIndex, hasSettings, isRoamingAuthenticator and isUserEnrolled have no
     * counterpart here and are dropped.
     */
    public Authenticator(MetadataStatement mds)
    {
        title = mds.title;
        aaid = mds.aaid;
        description = mds.description;
        // The statement's asmVersions array becomes this object's supported UAF versions under a
        // different name.
        supportedUAFVersions = mds.asmVersions;
        assertionScheme = mds.assertionScheme;
        authenticationAlgorithm = mds.authenticationAlgorithm;
        // Arrays are assigned, not cloned, so this object and mds share the same asmVersions,
        // attestationTypes, tcDisplayPNGCharacteristics and supportedExtensionIDs arrays.
        attestationTypes = mds.attestationTypes;
        userVerification = mds.userVerification;
        keyProtection = mds.keyProtection;
        matcherProtection = mds.matcherProtection;
        attachmentHint = mds.attachmentHint;
        isSecondFactorOnly = mds.isSecondFactorOnly;
        tcDisplay = mds.tcDisplay;
        tcDisplayContentType = mds.tcDisplayContentType;
        tcDisplayPNGCharacteristics = mds.tcDisplayPNGCharacteristics;
        icon = mds.icon;
        supportedExtensionIDs = mds.supportedExtensionIDs;
    }

    // deep copy of another authenticator
    public Authenticator(Authenticator original) {
        // Strings are immutable, so plain reference copies are enough for the text fields.
        this.title = original.getTitle();
        this.aaid = original.getAaid();
        this.description = original.getDescription();

        // A null array stays null in the copy; otherwise each UafVersion is rebuilt from its major
        // and minor, so the original's entries must not be null. Example: original versions [1.0,
        // 1.1] give a new two-element array holding new objects equal to 1.0 and 1.1.
        if (original.getSupportedUAFVersions() != null) {
            this.supportedUAFVersions = new UafVersion[original.getSupportedUAFVersions().length];
            for (int i = 0; i < this.supportedUAFVersions.length; i++) {
                this.supportedUAFVersions[i] = new UafVersion(
                        original.getSupportedUAFVersions()[i].major,
                        original.getSupportedUAFVersions()[i].minor);
            }
        }

        this.assertionScheme = original.getAssertionScheme();
        this.authenticationAlgorithm = original.getAuthenticationAlgorithm();

        // Shorts are copied element by element into a new array of the same length, so later
        // writes to either array stay separate.
        if (original.getAttestationTypes() != null) {
            this.attestationTypes = new short[original.getAttestationTypes().length];
            for (int i = 0; i < this.attestationTypes.length; i++) {
                this.attestationTypes[i] = original.getAttestationTypes()[i];
            }
        }

        this.userVerification = original.getUserVerification();
        this.keyProtection = original.getKeyProtection();
        this.matcherProtection = original.getMatcherProtection();
        this.attachmentHint = original.getAttachmentHint();
        this.isSecondFactorOnly = original.isSecondFactorOnly();
        this.tcDisplay = original.getTcDisplay();
        this.tcDisplayContentType = original.getTcDisplayContentType();

        // Each PngCharacteristics is recreated with its no-argument constructor and its width,
        // height, bitDepth, colorType, compression, filter and interlace copied by value, so
        // neither the array nor its elements are shared; the original's entries must not be null.
        if (original.getTcDisplayPNGCharacteristics() != null) {
            this.tcDisplayPNGCharacteristics = new PngCharacteristics[
                    original.getTcDisplayPNGCharacteristics().length];
            for (int i = 0; i < this.tcDisplayPNGCharacteristics.length; i++) {
                this.tcDisplayPNGCharacteristics[i] = new PngCharacteristics();
                this.tcDisplayPNGCharacteristics[i].bitDepth = original.getTcDisplayPNGCharacteristics()[i].bitDepth;
                this.tcDisplayPNGCharacteristics[i].colorType = original.getTcDisplayPNGCharacteristics()[i].colorType;
                this.tcDisplayPNGCharacteristics[i].compression = original.getTcDisplayPNGCharacteristics()[i].compression;
                this.tcDisplayPNGCharacteristics[i].filter = original.getTcDisplayPNGCharacteristics()[i].filter;
                this.tcDisplayPNGCharacteristics[i].height = original.getTcDisplayPNGCharacteristics()[i].height;
                this.tcDisplayPNGCharacteristics[i].interlace = original.getTcDisplayPNGCharacteristics()[i].interlace;

                // The palette is handled per image: a null plte is left null, otherwise every
                // PngPaletteEntry gets a fresh object with its r, g and b shorts copied.
                if (original.getTcDisplayPNGCharacteristics()[i].plte != null) {
                    this.tcDisplayPNGCharacteristics[i].plte = new PngPaletteEntry[original.getTcDisplayPNGCharacteristics()[i].plte.length];
                    for (int j = 0; j < this.tcDisplayPNGCharacteristics[i].plte.length; j++) {
                        this.tcDisplayPNGCharacteristics[i].plte[j] = new PngPaletteEntry();
                        this.tcDisplayPNGCharacteristics[i].plte[j].r = original.getTcDisplayPNGCharacteristics()[i].plte[j].r;
                        this.tcDisplayPNGCharacteristics[i].plte[j].g = original.getTcDisplayPNGCharacteristics()[i].plte[j].g;
                        this.tcDisplayPNGCharacteristics[i].plte[j].b = original.getTcDisplayPNGCharacteristics()[i].plte[j].b;
                    }
                }

                this.tcDisplayPNGCharacteristics[i].width = original.getTcDisplayPNGCharacteristics()[i].width;
            }
        }

        this.icon = original.getIcon();

        // The extension ID strings themselves are shared, but the array holding them is new, so
        // replacing an entry in the copy leaves the original unchanged.
        if (original.getSupportedExtensionIDs() != null) {
            this.supportedExtensionIDs = new String[original.getSupportedExtensionIDs().length];
            for (int i = 0; i < this.supportedExtensionIDs.length; i++) {
                this.supportedExtensionIDs[i] = original.getSupportedExtensionIDs()[i];
            }
        }
    }
}
