package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: one for the local store, a pool for the network, and the main thread for
 * handing results back.
 */
public class AppExecutors {
    private static volatile AppExecutors instance;
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    private final Executor background;

    private AppExecutors() {
        final Handler handler = new Handler(Looper.getMainLooper());
        background = handler::post;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    /**
     * Runs on the main thread, where the SDK delivers its results.
     */
    public Executor getBackground() {
        return background;
    }
}
