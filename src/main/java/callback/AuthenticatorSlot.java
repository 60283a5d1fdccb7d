package callback;

/**
 * One authenticator's place in an operation: the registry entry it was found under.
 */
public class AuthenticatorSlot<T extends AuthenticatorHolder> {

    public AuthenticatorEntry<T> entry;
}
