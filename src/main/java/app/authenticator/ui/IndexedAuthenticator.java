package app.authenticator.ui;

/**
 * Immutable pairing of a running authenticator with its index; both are fixed at construction.
 */
public class IndexedAuthenticator {

    private final DorteNoAuthenticator authenticator;
    private final int                  index;

    /**
     * Constructor
     * @param authenticator     The authenticator that is running.
     * @param index             The index of the authenticator that is running
     */
    public IndexedAuthenticator ( final DorteNoAuthenticator authenticator,
                                  final int index ) {
        super();
        this.authenticator = authenticator;
        this.index = index;
    }

    /**
     * @return The authenticator that is running
     */
    public DorteNoAuthenticator getAuthenticator () {
        return authenticator;
    }

    /**
     * @return The index of the authenticator
     */
    public int getIndex () {
        return index;
    }
}
