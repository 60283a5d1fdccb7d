package analytics.events2;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import actions.TaskAction;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * The queue of tasks that wait for the server (a token, a read status, a CSAT answer...): a task
 * leaves it once the server has taken it, and the queue waits while the network is down.
 */
public class NetworkMonitor {
    private static final Map<String, TaskAction> pending = new LinkedHashMap<>();
    private static volatile boolean networkAvailable = true;
    private static volatile boolean stopped;

    public static synchronized void enqueue(TaskAction action) {
        pending.put(action.getRequestId() != null ? action.getRequestId() : action.getId(), action);
    }

    public static synchronized boolean isPending(String requestId) {
        return pending.containsKey(requestId);
    }

    public static synchronized void updateStatus(Context context, String requestId) {
        pending.remove(requestId);
    }

    public static synchronized void onMessageSent(Context context, String id) {
        pending.remove(id);
    }

    public static void setNetworkAvailable(Context context, boolean available) {
        networkAvailable = available;
    }

    public static void stop(Context context) {
        stopped = true;
    }

    /**
     * Empties the queue; a deleted user also loses the registration.
     */
    public static synchronized void reset(Context context, boolean keepRegistration, boolean userDeleted) {
        pending.clear();
        stopped = false;
        if (userDeleted && !keepRegistration) {
            AppPreferences.getInstance(context).setRegistered(false);
        }
    }
}
