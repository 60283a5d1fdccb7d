/*
 * Receives the fragment to highlight as the selected one.
 */
package com.talrolio.mobile.common.nav.listener;

import android.support.v4.app.Fragment;

public interface LHNHighlightingListener {
    void highlightFragment(Fragment selected);
}
