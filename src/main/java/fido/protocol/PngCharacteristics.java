package fido.protocol;

/**
 * Holds PNG header values and a palette; long width and height fit unsigned 32-bit sizes.
 */
public class PngCharacteristics
{
    public long width;
    public long height;
    public byte bitDepth;
    public byte colorType;
    public byte compression;
    public byte filter;
    public byte interlace;
    public PngPaletteEntry[] plte;
}
