package com.qualevik.sdk.authenticator.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualevik.sdk.authenticator.common.R;

/**
 * Class to control the display of a busy indicator.
 */
public class BusyIndicator
{
	/**
	 * Dialog with no title and a transparent background, showing the spinner and message views
	 * from the busy layout.
	 */
	public static class BusyDialog extends Dialog
	{
		public TextView messageView = null;
		public ProgressBar progressBar;
		
		/**
		 * @param context context used to get the resources
		 */
		public BusyDialog(Context context)
		{
			super(context);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.busy);
			// Clears the window's default background so only the layout's own content is visible.
			getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
			messageView = (TextView)findViewById(R.id.message);
			progressBar = (ProgressBar)findViewById(R.id.progress);
		}
		
		public void hideProgress()
		{
			progressBar.setVisibility(View.GONE);
		}
		
		/**
		 * Sets the message displayed in the busy dialog.
		 * 
		 * @param message the text to display
		 */
		public void setMessage(CharSequence message)
		{
			messageView.setText(message);
		}
	}
	
	/**
	 * Only one busy dialog is tracked at a time. isBusy reports whether this is non-null, not
	 * whether a dialog is actually on screen.
	 */
	public static BusyDialog dialog;
	
	public static BusyDialog getDialog()
	{
		return dialog;
	}
	
	public static BusyDialog setDialog(BusyDialog dialog)
	{
		return (BusyIndicator.dialog = dialog);
	}
	
	/**
	 * Returns TRUE if a busy indicator is being displayed.
	 * 
	 * @return boolean TRUE if a busy indicator is being displayed
	 */
	public static boolean isBusy()
	{
		return dialog != null;
	}
	
	/**
	 * Start display of the busy indicator.  Should be paired with a later call to 
	 * {@link #setNotBusy(Activity)}.
	 * 
	 * @param activity the activity to parent the busy indicator
	 * @param message the message text to display (if NULL just use the default)
	 */
	public static void setBusy(Activity activity, String message)
	{
		setBusy(activity, true, message, true, false);
	}
	
	/**
	 * Supports a set of common customization options for the busy indicator.
	 * 
	 * @param activity the activity to parent the busy indicator
	 * @param isBusy TRUE to show the busy indicator for an operation in progress
	 * @param message message text to display or NULL if not required
	 * @param showSpinner TRUE (default) to show a spinner and FALSE to hide
	 * @param showCancel TRUE to allow the busy indicator to be cancelled (default FALSE)
	 */
	public static void setBusy(Activity activity, boolean isBusy, String message, boolean showSpinner, boolean showCancel)
	{
		try
		{
			if (isBusy)
			{
				// A new busy call replaces the dialog already shown, so repeated setBusy calls
				// never stack dialogs.
				if (dialog != null)
					dialog.dismiss();
				dialog = new BusyDialog(activity);
				if (!showSpinner)
					dialog.hideProgress();
				if (message != null)
					dialog.setMessage(message);
				dialog.setCancelable(showCancel);
				// Cancelling also clears the shared reference, so isBusy returns false afterwards.
				// Cancel can only happen when showCancel was true.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						// Reads the static field rather than the listener's parameter, and does
						// nothing if it is already null.
						if (getDialog() != null)
						{
							getDialog().dismiss();
							setDialog(null);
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
		catch (Exception e)
		{
			// Any failure while building, showing or dismissing drops the reference, so isBusy
			// reports false afterwards.
			dialog = null;
		}
	}
	
	/**
	 * Stops the busy indicator (should pair with earlier
	 * {@link #setBusy(Activity, String)} call).
	 * 
	 * @param activity activity associated with the busy indicator
	 */
	public static void setNotBusy(Activity activity)
	{
		setBusy(activity, false, null, true, false);
	}
}
