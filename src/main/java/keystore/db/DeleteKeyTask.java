/*
 * Runnable, submitted by KeyDatabase.updateCounters without waiting, that deletes the keys rows
 * matching both aaid and keyId.
 */
package keystore.db;

public final class DeleteKeyTask implements Runnable {
   
   public DeleteKeyTask(KeyDatabase keyDatabase, String aaid, String keyId) {
      this.keyDatabase = keyDatabase;
      this.aaid = aaid;
      this.keyId = keyId;
   }

   @Override
   public final void run() {
      // The deleted-row count is only logged, so callers get no result.
      KeyDatabase.invokeDeleteKey(this.keyDatabase, this.aaid, this.keyId);
   }

   public final KeyDatabase keyDatabase;
   public final String aaid;
   public final String keyId;
}
