/*
 * Main-thread callback that invokes the given task's onCancelled hook.
 */
package app.storage4;

public final class CancelRunnable implements Runnable {
  public final BackgroundTask task;

  public CancelRunnable(BackgroundTask task) {
    this.task = task;
  }

  public final void run() {
        BackgroundTask.dispatchCancelled(task);
    }
}
