package com.talrolio.mobile.common.permission.listener;

import com.talrolio.mobile.common.permission.utils.PermissionConstant;

/**
 * PermissionListener provides various callbacks, when user
 * permission to a feature is permitted or denied.
 */
public interface PermissionListener {

    /**
     * On permission granted callback.
     *
     * @param permissions the permissions
     */
    void onPermissionGranted(PermissionConstant.Permissions permissions);


    /**
     * On permission denied callback.
     *
     * @param permissions the permissions
     */
    void onPermissionDenied(PermissionConstant.Permissions permissions);
}
