package fido.protocol;

/**
 * Marker type with no methods; setArgs implementations cast it to their concrete argument class.
 */
public interface ProtocolArgs
{
}
