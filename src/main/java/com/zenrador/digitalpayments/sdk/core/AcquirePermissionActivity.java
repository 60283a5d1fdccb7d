/*
 * Runs a single permission request for a caller that starts it with a ResultReceiver extra and a
 * permissionId extra. onCreate checks the id against the allowed list, then either reports an
 * existing grant at once or asks the system, whose answer arrives in onRequestPermissionsResult.
 * Every outcome goes through finishWithResult, which sends one code with no data and closes
 * without animation.
 */
package com.zenrador.digitalpayments.sdk.core;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * Helper class to trigger permission requests.
 * <p>
 * Result codes sent to the receiver: 100 granted, 101 denied with rationale,
 * 102 denied without rationale, 103 invalid request.
 */
public class AcquirePermissionActivity extends AppCompatActivity {
    /**
     * Permissions that may be requested.
     */
    public static final String[] allowedPermissions = new String[]{
            READ_CONTACTS, CAMERA, SEND_SMS
    };

    public final ResultReceiver getResultReceiver() {
        return getIntent().getParcelableExtra("PERMISSION_RESULT_RECEIVER");
    }

    /**
     * The callback never reads the request code, so 0 is only a placeholder value.
     */
    public final void requestPermission(String permissionId) {
        if (ContextCompat.checkSelfPermission(this, permissionId) != PackageManager.PERMISSION_GRANTED) {
            // You can directly ask for the permission with the following call.
            ActivityCompat.requestPermissions(this, new String[]{permissionId}, 0);
        } else {
            // Permission was already granted before
            finishWithResult(100);
        }
    }

    public final void finishWithResult(int i) {
        ResultReceiver resultReceiver = getResultReceiver();
        // Each call path reaches here only after onCreate has found a non-null receiver.
        resultReceiver.send(i, null);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ResultReceiver resultReceiver = getResultReceiver();

        if (resultReceiver != null) {
            Bundle bundle2 = getIntent().getExtras();
            String permissionId = null;
            if (bundle2 != null && bundle2.containsKey("permissionId")) {
                permissionId = bundle2.getString("permissionId");
            }

            // For example, a permissionId of CAMERA passes, while an unlisted permission or a
            // missing extra is answered with 103 and the activity closes without asking the
            // system.
            if (permissionId == null || !Arrays.asList(allowedPermissions).contains(permissionId)) {
                finishWithResult(103);
                return;
            }

            requestPermission(permissionId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        int res = 0;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            res = 100;
        } else if (permission.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
            res = 101;
        } else {
            res = 102;
        }

        finishWithResult(res);
    }
}
