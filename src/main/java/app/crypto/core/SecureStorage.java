/*
 * Alias-keyed byte storage, obtained from CryptoFactory.getStorageInstance, with existence checks,
 * read, write and remove, plus encryption and decryption of standalone values.
 */
package app.crypto.core;

public interface SecureStorage {

    String getType();

    boolean exists(String alias) throws Exception;

    byte[] read(String alias) throws Exception;

    void write(String alias, byte[] value) throws Exception;

    boolean remove(String alias) throws Exception;

    byte[] encrypt(byte[] rawValue) throws Exception;

    byte[] decrypt(byte[] encValue) throws Exception;

}
