/*
 * Provider whose onCreate first runs ProviderInitHook, then calls FreshchatInitializer.init with
 * the application context when a context is available, and always returns true.
 */
package app.freshchat.init;

import android.app.Application;
import android.content.Context;

import app.bootstrap.ProviderInitHook;

import analytics.events2.BaseContentProvider;
import analytics.events2.Logger;

import brinoria.r960c017c.m21339b33.k95b3d496.ui.FreshchatInitializer;

public class FreshchatInitProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        ProviderInitHook.initFromProvider(this);
        Context context = getContext();
        // getContext can return null at this point, and in that case the initializer is skipped.
        if (context != null) {
            Logger.i("AppStateListener", " OnCreate FreshchatInitProvider");
            FreshchatInitializer.init((Application) context.getApplicationContext());
        }

        return true;
    }
}
