package com.talrolio.mobile.bank.atm;

import android.os.Handler;

import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;

/**
 * Location permission callback. Each result sets the static flags at once and finishes its work on
 * a Handler after 100 ms.
 */
class AtmMapFragment$11 implements PermissionListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$11(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onPermissionGranted(final PermissionConstant.Permissions requestedPermission) {
        AtmMapFragment.permissionJustGranted = true;
        AtmMapFragment.locationDenied = false;
        // new Handler() binds to the calling thread's Looper, so that thread must have one.
        new Handler().postDelayed(new AtmMapFragment$11$1(this), 100L);
    }

    @Override
    public void onPermissionDenied(final PermissionConstant.Permissions requestedPermission) {
        AtmMapFragment.permissionJustGranted = false;
        AtmMapFragment.locationDenied = true;
        new Handler().postDelayed(new AtmMapFragment$11$2(this), 100L);
    }
}
