package com.talrolio.mobile.common.nav;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the dialog it shows (progress or alert), the error label and fields
 * that error handlers write to, and the fragment shown in its content frame (getContentFrameId).
 */
public class DiscoverBaseActivity extends AppCompatActivity implements AlertDialogParent, ErrorHandlerUi {

	/** The dialog shown now: the progress dialog or the last alert. */
	private AlertDialog dialog;

	/** The fragment last made visible. */
	protected Fragment mCurrentFragment;

	/** The status code of the last error shown. */
	private int lastError;

	/**
	 * @return this screen, as the context that error handlers and dialogs use
	 */
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	/** Dismisses the dialog shown, if any. */
	@Override
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Shows the progress dialog in place of any other.
	 *
	 * @param cancelable whether the user can cancel it (then onCancelProgressDialog is called)
	 */
	@Override
	public void startProgressDialog(final boolean cancelable) {
		closeDialog();
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.cmn_loading));
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface d) {
				onCancelProgressDialog();
			}
		});
		dialog = progress;
		progress.show();
	}

	/** Called when the user cancels the progress dialog. */
	public void onCancelProgressDialog() {
		dialog = null;
	}

	/** Shows the progress dialog, which the user can't cancel, over the screen. */
	public void showLoadingLayer() {
		startProgressDialog(false);
	}

	/** Shows an alert in place of any other dialog; it becomes the modal manager's active modal. */
	public void showCustomAlert(final AlertDialog alert) {
		closeDialog();
		dialog = alert;
		DiscoverModalManager.setActiveModal(alert);
		alert.show();
	}

	public void showOneButtonAlert(final int titleId, final int messageId, final int buttonId) {
		showDynamicOneButtonAlert(titleId, getString(messageId), buttonId);
	}

	public void showDynamicOneButtonAlert(final int titleId, final String message, final int buttonId) {
		showCustomAlert(new AlertDialog.Builder(this).setTitle(titleId).setMessage(message)
				.setPositiveButton(buttonId, null).create());
	}

	public int getLastError() {
		return lastError;
	}

	public void setLastError(final int lastError) {
		this.lastError = lastError;
	}

	/** @return the error handler of the screen's app; the card and bank screens name theirs */
	public ErrorHandler getErrorHandler() {
		return null;
	}

	/** @return the label where inline errors show; none on a screen that has no form */
	@Override
	public TextView getErrorLabel() {
		return null;
	}

	/** @return the input fields that an inline error marks */
	@Override
	public List<EditText> getInputFields() {
		return new ArrayList<EditText>();
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	public void setCurrentFragment(final Fragment fragment) {
		mCurrentFragment = fragment;
	}

	/** @return the fragment shown (once back takes one away, the one in front again), when it is one of the app's screens, else null */
	public BaseFragment getCurrentContentFragment() {
		if (mCurrentFragment != null && (mCurrentFragment.isRemoving() || mCurrentFragment.getFragmentManager() == null)) {
			mCurrentFragment = getSupportFragmentManager().findFragmentById(getContentFrameId());
		}
		return mCurrentFragment instanceof BaseFragment ? (BaseFragment) mCurrentFragment : null;
	}

	public void makeFragmentVisible(final Fragment fragment) {
		makeFragmentVisible(fragment, true);
	}

	public void makeFragmentVisible(final Fragment fragment, final boolean addToHistory) {
		makeFragmentVisible(fragment, addToHistory, false);
	}

	/**
	 * Shows the fragment in the content frame, tagged with its class's simple name.
	 *
	 * @param addToHistory whether back returns to the fragment shown before
	 * @param animate whether the change fades
	 */
	public void makeFragmentVisible(final Fragment fragment, final boolean addToHistory, final boolean animate) {
		final String tag = fragment.getClass().getSimpleName();
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(getContentFrameId(), fragment, tag);
		if (animate) {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		if (addToHistory) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
		mCurrentFragment = fragment;
	}

	/** @return the frame that shows the screens: navigation_content, else the whole content */
	protected int getContentFrameId() {
		return findViewById(R.id.navigation_content) != null ? R.id.navigation_content : android.R.id.content;
	}

	/** Ends the session and returns to the sign-in screen. */
	public void logout() {
		closeDialog();
		Globals.setLoggedIn(false);
		Globals.setCurrentUser(null);
		startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/** who asked for the permission being requested, told of the answer */
	private com.talrolio.mobile.common.permission.listener.PermissionListener permissionListener;

	/**
	 * Tells the listener at once when the app holds the permission; else asks the user for it,
	 * first explaining why with the message when the user has refused it before.
	 */
	public void checkPermission(final com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions permission,
			final String message, final com.talrolio.mobile.common.permission.listener.PermissionListener listener) {
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				permission.toString()) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			listener.onPermissionGranted(permission);
			return;
		}
		permissionListener = listener;
		if (message != null && android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
				permission.toString())) {
			new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							requestPermission(permission);
						}
					}).show();
		} else {
			requestPermission(permission);
		}
	}

	private void requestPermission(final com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions permission) {
		android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { permission.toString() },
				permission.getRequestCode());
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionListener == null) {
			return;
		}
		for (final com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions permission : com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions
				.values()) {
			if (permission.getRequestCode() == requestCode) {
				final com.talrolio.mobile.common.permission.listener.PermissionListener listener = permissionListener;
				permissionListener = null;
				if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
					listener.onPermissionGranted(permission);
				} else {
					listener.onPermissionDenied(permission);
				}
			}
		}
	}
}
