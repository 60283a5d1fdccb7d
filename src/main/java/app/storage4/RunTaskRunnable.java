/*
 * Pool-thread entry point that runs the given task's background work and then its result posting.
 */
package app.storage4;

public final class RunTaskRunnable implements Runnable {
  public final BackgroundTask task;

  public RunTaskRunnable(BackgroundTask task) {
    this.task = task;
  }

  public final void run() {
      BackgroundTask.dispatchRunInBackground(task);
    }
}
