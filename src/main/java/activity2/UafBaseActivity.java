package activity2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import callbacks.UafError;
import fido.protocol.AsmIntentKind;
import fido.uaf.client.UafIntentType;
import fido.uaf.client.UafIntents;
import log.FidoLogger;

/**
 * Base of the activities that hand a UAF message to another app (a FIDO UAF client or an ASM)
 * and wait for its answer. Client intents go out with request code 1 and ASM intents with 2, the
 * version codes by which InitialiseSdkActivity routes the answers.
 */
public abstract class UafBaseActivity extends Activity {
    private static final int CLIENT_REQUEST = 1;
    private static final int ASM_REQUEST = 2;

    private UafIntentType clientIntentType;

    /** Called once the other app has answered, with its message or the error it reported. */
    protected abstract void onUafAppCommsComplete(int requestCode, String message, UafError error);

    public void sendUafClientIntent(UafIntentType type, Intent intent, ResolveInfo client) {
        intent.setComponent(new ComponentName(client.activityInfo.packageName, client.activityInfo.name));
        clientIntentType = type;
        startActivityForResult(intent, CLIENT_REQUEST);
    }

    public void sendUafClientIntent(UafIntentType type, Intent intent, String clientPackage) {
        intent.setPackage(clientPackage);
        clientIntentType = type;
        startActivityForResult(intent, CLIENT_REQUEST);
    }

    public void sendUafAsmIntent(AsmIntentKind.AsmOperationType type, Intent intent, String asmPackage) {
        intent.setPackage(asmPackage);
        startActivityForResult(intent, ASM_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            onUafAppCommsComplete(requestCode, null, UafError.USER_CANCELLED);
            return;
        }
        if (requestCode == ASM_REQUEST) {
            onUafAppCommsComplete(requestCode, data.getStringExtra("message"), UafError.NO_ERROR);
            return;
        }
        try {
            UafIntents.checkCancelError(data);
            onUafAppCommsComplete(requestCode, UafIntents.parseClientResponse(clientIntentType, data), UafError.NO_ERROR);
        } catch (UafException e) {
            onUafAppCommsComplete(requestCode, null, e.getError());
        } catch (RuntimeException e) {
            FidoLogger.error("Invalid UAF client response: " + e.getMessage());
            onUafAppCommsComplete(requestCode, null, UafError.UNEXPECTED_ERROR);
        }
    }
}
