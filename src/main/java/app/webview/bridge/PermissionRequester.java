package app.webview.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

class PermissionRequester {
    /**
     * Starts a {@link PermissionActivity} to request the given permission, with the disclosure enabled.
     *
     * @param permissionId ID of the permission to request.
     * @param permissionHandler Callback handler for the permission request result.
     * @param context The context in which the permission request is made.
     */
    static void requestPermission(String permissionId, final PermissionHandler permissionHandler, Context context) {
        // Callers that don't choose get the disclosure shown.
        requestPermission(permissionId, permissionHandler, context, true);
    }
    /**
     * Starts a {@link PermissionActivity} to request the given permission.
     *
     * @param permissionId ID of the permission to request.
     * @param permissionHandler Callback handler for the permission request result.
     * @param context The context in which the permission request is made.
     * @param enableDisclosure whether the activity should show its disclosure before the request
     */
    static void requestPermission(String permissionId, final PermissionHandler permissionHandler, Context context, boolean enableDisclosure) {
        Intent intent = new Intent(context, PermissionActivity.class);
        // Needed when context is not an Activity, since starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("permissionId", permissionId);
        intent.putExtra("enableDisclosure", enableDisclosure);
        // A main-looper handler makes every handler callback run on the main thread.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // 100: granted, 101: denied, 102: permanently denied
                switch (resultCode) {
                    case 100:
                        permissionHandler.onPermissionGranted();
                        break;
                    case 101:
                        permissionHandler.onPermissionDenied();
                        break;
                    case 102:
                        permissionHandler.onPermissionPermanentlyDenied();
                        break;
                    // Any other result code is dropped, so the handler gets no callback at all.
                    default:
                        break;
                }
            }
        };
        // ResultReceiver is Parcelable, so it can travel in the intent and be called back across
        // the task boundary.
        intent.putExtra("PERMISSION_RESULT_RECEIVER", receiver);
        context.startActivity(intent);
    }
}
