package fido.protocol;

/**
 * Base response holding a short status code and an extension array.
 */
public class ProtocolResponse
{
    public short statusCode;
    public Extension[] exts;
}
