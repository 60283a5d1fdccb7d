package callbacks;

/**
 * Told when the user picks a backup authenticator instead of the one the request offered.
 */
public interface BackupAuthenticatorListener {

    void onChooseBackupAuthenticator(AuthenticatorHolder authenticator);
}
