/*
 * Keeps a single static busy dialog that shows an optional message and spinner over a transparent
 * window. setBusy dismisses any tracked dialog, then builds and shows a new one; setNotBusy
 * dismisses it and clears the reference. A user cancel also clears the reference, and isBusy
 * reports only whether a reference is held. Any exception while showing or dismissing is
 * swallowed, and nothing is left tracked.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import sdk.auth.authenticator.common.resources.R;

public class BusyIndicator
{
    /**
     * Null whenever no dialog is tracked; cleared by setNotBusy, by the cancel listener and after
     * any failure.
     */
    private static ProgressDialog2 dialog = null;

    /**
     * A dialog with no title bar whose decor is made transparent, so only the busy layout shows.
     */
    private static class ProgressDialog2 extends Dialog
    {
        ProgressBar progressBar;
        TextView messageView = null;

        public ProgressDialog2(Context context)
        {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.busy);
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            messageView = (TextView) findViewById(R.id.message);
            progressBar = (ProgressBar) findViewById(R.id.progress);
        }

        public void hideProgress()
        {
            progressBar.setVisibility(View.GONE);
        }

        public void setMessage(CharSequence message)
        {
            messageView.setText(message);
        }
    }

    /**
     * Checks the tracked reference, not whether the dialog is still on screen.
     */
    public static boolean isBusy()
    {
        return dialog != null;
    }

    public static void setBusy(Activity activity, String message)
    {
        // Shows the spinner and makes the dialog impossible to cancel.
        setBusy(activity, true, message, true, false);
    }

    public static void setNotBusy(Activity activity)
    {
        setBusy(activity, false, null, true, false);
    }

    public static void setBusy(Activity activity, boolean busy, String message, boolean showProgressSpinner, boolean cancelable)
    {
        try
        {
            if (busy)
            {
                // Dismissing the old dialog first means only one dialog is ever tracked and shown.
                if(dialog != null)
                    dialog.dismiss();

                dialog = new ProgressDialog2(activity);
                if (!showProgressSpinner)
                    dialog.hideProgress();
                if (message != null)
                    dialog.setMessage(message);
                dialog.setCancelable(cancelable);
                // When the dialog is cancelable, a user cancel clears the reference so that isBusy
                // returns false.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

                dialog.show();
            }
            else
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        catch (Exception ex)
        {
            // After any exception the reference is dropped, so a later setBusy starts fresh.
            dialog = null;
        }
    }
}
