package app.deregistration;

/**
 * Whether deregistering a key may also delete the authenticator's enrolment data: KEEP while
 * other accounts still use the authenticator.
 */
public enum DeletionMode {
    KEEP,
    COULD_DELETE
}
