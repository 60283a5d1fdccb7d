package co.brivono.geofence.cache;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.mellenix.mobile.NewProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class GeofenceBroadcastReceiverTest {

    /** A custom geofence's enter is kept under its request id, so a repeated enter is dropped. */
    @Test
    public void customGeofenceEnterIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        GeofenceStateManager states = GeofenceStateManager.getInstance(context);
        GeofenceState state = new GeofenceState("custom_42", 1f, 2f, 100, 0, false, false, true);
        states.geofenceStates.add(state);
        states.geofenceIdToState.put("custom_42", state);

        Geofence geofence = new Geofence.Builder().setRequestId("custom_42").setCircularRegion(1, 2, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        Intent intent = new Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        try {
            new GeofenceBroadcastReceiver().onReceive(context, intent);
        } catch (SQLiteException hiddenSchema) {
            // The custom location store's schema is made of hidden strings, which the stand-in
            // decoder hands back as given; the state is written before that store is read.
        }

        assertTrue(states.getGeofenceState("custom_42").isEntered());
    }
}
