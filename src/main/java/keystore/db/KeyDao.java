/*
 * Declares the operations on stored key entries: saving, removing, counting, clearing, migrating,
 * updating counters and looking entries up by combinations of AAID, app id, username and key id.
 */
package keystore.db;

public interface KeyDao {
    void clear();

    boolean store(KeyEntry storable);

    boolean migrate();

    KeyEntry[] findAll();

    KeyEntry findOne(String aaid, String keyId);

    KeyEntry[] findByAppId(String appId, String aaid);

    KeyEntry[] findByAppIdAndUsername(String appId, String username);

    KeyEntry[] findByAaid(String aaid);

    KeyEntry[] findByAaidAndAppId(String aaid, String appId);

    KeyEntry[] findByAaidAppIdAndUsername(String aaid, String appId, String username);

    boolean remove(KeyEntry key);

    void updateCounters(String aaid, String keyId);

    int count();
}
