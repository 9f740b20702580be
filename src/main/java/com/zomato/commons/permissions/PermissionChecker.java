/*
 * Each check is a one-line forward to the inherited request method for the same permission, so it
 * has that method's side effects and result.
 */
package com.zomato.commons.permissions;

import android.app.Activity;

import com.zomato.permissions.PermissionHelper;

/**
 * {@link PermissionHelper} under the name the restaurant page asks through: each check is true
 * when the permission can be used now, and otherwise asks for it.
 */
public class PermissionChecker extends PermissionHelper {

    public static boolean hasCameraPermission(Activity activity) {
        return requestCameraPermission(activity);
    }

    public static boolean hasStoragePermission(Activity activity) {
        return requestStoragePermission(activity);
    }
}
