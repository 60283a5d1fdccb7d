package com.talrolio.mobile.common.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the native card and bank app from its launcher (DiscoverApplication, then LoginActivity),
 * with the card and bank server stand-in running and chosen in the URL changer, saves the sign-in
 * screen to target/native-start.png and prints the texts it shows:
 * mvn -q test -Dtest=LoginActivityStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityStart {

	@Test
	public void start() throws Exception {
		// the device's id, which a device has (the quick view's stored token is keyed to it); a device
		// answers it in System's settings too, as a setting moved to Secure
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"0123456789abcdef");
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"0123456789abcdef");
		final CardBankServer server = new CardBankServer().start();
		UrlChangerTest.pointAppAt(server.getUrl());
		System.out.println("card and bank server stand-in: " + server.getUrl());
		final LoginActivity activity = Robolectric
				.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher()).setup().visible().get();
		final View root = activity.getWindow().getDecorView();
		final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/native-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("screen: " + activity.getClass().getName() + " (target/native-start.png)");
		print(root);
		server.stop();
	}

	private static void print(final View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			final TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
