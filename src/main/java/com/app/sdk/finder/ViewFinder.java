package com.app.sdk.finder;

import android.view.View;

import app.event.info.PluginViewTree;

/**
 * Finds the view that a plugin's view tree stands for.
 */
public interface ViewFinder {
    View findView(PluginViewTree pluginView);

    boolean isAvailable();
}
