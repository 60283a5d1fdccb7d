/*
 * Callable that runs the given one-value SQL through KeyDatabase.countRows, giving the first
 * column of the first row, or 0 when no row returns.
 */
package keystore.db;

import java.util.concurrent.Callable;

public final class CountUsersTask implements Callable {
   
   public CountUsersTask(KeyDatabase keyDatabase, String sql) {
      this.keyDatabase = keyDatabase;
      this.sql = sql;
   }

   /**
    * The Integer comes back through submitAndWait, and count() maps a null result to 0.
    */
   @Override
   public final Object call() {
      return KeyDatabase.invokeCountRows(this.keyDatabase, this.sql);
   }

   public final KeyDatabase keyDatabase;
   public final String sql;
}
