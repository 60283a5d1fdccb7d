/*
 * Permission callback that, once permission is granted, resumes BankConductor with the key and
 * count held in its fields; a denial does nothing.
 */
package com.talrolio.mobile.bank.framework;

import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;

final class BankConductorKeyCountPermissionListener implements PermissionListener {

    /**
     * No constructor sets these, so they stay null and zero unless assigned before the grant
     * arrives.
     */
    String key;
    int count;

    @Override
    public void onPermissionGranted(final PermissionConstant.Permissions permission) {
        BankConductor.continueWithPermission(key, count);
    }

    @Override
    public void onPermissionDenied(final PermissionConstant.Permissions permission) {
    }
}
