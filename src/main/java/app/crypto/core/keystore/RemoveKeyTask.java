/*
 * Wraps KeyManager.deleteKey for one alias as a Callable, so that removeKey can run the deletion
 * through TaskRunner.
 */
package app.crypto.core.keystore;

import java.util.concurrent.Callable;

final class RemoveKeyTask implements Callable<Boolean> {
    private final KeyManager keyManager;
    private final String alias;

    public RemoveKeyTask(KeyManager keyManager, String alias) { this.keyManager = keyManager; this.alias = alias; }

    @Override
    public Boolean call() throws Exception { return KeyManager.deleteKey(keyManager, alias); }
}
