package conversation.support;

public abstract class BaseManager {

    /**
     * The package's tasks post their callbacks here, onto the shared background executor.
     */
    void runInBackground(Runnable task) {
        com.chat.client.sdk.util.AppExecutors.getInstance().getBackground().execute(task);
    }
}
