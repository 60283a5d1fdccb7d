/*
 * Wraps an array of metadata statements in one field.
 */
package fido.protocol;

public class AuthenticatorCollection
{
    public MetadataStatement[] Authenticators;
}
