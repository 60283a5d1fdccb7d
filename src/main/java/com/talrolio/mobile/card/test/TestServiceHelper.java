/*
 * Contract to build arguments for a test name, create a fragment from a class name string, and
 * navigate to a named destination.
 */
package com.talrolio.mobile.card.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface TestServiceHelper {
    Bundle buildArguments(String testName);
    Fragment createFragment(String fragmentClass);
    void navigateTo(String destination);
}
