package shared.mobile.app.core.wear;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Hands messages to the paired watch through the wearable data layer: each is a data item on its
 * path, with the text the watch shows under "title".
 */
public class WearMessenger {
    private static WearMessenger instance;
    private final Context context;

    private WearMessenger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WearMessenger getInstance(Context context) {
        if (instance == null) instance = new WearMessenger(context);
        return instance;
    }

    /** Looks up the watches connected now, which opens the data layer's connection. */
    public void connect() {
        Wearable.getNodeClient(context).getConnectedNodes();
    }

    public void sendMessage(String message, String payload, String path, int notificationId, boolean hasToken, boolean isBankLogin) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        DataMap map = request.getDataMap();
        map.putString("title", message);
        map.putString("payload", payload);
        map.putInt("notification_id", notificationId);
        map.putBoolean("hasToken", hasToken);
        map.putBoolean("isCardChecked", !isBankLogin);
        // A new time makes each message a change the watch is told of, even with the same text.
        map.putLong("sentAt", System.currentTimeMillis());
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent());
    }
}
