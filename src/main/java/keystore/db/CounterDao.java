package keystore.db;

/**
 * Local store of registration and signature counters associated with an AAID.
 */

public interface CounterDao {

    /**
     * Finds the counter entry for the given AAID.
     */
    CounterEntry find(String aaid);

    /**
     * Returns true only when a post-upgrade re-save was attempted.
     */
    boolean migrate();

    void save(CounterEntry counter);

    boolean exists(CounterEntry counter);

    void clear();
}
