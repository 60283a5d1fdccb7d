package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * The app's launcher intent for the native app's launcher activity. As in a new process, play
	 * services reads the manifest's version again: it keeps its first read for good, and an earlier
	 * test's background thread could have made that read while the app was not installed.
	 */
	public static Intent nativeLauncher() {
		try {
			final java.lang.reflect.Field read = Class.forName("com.google.android.gms.common.internal.zzag").getDeclaredField("zzb");
			read.setAccessible(true);
			read.setBoolean(null, false);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (final ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			if (info.activityInfo.name.startsWith("com.talrolio.")) {
				return launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		throw new AssertionError("the native app has no launcher");
	}

	@Test
	public void launcherShowsTheSignInFields() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DiscoverApplication);
		final Intent launcher = nativeLauncher();
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		assertSame(activity, DiscoverActivityManager.getActiveActivity());

		final EditText userId = (EditText) activity.findViewById(R.id.login_user_id);
		final EditText password = (EditText) activity.findViewById(R.id.login_password);
		assertEquals(View.VISIBLE, userId.getVisibility());
		assertEquals("User ID", userId.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertEquals("Card", ((RadioButton) activity.findViewById(R.id.login_card_toggle)).getText().toString());
		assertEquals("Bank", ((RadioButton) activity.findViewById(R.id.login_bank_toggle)).getText().toString());

		// Signing in with empty fields asks for them on the screen's error label.
		final Button login = (Button) activity.findViewById(R.id.login_button);
		assertTrue(login.performClick());
		final TextView error = activity.getErrorLabel();
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(activity.getString(R.string.login_fields_required), error.getText().toString());
	}
}
