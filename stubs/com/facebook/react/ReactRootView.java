// Stand-in for React Native's root view. JavaScript draws nothing here: the view starts the host
// (its context and modules) and shows the name of the JavaScript component it would run.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        reactInstanceManager.createReactContextInBackground();
        TextView component = new TextView(getContext());
        component.setText(moduleName);
        component.setGravity(Gravity.CENTER);
        addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void unmountReactApplication() {
        removeAllViews();
    }
}
