/*
 * Plain mutable holder for a key type, key version and key alias, all public string fields.
 */
package app.config.params;

public class CipherParams {

    public String keyType;
    public String keyVersion;
    public String keyAlias;

    public CipherParams() {
    }

}
