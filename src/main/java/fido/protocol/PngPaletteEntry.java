/*
 * Holds one PNG palette entry's r, g and b components as shorts, copied field by field in
 * Authenticator's copy constructor.
 */
package fido.protocol;

public class PngPaletteEntry
{
    public short b;
    public short g;
    public short r;
}
