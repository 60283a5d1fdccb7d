/*
 * Callable that KeyDatabase.remove runs through submitAndWait to insert the entry's fields as a
 * new keys row.
 */
package keystore.db;

import java.util.concurrent.Callable;

public final class InsertKeyTask implements Callable {
   
   public InsertKeyTask(KeyDatabase keyDatabase, KeyEntry entry) {
      this.keyDatabase = keyDatabase;
      this.entry = entry;
   }

   @Override
   public final Object call() {
      // Gives true only for a positive row id, and rethrows checked exceptions unwrapped.
      return KeyDatabase.invokeInsertKey(this.keyDatabase, this.entry);
   }

   public final KeyDatabase keyDatabase;
   public final KeyEntry entry;
}
