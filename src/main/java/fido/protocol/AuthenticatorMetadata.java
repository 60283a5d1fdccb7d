/*
 * Describes the authenticator traits used for matching. Boxed Integer and Long fields can hold
 * null, so a trait can be left unset, which primitives could not express.
 */
package fido.protocol;

public class AuthenticatorMetadata
{
    public String[] aaid;
    public String[] keyIDs;
    public Integer authenticatorVersion;
    public Integer authenticationAlgorithms[];
    public Integer attestationTypes[];
    public Long userVerification;
    public Integer keyProtection;
    public Integer matcherProtection;
    public Long attachmentHint;
    public Integer tcDisplay;
    public String[] vendorID;
    public Extension[] exts;
    public String[] assertionSchemes;
}
