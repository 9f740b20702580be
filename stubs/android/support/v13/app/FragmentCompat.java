/*
 * Stand-in for support-v13's FragmentCompat (support-v13 is not served by Maven Central): on
 * the platforms this app runs on, the platform Fragment asks for permissions itself.
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

    /** Receives the answer to a permission request made through a platform Fragment. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Unlike support-v13, which checks permissions itself below API 23, this always asks the
        // Fragment.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
