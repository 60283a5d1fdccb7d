package crypto;

/**
 * Represents a means to supply parameters to an {@link Encryptor}
 */
public interface EncryptorParams
{
}
