/*
 * Keeps one in-memory list of geofence states, loaded from GeofenceStore when the manager is first
 * created and indexed by id in a parallel map, and writes the whole list back to the store after
 * changes. Callers mark geofences active, entered or dwelled. normalize reconciles the list with
 * the store's current set of active ids and a device location, and reports exit events through
 * LocationEventService for entered geofences that the location has left. The list and the map must
 * always be changed together, and the per-geofence methods and normalize serialize on the shared
 * SYNC_OBJ lock.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.content.Context;
import android.location.Location;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CognitiveDatabase;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CustomGeofence;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.PlaceEntity;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  This class keeps the state of the geofences and reconciles it with the current locations state,
 *  reporting exit events where needed.
 */

public class GeofenceStateManager implements LogTags
{
	private static final String TAG = "@Location.$Geofence.@State";

	/**
	 * Shared lock held by normalize and the per-geofence setters, so that a reconciliation pass
	 * and an update cannot interleave on the list and the map.
	 */
	public static final Object SYNC_OBJ = new Object();

	private static GeofenceStateManager instance;

	/**
	 * Creates the instance on the first call only; later calls return that instance and ignore
	 * their context argument.
	 */
	public static GeofenceStateManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GeofenceStateManager(context);
		}
		return instance;
	}

	public Context context;
	public List<GeofenceState> geofenceStates;
	public Map<String, GeofenceState> geofenceIdToState;

	private GeofenceStateManager(Context context)
	{
		this.context = context;
		// The stored list is the source of truth; the map built below only indexes the same
		// GeofenceState objects, so a change made through either one is seen through both.
		geofenceStates = GeofenceStore.getGeofenceStates(context);
		geofenceIdToState = new HashMap<>();
		for (GeofenceState geofenceState : geofenceStates)
		{
			geofenceIdToState.put(geofenceState.getId(), geofenceState);
		}
		Logger.d(TAG, "Current geofences state: " + geofenceStates, StringDecoder.decryptStringChecked("4434"), "Geo");
	}

	/**
	 * Persists the entire list every time, not just the entry that changed.
	 */
	private void save()
	{
		GeofenceStore.setGeofenceStates(context, geofenceStates);
	}

	/**
	 * Clears the on-device flag of every state, leaves the active, entered and dwelled flags
	 * untouched, and then persists.
	 */
	public void setAllNotOnDevice()
	{
		for (GeofenceState geofenceState : geofenceStates)
		{
			geofenceState.setSetOnDevice(false);
		}
		Logger.d(StringDecoder.decryptStringChecked("4442"), "setAllNotOnDevice: " + geofenceStates, "Loc", "Geo");
		save();
	}

	/**
	 * Marks every state inactive but keeps it in the list, so a later normalize can reactivate it,
	 * or remove it once its entered geofence has been left.
	 */
	public void deactivateAll()
	{
		for (GeofenceState geofenceState : geofenceStates)
		{
			geofenceState.setActive(false);
		}
		Logger.d(TAG, "setAllNotOnDevice: " + geofenceStates, "Loc", StringDecoder.decryptStringChecked("4435"));
		save();
	}


	public void normalize(Location currentLocation)
	{
		synchronized (SYNC_OBJ)
		{
			boolean modified = false;
			List<GeofenceState> toBeRemovedGeofences = new LinkedList<>();
			List<GeofenceState> noLongerInRange = new LinkedList<>();

			// Ids that are active in the store's current locations state decide which inactive
			// states come back in this pass.
			GeofenceStore.LocationsState currentLocationsState = GeofenceStore.getCurrentLocationsState(context);
			Logger.d(TAG, "Normalize start: " + currentLocationsState + " , " + geofenceStates, StringDecoder.decryptStringChecked("4436"), "Geo");
			for (GeofenceState geofenceState : geofenceStates)
			{
				// Reactivation runs before the active check below, so a revived geofence is tested
				// for exit as an active one in the same pass.
				if (!geofenceState.isActive() && currentLocationsState.getActiveGeofenceIds().contains(geofenceState.getId()))
				{
					// Got something to re-activate
					geofenceState.setActive(true);
					Logger.d(TAG, "Reactivating geofence " + geofenceState, "Loc", StringDecoder.decryptStringChecked("4437"));
					modified = true;
				}
				// An inactive state that was never entered, or whose location is still inside the
				// radius, stays in the list unchanged.
				if (!geofenceState.isActive())
				{
					if (geofenceState.isEntered())
					{
                        // Got to make sure they leave the deactivated ones too
						Location geofenceLocation = new Location("");
						geofenceLocation.setLatitude(geofenceState.getLatitude());
						geofenceLocation.setLongitude(geofenceState.getLongitude());

						// distanceTo returns meters, which are compared with the radius: with a
						// radius of 100, a distance of 150 counts as left and a distance of 80
						// does not.
						if (geofenceLocation.distanceTo(currentLocation) > geofenceState.getRadius())
						{
							Logger.d(TAG, "Entered geofence not active and exited " + geofenceState.getId(), "Loc", StringDecoder.decryptStringChecked("4438"));
							noLongerInRange.add(geofenceState);
							Logger.d(TAG, "Removing deactivated geofence " + geofenceState.getId(), "Loc", "Geo");
							toBeRemovedGeofences.add(geofenceState);
						}
					}
				} else
					{

					// Need to make sure that we update geofences with exit events where necessary
					if (geofenceState.isEntered())
					{
						Location geofenceLocation = new Location(StringDecoder.decryptStringChecked("4439"));
						geofenceLocation.setLatitude(geofenceState.getLatitude());
						geofenceLocation.setLongitude(geofenceState.getLongitude());

						// Active geofences that were left keep their state but lose the entered
						// and dwelled flags, so a later entry starts fresh; they are not removed.
						if (geofenceLocation.distanceTo(currentLocation) > geofenceState.getRadius())
						{
							Logger.d(TAG, "Entered geofence active and exited " + geofenceState.getId(), "Loc", "Geo");
							noLongerInRange.add(geofenceState);
							geofenceState.setEntered(false);
							geofenceState.setDwelled(false);
							modified = true;
						}
					}
				}
			}
			// Removal waits until after the loop, because removing from geofenceStates while
			// iterating over it would throw ConcurrentModificationException.
			if (!toBeRemovedGeofences.isEmpty())
			{
				for (GeofenceState toBeRemoved : toBeRemovedGeofences)
				{
					geofenceStates.remove(toBeRemoved);
					geofenceIdToState.remove(toBeRemoved.getId());
				}
				modified = true;
			}
			// Each geofence that was left, whether removed or kept, gets one exit report in this
			// pass.
			if (!noLongerInRange.isEmpty())
			{
				for (GeofenceState noLongerInRnageGeofence : noLongerInRange)
				{
					String targetType = StringDecoder.decryptStringChecked("4440");
					String id = noLongerInRnageGeofence.getId();
					// Prefixed ids are reported without the prefix under the custom type, so
					// custom_42 becomes target type custom with id 42.
					if (id.startsWith("custom_"))
					{
						id = id.substring("custom_".length());
						targetType = "custom";
					}
					LocationEventService.reportLocationEvent(context, targetType, id, "exit");
				}

			}
			// Writes only when the list or a flag changed; reactivation, an active exit and any
			// removal all set modified.
			if (modified)
			{
				save();
			}

			Logger.d(TAG, "After normalize: " + geofenceStates, StringDecoder.decryptStringChecked("4441"), "Geo");
		}
	}

	/**
	 * Turning a geofence on creates its state if needed and records the on-device flag; turning it
	 * off deletes the state entirely rather than marking it inactive.
	 */
	public void setGeofenceActive(String geofenceId, boolean active, boolean onDevice)
	{
        synchronized (SYNC_OBJ)
		{
			GeofenceState existing = geofenceIdToState.get(geofenceId);
			Logger.d(TAG, "Setting geofence active " + existing + " (" + active + ")", StringDecoder.decryptStringChecked("4443"), "Geo");
			if (active)
			{
				if (existing == null)
				{
					// Let's create
					if (geofenceId.startsWith("custom_"))
					{
						// Custom geofence
						String id = geofenceId.substring("custom_".length());
						// Custom geofences take their radius and dwell time from the custom record
						// but their center from the place that record points to; the state is
						// keyed by the full prefixed id.
						CognitiveDatabase database = CognitiveDatabase.getInstance(context);
						CustomGeofence myGeofence = database.getCustomLocationAccess().getInstance(id);
						PlaceEntity myPlace = database.getPlaceAccess().getPlaceById(myGeofence.getPlaceId());
						existing = new GeofenceState(geofenceId, myPlace.getCenterLatitude(), myPlace.getCenterLongitude(),
								myGeofence.getRadius(), myGeofence.getDwellTime(),
								false, false, false);
					} else
						{
						// Other ids are looked up through LocationManager2, and the result must be
						// a GeofenceLocation for the cast to succeed.
						GeofenceLocation myGeofence = (GeofenceLocation) LocationManager2.getLocation(context, geofenceId);
						existing = new GeofenceState(myGeofence.getId(), myGeofence.getLatitude(), myGeofence.getLongitude(), myGeofence.getRadius(), myGeofence.getDwellTime(),
								false, false, false);
					}
					geofenceStates.add(existing);
					geofenceIdToState.put(geofenceId, existing);
				}
				// Runs for both new and existing states, so activating again only refreshes the
				// on-device flag.
				existing.setActive(active);
				existing.setSetOnDevice(onDevice);
				save();
			} else
				{
				// Need to remove
				if (existing != null)
				{
					// Deactivating an unknown id does nothing and reports nothing.
					geofenceStates.remove(existing);
					geofenceIdToState.remove(geofenceId);
					save();
					// The removal is persisted before the exit is reported.
					if (existing.isEntered())
					{
						// Need to report the exit
						String targetType = "geofence";
						String targetId = existing.getId();
						if (targetId.startsWith("custom_"))
						{
							targetId = targetId.substring("custom_".length());
							targetType = StringDecoder.decryptStringChecked("4444");
						}
						LocationEventService.reportLocationEvent(context, targetType, targetId, "exit");
					}
				}
			}
		}
	}

	/**
	 * Unknown ids are ignored. Entering or leaving always resets dwelled, so dwell has to be
	 * reached again after each entry.
	 */
	public void setGeofenceEntered(String geofenceId, boolean entered)
	{
		synchronized (SYNC_OBJ)
		{
			GeofenceState existing = geofenceIdToState.get(geofenceId);
			Logger.d(TAG, "Setting geofence entered " + existing + " (" + entered + ")", StringDecoder.decryptStringChecked("4446"), "Geo");
			if (existing != null)
			{
				existing.setEntered(entered);
				// A value of -1 means there is no current entry time.
				existing.setEnterTime(entered ? System.currentTimeMillis() : -1L);
				existing.setDwelled(false);
				save();
			}
		}
	}

	/**
	 * Sets only the dwelled flag; the entered flag and the enter time are left as they are.
	 */
	public void setGeofenceDwelled(String geofenceId)
	{
		synchronized (SYNC_OBJ)
		{
			GeofenceState existing = geofenceIdToState.get(geofenceId);
			Logger.d(TAG, "Setting geofence dwelled " + existing, "Loc", StringDecoder.decryptStringChecked("4445"));
			if (existing != null)
			{
				existing.setDwelled(true);
				save();
			}
		}
	}

	/**
	 * Returns the stored state object itself, or null when the id is not tracked.
	 */
	public GeofenceState getGeofenceState(String id)
	{
		return geofenceIdToState.get(id);
	}
}
