package com.talrolio.mobile.bank.framework;

import com.talrolio.mobile.bank.deposit.ui.CheckDepositCaptureActivityTablet;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;

/**
 * This is a permission listener that resumes check capture once the permission is granted. The
 * key, count and tablet capture activity are fixed when it is constructed.
 */
final class BankConductorCaptureActivityPermissionListener implements PermissionListener {

    final String key;
    final int count;
    final CheckDepositCaptureActivityTablet captureActivity;

    /**
     * C'tor
     * @param key
     *            Key passed on once the permission is granted
     * @param count
     *            Count passed on once the permission is granted
     * @param captureActivity
     *            Capture activity passed on once the permission is granted
     */
    BankConductorCaptureActivityPermissionListener(final String key,
            final int count, final CheckDepositCaptureActivityTablet captureActivity) {
        this.key = key;
        this.count = count;
        this.captureActivity = captureActivity;
    }

    @Override
    public void onPermissionGranted(final PermissionConstant.Permissions permission) {
        // The three values are passed on exactly as they were captured, with no check here.
        BankConductor.continueCapture(key, count, captureActivity);
    }

    @Override
    public void onPermissionDenied(final PermissionConstant.Permissions permission) {
    }
}
