package co.ralbevio.mobile.push.sdk.api;

import android.app.Application;

/**
 * The Application base of apps that use the push SDK.
 */
public class MceApplication extends Application {
}
