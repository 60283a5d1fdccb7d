/*
 * Pairs an aaid string with a keyID string as two public fields.
 */
package fido.protocol;

public class AaidKeyId
{
    public String aaid;
    public String keyID;
}
