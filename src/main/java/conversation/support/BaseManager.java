/*
 * Lets subclasses and their tasks queue work on the shared background executor.
 */
package conversation.support;

public abstract class BaseManager {

    void runInBackground(Runnable task) {
        brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors.getInstance().getBackground().execute(task);
    }
}
