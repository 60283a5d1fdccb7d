/*
 * Runnable, submitted by KeyDatabase.clear without waiting, that deletes all rows of the keys
 * table.
 */
package keystore.db;

public final class ClearKeysTask implements Runnable {
   
   public ClearKeysTask(KeyDatabase keyDatabase) {
      this.keyDatabase = keyDatabase;
   }

   @Override
   public final void run() {
      KeyDatabase.invokeClearKeysTable(this.keyDatabase);
   }

   public final KeyDatabase keyDatabase;
}
