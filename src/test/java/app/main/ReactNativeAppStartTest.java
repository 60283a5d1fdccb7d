package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.mellenix.mobile.MainApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.exception.f015760d5;

/**
 * Starts the React Native app as Android does, MainApplication then its launcher MainActivity,
 * saves the screen (target/reactnative-start.png), prints the texts shown and the modules the host
 * registered with their methods, and calls one when -Drn.call=Module.method (with -Drn.args, a JSON
 * array) is given: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactNativeAppStartTest {

    @Test
    public void startsFromTheLauncherWithEveryPackageRegistered() throws Exception {
        // the device's id, which a device has (the passcode's and quick view's tokens are keyed to it);
        // a device answers it in System's settings too, as a setting moved to Secure
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/reactnative-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts shown: " + texts);

        ReactInstanceManager host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        for (String module : host.getModuleNames()) {
            System.out.println("Module " + module + ": " + host.getMethodNames(module));
        }
        String call = System.getProperty("rn.call");
        if (call != null && !call.isEmpty()) {
            JSONArray args = new JSONArray(System.getProperty("rn.args", "[]"));
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) values[i] = args.isNull(i) ? null : args.get(i);
            JSReply reply = host.callMethod(call.substring(0, call.indexOf('.')), call.substring(call.indexOf('.') + 1), values);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println(call + " -> " + reply);
        }

        assertTrue(texts.contains("MelleNix"));
        assertTrue(host.getModuleNames().containsAll(List.of("ReactNativePlatform", "RNDeviceUtils", "PasscodeUtils", "AdobeTargetModuleAndroid", "SessionNotificationAndroid")));
        assertTrue(f015760d5.getRegisteredExtensions().size() > 1);
        assertTrue(host.getCurrentReactContext().getJSCalls().toString().contains("emit [nativeSessionRefresh"));
    }

    @Test
    public void aNotificationTapReachesJavaScriptOnlyWithItsExtras() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactInstanceManager host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();

        controller.newIntent(new Intent().putExtra("pageCode", "linktomessaging"));
        assertEquals(0, count(host, "onAndroidNotificationTapped"));
        controller.newIntent(new Intent().putExtra("isFromNotification", true).putExtra("pageCode", "linktomessaging"));
        assertEquals(1, count(host, "onAndroidNotificationTapped"));
        assertTrue(host.getCurrentReactContext().getJSCalls().toString().contains("pageCode=linktomessaging"));
    }

    @Test
    public void storedFingerprintPasscodesGoOnResumeWhenAskedAndNoFingerprintCanBeUsed() {
        app.network.SharedPrefManager prefs = app.network.SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        prefs.putString("CARDfingerprint_pass", "sealed");
        lib.mobile.app.core.shared.FingerprintFlags.clearPending = true;
        try {
            biometrics.setCanAuthenticate(true);
            controller.pause().resume();
            assertEquals("sealed", prefs.getString("CARDfingerprint_pass", null));
            biometrics.setCanAuthenticate(false);
            controller.pause().resume();
            assertEquals(null, prefs.getString("CARDfingerprint_pass", null));
        } finally {
            lib.mobile.app.core.shared.FingerprintFlags.clearPending = false;
        }
    }

    private static int count(ReactInstanceManager host, String event) {
        int n = 0;
        for (String call : host.getCurrentReactContext().getJSCalls()) if (call.contains("emit [" + event)) n++;
        return n;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
