/*
 * Callable that KeyDatabase.store runs through submitAndWait to rewrite the keys row whose _id
 * equals the entry's id.
 */
package keystore.db;

import java.util.concurrent.Callable;

public final class UpdateKeyTask implements Callable {
   
   public UpdateKeyTask(KeyDatabase keyDatabase, KeyEntry entry) {
      this.keyDatabase = keyDatabase;
      this.entry = entry;
   }

   @Override
   public final Object call() {
      // Gives true only if at least one row changed; migrate calls store once per decrypted key.
      return KeyDatabase.invokeUpdateKey(this.keyDatabase, this.entry);
   }

   public final KeyDatabase keyDatabase;
   public final KeyEntry entry;
}
