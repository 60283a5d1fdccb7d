package co.dortatix.sdk.core;

import java.util.concurrent.Executor;

// Runs each task synchronously on the calling thread.
public class DirectExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        // Exceptions thrown by the task reach the caller of execute.
        command.run();
    }
}
