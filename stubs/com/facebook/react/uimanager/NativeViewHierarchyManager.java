// Stand-in for React Native: finds the native view of a React tag.
package com.facebook.react.uimanager;

import android.view.View;

public interface NativeViewHierarchyManager {
    View resolveView(int tag);
}
