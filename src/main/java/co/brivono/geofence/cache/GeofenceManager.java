/*
 * Keeps Play services geofence registrations in step with a pending add/remove state that is
 * persisted through GeofenceStore and reloaded before every step. One lazily created instance
 * starts a background update pass when it is constructed. Each pass runs under
 * GEOFENCE_OPERATIONS_SYNC, starts additions whenever the add list is non-empty, and otherwise
 * starts removals. The asynchronous success callbacks save the updated state and start the next
 * pass. The cycle ends when a pass finds both lists empty or a failure callback marks the task
 * completed, and either way the stored active flag is cleared.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CustomGeofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

// Registers geofence triggers that are delivered via broadcast
public class GeofenceManager implements LogTags {
    // geofence operation sync object
    public static final Object GEOFENCE_OPERATIONS_SYNC = new Object();
    private final static String TAG = "@Location.$Geofence.@Manager";
    /**
     * Volatile, so the unlocked read in getInstance sees either null or a fully constructed
     * manager.
     */
    private static volatile GeofenceManager instance = null;

    /**
     * Guards only singleton creation and is separate from GEOFENCE_OPERATIONS_SYNC, so creation
     * never waits on a running geofence pass.
     */
    private static final Object LOCK = new Object();
    private Context context;
    private GeofencingClient geofencingClient;

    private static GeofenceManager instance() {
        return instance;
    }

    /**
     * Double-checked locking: the fast path skips the lock once an instance exists. Only the
     * context from the first call is kept, and later contexts are ignored.
     */
    public static GeofenceManager getInstance(Context context) {
        GeofenceManager i = instance;
        if (i != null) {
            return i;
        }

        synchronized (LOCK) {
            if (instance() == null) {
                instance = new GeofenceManager(context);
            }
            return instance();
        }
    }


    /**
     * The client is created before the thread starts because the pass it runs may call
     * addGeofences or removeGeofences at once.
     */
    protected GeofenceManager(Context context) {
        this.context = context;

        geofencingClient = LocationServices.getGeofencingClient(context);

        // The pass runs off the caller's thread and blocks on GEOFENCE_OPERATIONS_SYNC. Unlike
        // ensureGeofenceOperations, it does not check or set the active flag first.
        new Thread(() -> {
            Logger.v(StringDecoder.decode("4450"), "performGeofenceUpdate in thread", "Loc", "Geo");
            performGeofenceUpdate();
        }).start();
    }

    // starts a geofence update if one is pending and no task is active
    public void ensureGeofenceOperations() {
        // The read, check and write of the active flag share one lock, so two concurrent callers
        // cannot both start a pass. Example: with the task inactive, an empty add list and a
        // remove list of {"a"}, the flag is stored as true and the pass starts removing "a".
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);


            if (!currentState.isTaskActive() && (!currentState.getGeofencesToAdd().isEmpty() || !currentState.getGeofencesToRemove().isEmpty())) {
                currentState.setIsTaskActive(true);
                GeofenceStore.setCurrentLocationsState(context, currentState);
                performGeofenceUpdate();
            }
        }
    }

    /**
     * Load, modify and save; it is reached only through deactivateTask, which holds the operations
     * lock.
     */
    private void setInactiveState() {
        GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);
        currentState.setIsTaskActive(false);
        GeofenceStore.setCurrentLocationsState(context, currentState);
    }

    // returns true if geofence task should remain active, or false if geofence task is inactive
    private boolean performGeofenceUpdate() {
        Logger.v(TAG, "performGeofenceUpdate", "Loc", "Geo");
        // Java monitors are reentrant, so the callbacks can call this method while they already
        // hold the same lock.
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            Logger.v(StringDecoder.decode("4603"), "performGeofenceUpdate in sync", "Loc", "Geo");

            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);
            // Additions take precedence: removals start only once a pass sees an empty add list.
            // The callers shown here ignore the returned value.
            if (currentState.getGeofencesToAdd().isEmpty()) {
                Logger.v(TAG, StringDecoder.decode("4604"), "Loc", "Geo");
                if (currentState.getGeofencesToRemove().isEmpty()) {
                    //disconnect if there are no locations to remove
                    Logger.d(TAG, "performGeofenceUpdate - thread: no deprecated geofences found - disconnecting", StringDecoder.decode("4605"), "Geo");
                    // This is the normal end of the cycle, because clearing the flag lets
                    // ensureGeofenceOperations start a new pass later.
                    deactivateTask();
                    return false;
                } else {
                    Logger.v(TAG, "performGeofenceUpdate - thread: found deprecated geofences - removing all deprecated geofences", "Loc", StringDecoder.decode("4606"));
                    //remove the deprecated geofences, falling back to removal by ids
                    currentState.removeTaskStarted();
                    //update last active state
                    GeofenceStore.setCurrentLocationsState(context, currentState);
                    // The stored ids are used directly when not all of them resolve to definitions,
                    // or when removeGeofences returns false because none were resolved or the call
                    // threw before sending.
                    List<GeofenceDefinition> definitionsToRemove = LocationManager2.getLocations(context, currentState.getGeofencesToRemove());
                    // The || short-circuits, so removeGeofences is never called when the counts
                    // differ. Example: a remove list of {"a","b"} where only "a" resolves gives 1
                    // ≠ 2, so both stored ids are removed by id.
                    if (definitionsToRemove.size() != currentState.getGeofencesToRemove().size() || !removeGeofences(definitionsToRemove)) {
                        // The ids are copied into a new list, so the collection handed to the
                        // client is not the state's own.
                        List<String> geofenceIds = new LinkedList<>();
                        geofenceIds.addAll(currentState.getGeofencesToRemove());
                        if (!geofenceIds.isEmpty()) {
                            removeGeofencesByIds(geofenceIds);
                        } else {
                            // With nothing to remove, the task is completed and stored without any
                            // call to the client.
                            currentState.taskCompleted();
                            GeofenceStore.setCurrentLocationsState(context, currentState);
                        }
                    }

                    //stay active while removing locations
                    return true;
                }
            } else {
                // if new list isn't empty, add geofences
                currentState.addTaskStarted();

                //update last active state
                GeofenceStore.setCurrentLocationsState(context, currentState);

                //convert geofences and add them
                addNewGeofences(LocationManager2.getLocations(context, currentState.getGeofencesToAdd()));

                //stay active while adding locations
                return true;
            }
        }
    }

    /**
     * Runs from the Task success listener. It updates the stored state through geofencesRemoved,
     * saves it, and then starts the next pass, which adds, removes more, or deactivates.
     */
    private void onRemoveGeofencesSucceeded(String[] geofenceIds) {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);

            //remove geofences from cache
            currentState.geofencesRemoved();

            Logger.d(StringDecoder.decode("4602"), "onRemoveGeofencesByRequestIdsResult: removing deprecated geofences succeeded: " + currentState.getCurrentGeofencesInTask(), "Loc", "Geo");

            // update last active state
            GeofenceStore.setCurrentLocationsState(context, currentState);

            // update geofence triggers
            performGeofenceUpdate();
        }
    }

    /**
     * The failed ids are recorded through geofencesAdded, then the task is completed and the flag
     * cleared. No retry starts here; another pass begins only through ensureGeofenceOperations.
     */
    private void onRemoveGeofencesFailed(String[] geofenceIds) {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);

            //keep geofences in cache
            currentState.geofencesAdded(geofenceIds, false);

            Logger.e(TAG,"Removing deprecated geofences failed -> " + currentState.getCurrentGeofencesInTask(), StringDecoder.decode("4600"), "Geo");
            currentState.taskCompleted();

            //update last active state
            GeofenceStore.setCurrentLocationsState(context, currentState);
            deactivateTask();
        }
    }

    /**
     * The sent request ids are recorded before the next pass, so that pass works from the updated
     * state.
     */
    private void onAddGeofencesSucceeded(String[] geofenceIds) {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);

            //update geofence cache
            currentState.geofencesAdded(geofenceIds, false);
            Logger.d(TAG, "onAddGeofencesResult: adding geofences succeeded: "+String.valueOf(Arrays.asList(geofenceIds)), "Loc", StringDecoder.decode("4601"));

            //update last active state
            GeofenceStore.setCurrentLocationsState(context, currentState);

            //update geofence triggers
            performGeofenceUpdate();
        }
    }

    /**
     * Same bookkeeping as a failed removal: record the ids, complete the task, save, and clear the
     * active flag.
     */
    private void onAddGeofencesFailed(String[] geofenceIds) {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            GeofenceStore.LocationsState currentState = GeofenceStore.getCurrentLocationsState(context);

            //keep geofences in cache
            currentState.geofencesAdded(geofenceIds, false);

            Logger.e(TAG, StringDecoder.decode("4599") + Arrays.asList(geofenceIds), "Loc", "Geo");
            currentState.taskCompleted();

            //update last active state
            GeofenceStore.setCurrentLocationsState(context, currentState);
            deactivateTask();
        }
    }

    /**
     * Wrapping the call in the lock keeps it safe to call from code that does not already hold it.
     * Callers that do hold it simply re-enter.
     */
    private void deactivateTask() {
        synchronized (GEOFENCE_OPERATIONS_SYNC) {
            setInactiveState();
        }
    }

    /**
     * Returns true once the request has been handed to the client, not when removal succeeds; the
     * outcome arrives later through the listeners. It returns false when there is nothing to send
     * or an exception is thrown before sending.
     */
    private boolean removeGeofences(List<GeofenceDefinition> geofencesToRemove) {
        try {
            Logger.v(TAG, "removeGeofences: removing geofence trigger for: " + geofencesToRemove, "Loc", "Geo");

            // collect the request ids of the geofences to remove
            List<String> geofenceIds = new ArrayList<>(geofencesToRemove.size());
            for (GeofenceDefinition gd : geofencesToRemove) {
                // The prefix matches the request ids built in addNewGeofences. Example: a
                // CustomGeofence with id "42" is removed as "custom_42".
                geofenceIds.add(gd instanceof CustomGeofence ? "custom_" + gd.getId() : gd.getId());
            }
            // One id is added per definition, so empty input is what reaches this return. The
            // caller then falls back to removal by stored ids.
            if (geofenceIds.isEmpty() || geofenceIds.size() != geofencesToRemove.size()) {
                Logger.d(TAG, "Some or all gefences for delete were not found - deleting by ids", "Loc", "Geo");
                return false;
            }

            // The listeners capture this array so the callbacks receive exactly the ids that were
            // sent.
            String[] geofenceIdsArray = geofenceIds.toArray(new String[geofenceIds.size()]);
            geofencingClient.removeGeofences(geofenceIds)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            onRemoveGeofencesSucceeded(geofenceIdsArray);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Logger.e(TAG, "Failed remove reason", e, "Loc", StringDecoder.decode("4465"));
                            onRemoveGeofencesFailed(geofenceIdsArray);
                        }
                    });

            return true;
        } catch (Exception e) {
            // A synchronous failure returns false, so the caller retries by stored ids instead of
            // waiting for a callback.
            Logger.e(TAG, StringDecoder.decode("4607"), e, "Loc", "Geo");
            return false;
        }
    }

    /**
     * Sends the ids unchanged, with no "custom_" prefixing. Every failure, whether reported by the
     * Task or thrown before sending, goes to onRemoveGeofencesFailed, so the active flag is always
     * cleared on error.
     */
    private void removeGeofencesByIds(List<String> geofencesIds) {
        try {
            Logger.v(TAG, "removeGeofences: removing geofence trigger for ids: " + geofencesIds, "Loc", "Geo");

            final String[] ids = geofencesIds.toArray(new String[geofencesIds.size()]);
            geofencingClient.removeGeofences(geofencesIds)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            onRemoveGeofencesSucceeded(ids);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Logger.e(TAG, "Failed remove reason", e, StringDecoder.decode("4482"), "Geo");
                            onRemoveGeofencesFailed(ids);
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode("4608"), e, "Loc", "Geo");
            // Without this call, a synchronous failure would leave the stored task flagged active
            // with no callback to clear it.
            onRemoveGeofencesFailed(geofencesIds.toArray(new String[geofencesIds.size()]));
        }
    }

    /**
     * Builds one circular fence per definition, watching enter, dwell and exit, and registers them
     * all in one request. The result is reported to onAddGeofencesSucceeded or
     * onAddGeofencesFailed.
     */
    private void addNewGeofences(List<GeofenceDefinition> geofenceList) {
        final String locationTag = StringDecoder.decode("4598");

        try {
            List<Geofence> geofences = new ArrayList<>(geofenceList.size());

            // add geofences to the builder with default settings
            for (GeofenceDefinition gd : geofenceList) {
                Logger.v(TAG, "[qamark] addNewGeofences: added geofence trigger for: " + gd, locationTag, "Geo");

                final String id;

                if (gd instanceof CustomGeofence) {
                    // The same prefix is applied in removeGeofences, so custom and regular
                    // definitions with equal ids do not collide.
                    id = "custom_" + gd.getId();
                } else {
                    id = gd.getId();
                }

                // The dwell time is multiplied by 1000 for the loitering delay in milliseconds, so
                // 30 becomes 30000. The expiration is 365 × 86,400,000 ms.
                geofences.add(new Geofence.Builder()
                        .setCircularRegion(gd.getLatitude(), gd.getLongitude(), gd.getRadius())
                        .setRequestId(id)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setLoiteringDelay(gd.getDwellTime() * 1000)
                        // one year
                        .setExpirationDuration(31536000000L)
                        .build());
            }

            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            builder.addGeofences(geofences);
            // With an enter initial trigger, a device already inside a fence when it is registered
            // gets an enter event straight away.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

            final Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
            // Every call builds the same intent with request code 0, so each registration resolves
            // to one shared PendingIntent delivered to GeofenceBroadcastReceiver.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The request ids are taken from the built fences in list order, so they include the
            // "custom_" prefix.
            final String[] geofenceIds = new String[geofences.size()];
            int i = 0;
            for (Geofence g : geofences) {
                geofenceIds[i++] = g.getRequestId();
            }
            GeofencingRequest request = builder.build();
            // A SecurityException is rethrown here and then handled by the outer catch like any
            // other failure.
            try {
                geofencingClient.addGeofences(request, pendingIntent)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                onAddGeofencesSucceeded(geofenceIds);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Logger.e(TAG, StringDecoder.decode("4546"), e, "Loc", "Geo");
                                onAddGeofencesFailed(geofenceIds);
                            }
                        });
            } catch (SecurityException e) {
                throw e;
            }
        } catch (Throwable t) {
            // Any failure while building or sending leaves no callback pending, so the task is
            // deactivated here to avoid a stuck active flag.
            Logger.e(TAG, "unexpected error while building geofences triggers", t, locationTag, "Geo");
            deactivateTask();
        }
    }
}
