/*
 * Holds process-wide static state: one shared bounded thread pool for background work, and a
 * name-to-id table whose lookup turns a missing name into -1.
 */
package mediaplayer.countdown;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

    private static final BlockingQueue<Runnable> queue;
    public static final ThreadPoolExecutor executor;
    static{

        queue = new ArrayBlockingQueue<>(5);
        // Core and maximum are both 5, so at most 5 tasks run and 5 wait; an eleventh concurrent
        // submission is rejected by the default abort policy.
        executor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, queue);

    }

    public static final Map<String,Integer> idByName
            = new HashMap<>();

    // Returns -1 when the name has no entry.
    public static int lookupId(String name){

        Integer id = idByName.get(name);
        return null == id ? -1 : id;

    }

    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.k.c";

}
