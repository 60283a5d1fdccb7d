/*
 * Main-thread callback carrying a finished task's result, passed unchecked to that task's
 * onPostExecute.
 */
package app.storage4;

public final class PostResultRunnable implements Runnable {
  public final BackgroundTask task;
  public final Object result;

  public PostResultRunnable(BackgroundTask task, Object result) {
    this.task = task;
    this.result = result;
  }
  public final void run() {
    BackgroundTask.dispatchPostExecute(task, this.result);
  }
}
