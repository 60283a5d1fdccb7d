/*
 * Dialog button handler: it runs DialogHelper.onConfirm with the context given at construction,
 * then dismisses the dialog.
 */
package analytics.events2;

import android.content.Context;
import android.content.DialogInterface;

class CancelAlarmsClickListener implements DialogInterface.OnClickListener {

    final Context context;

    CancelAlarmsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.onConfirm(context);
        dialog.dismiss();
    }
}
