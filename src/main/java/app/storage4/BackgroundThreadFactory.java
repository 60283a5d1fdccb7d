/*
 * Supplies daemon threads for the shared BackgroundTask pool.
 */
package app.storage4;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
  public final Thread newThread(Runnable r) {
    return BackgroundTask.newThread(r);
  }
}
