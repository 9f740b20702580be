package com.zomato.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.zomato.commons.R;

/**
 * Util for Runtime Permissions (Android M+).
 */
public class PermissionHelper {

    /**
     * Whether the device runs below Android M, where runtime permissions are not needed.
     */
    private static boolean isPreMarshmallow() {
        // Below M, install-time grants apply, so every request method returns true at once.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Returns the state of the contacts (accounts) permission.
     */
    public static int getContactsPermissionState(Activity activity) {
        // Returns a PackageManager constant and does not prompt; it has no pre-M or exception
        // guard, unlike the request methods.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Request for contacts permission. If contacts permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     */
    public static boolean requestContactsPermission(Activity activity) {
        // Returns true only when the permission is usable now; false means a snackbar or system
        // prompt was shown instead.
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.GET_ACCOUNTS)) {
                    // The snackbar anchors on the first child of the content frame, so the layout
                    // must have set a ViewGroup as its root view.
                    Snackbar.make((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                            R.string.permission_contacts_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new ContactsPermissionClickListener(activity)).show();
                } else {
                    // Register callback in activity's onRequestPermissionsResult method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.GET_ACCOUNTS},
                            2);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing content child, reads as not granted.
            return false;
        }

        return true;
    }

    /**
     * Request for location permission. If location permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     */
    public static boolean requestLocationPermission(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Shown only after an earlier denial; the snackbar stays until dismissed
                    // because its length is indefinite.
                    Snackbar.make(
                            (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                            R.string.permission_location_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new LocationActivityClickListener(activity)).show();
                } else {
                    // Register callback in activity's onRequestPermissionsResult method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            3);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the state of the fine location permission, or -1 if the check fails.
     */
    public static int getFineLocationPermissionState(Activity activity) {
        try {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is returned only when the check throws, so it differs from both granted and denied.
        return -1;
    }

    /**
     * Request for storage permission. If storage permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     */
    public static boolean requestStoragePermission(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            int readPermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .READ_EXTERNAL_STORAGE);
            int writePermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            // Read and write are handled as a pair: either one missing triggers a request for
            // both.
            if (readPermissionState != PackageManager.PERMISSION_GRANTED ||
                    writePermissionState != PackageManager.PERMISSION_GRANTED) {
                // A rationale for either permission is enough to show the snackbar rather than
                // prompting directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(
                            (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                            R.string.permission_storage_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new StorageActivityClickListener(activity)).show();
                } else {
                    // Register callback in activity's onRequestPermissionsResult method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Check whether camera, read and write external storage permissions are all granted.
     */
    public static boolean hasCameraAndStoragePermissions(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            int cameraPermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .CAMERA);
            int readPermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .READ_EXTERNAL_STORAGE);
            int writePermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            if (cameraPermissionState != PackageManager.PERMISSION_GRANTED ||
                    readPermissionState != PackageManager.PERMISSION_GRANTED ||
                    writePermissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Request for camera permission. If camera permission is already available, will skip asking
     * again.
     */
    public static boolean requestCameraPermission(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        // Not wrapped in try, so a missing content child or cast failure is thrown to the caller.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                .CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                Snackbar.make(
                        (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                        R.string.permission_camera_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                        new CameraActivityClickListener(activity)).show();
            } else {
                // Register callback in activity's onRequestPermissionsResult method.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        4);
            }
            return false;
        }

        return true;
    }

    /**
     * Request for both camera and read external storage permissions.
     */
    public static boolean requestCameraAndStoragePermissions(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        int cameraPermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                .CAMERA);
        int readPermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission
                .READ_EXTERNAL_STORAGE);
        // No rationale step here; the prompt goes straight to the system for camera and read
        // storage.
        if (cameraPermissionState != PackageManager.PERMISSION_GRANTED ||
                readPermissionState != PackageManager.PERMISSION_GRANTED) {
            // Register callback in activity's onRequestPermissionsResult method.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    7);
            return false;
        }

        return true;
    }

    /**
     * Request for call permission. If call permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     */
    public static boolean requestCallPhonePermission(Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CALL_PHONE)) {
                // Unlike the other methods, here only the snackbar and request calls are guarded;
                // a bad layout still throws from the lookup and cast.
                View view = activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) view;
                viewGroup = (ViewGroup) viewGroup.getChildAt(0);

                // Failures while showing are swallowed and the method still returns false.
                try {
                    Snackbar.make(viewGroup,
                            R.string.permission_phone_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new CallPhoneActivityClickListener(activity)).show();
                } catch (Throwable e) {
                    //ignore
                }
            } else {
                try {
                    // Register callback in activity's onRequestPermissionsResult method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            6);
                } catch (Throwable e) {
                    //ignore
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Build rationale dialog for re-requesting permission. The given listener is set on the
     * negative button.
     *
     * @param permission  String permission value
     * @param requestCode request code
     * @return Instance of AlertDialog builder, or null if no rationale should be shown.
     */
    @Deprecated
    private static AlertDialog.Builder buildRationaleDialog(Activity activity, String permission, int requestCode,
                                                            DialogInterface.OnClickListener negativeClickListener,
                                                            boolean neverAskAgain) {
        // If no rationale is due the builder is null; the never-ask-again dialog is only shown
        // when the caller says so.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (neverAskAgain) {
                // Passing null means the settings listener gets no callback.
                showNeverAskAgainDialog(activity, null);
            }
            return null;
        }
        // Not cancelable, so the user must choose a button; positive re-requests the permission.
        return new AlertDialog.Builder(activity)
                .setTitle(getPermissionTitle(activity, permission))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.permission_dialog_positive), new PermissionDialogListener(activity, permission, requestCode))
                .setNegativeButton(activity.getString(R.string.permission_dialog_negative), negativeClickListener);
    }

    private static AlertDialog.Builder buildCallbackDialog(Activity activity, String permission, int requestCode,
                                                           boolean neverAskAgain, RationaleDialogCallback callback) {
        AlertDialog.Builder builder;
        // Same rule as the legacy builder, but the callback reaches both buttons and the settings
        // dialog.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (neverAskAgain) {
                showNeverAskAgainDialog(activity, callback);
            }
            builder = null;
        } else {
            builder = new AlertDialog.Builder(activity)
                    .setTitle(getPermissionTitle(activity, permission))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.permission_dialog_positive), new PositiveDialogListener(activity, permission, requestCode, callback))
                    .setNegativeButton(activity.getString(R.string.permission_dialog_negative), new NegativeDialogListener(callback));
        }
        return builder;
    }

    /**
     * Single button sending the user to settings, with the callback handed to that listener.
     */
    private static void showNeverAskAgainDialog(Activity activity, RationaleDialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.permission_dialog_neveragain_message))
                .setPositiveButton(activity.getString(R.string.permission_dialog_gotosettings), new GoToSettingsDialogListener(activity, callback))
                .show();
    }

    /**
     * Launch a rationale dialog to give more information on permission and ask again.
     * If no rationale dialog is shown, the given listener is invoked directly.
     *
     * @param permission  String permission value
     * @param requestCode request code
     */
    @Deprecated
    public static void showLegacyRationaleDialog(Activity activity, String permission, int requestCode,
                                                 boolean neverAskAgain, DialogInterface.OnClickListener negativeClickListener) {
        // With no dialog, the negative listener is called straight away with a null dialog and
        // BUTTON_POSITIVE as which.
        AlertDialog.Builder builder = buildRationaleDialog(activity, permission, requestCode, negativeClickListener, neverAskAgain);
        if (builder != null) {
            builder.setMessage(getPermissionMessage(activity, permission)).create().show();
        } else if (negativeClickListener != null) {
            negativeClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Deprecated
    public static void showMessageRationaleDialog(Activity activity, String permission, String message,
                                                  int requestCode, boolean neverAskAgain, DialogInterface.OnClickListener negativeClickListener) {
        // Same as the legacy variant but with a message given by the caller instead of one looked
        // up by permission.
        AlertDialog.Builder builder = buildRationaleDialog(activity, permission, requestCode, negativeClickListener, neverAskAgain);
        if (builder != null) {
            builder.setMessage(message).create().show();
        } else if (negativeClickListener != null) {
            negativeClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * showCrossPromotion is not read; when no dialog is built, the callback is only reached
     * through the settings dialog.
     */
    public static void showRationaleDialog(Activity activity, String permission, int requestCode,
                                           boolean neverAskAgain, boolean showCrossPromotion, RationaleDialogCallback callback) {
        AlertDialog.Builder builder = buildCallbackDialog(activity, permission, requestCode, neverAskAgain, callback);
        if (builder != null) {
            builder.setMessage(getPermissionMessage(activity, permission))
                    .create().show();
        }
    }

    /**
     * Permissions not listed, including WRITE_EXTERNAL_STORAGE, give an empty title.
     */
    private static String getPermissionTitle(Context context, String permission) {
        String title = "";
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = context.getString(R.string.permission_location_title);
                break;
            case Manifest.permission.CAMERA:
                title = context.getString(R.string.permission_camera_title);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = context.getString(R.string.permission_storage_title);
                break;
            case Manifest.permission.CALL_PHONE:
                title = context.getString(R.string.permission_phone_title);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                title = context.getString(R.string.permission_contacts_title);
                break;
            case Manifest.permission.RECEIVE_SMS:
                title = context.getString(R.string.permission_sms_title);
                break;
        }
        return title;
    }

    /**
     * Permissions not listed give an empty message, so the dialog shows no body text.
     */
    private static String getPermissionMessage(Context context, String permission) {
        String message = "";
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = context.getString(R.string.permission_location_message);
                break;
            case Manifest.permission.CAMERA:
                message = context.getString(R.string.permission_camera_message);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                message = context.getString(R.string.permission_storage_message);
                break;
            case Manifest.permission.CALL_PHONE:
                message = context.getString(R.string.permission_phone_message);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                message = context.getString(R.string.permission_contacts_message);
                break;
            case Manifest.permission.RECEIVE_SMS:
                message = context.getString(R.string.permission_sms_message);
                break;
        }
        return message;
    }

    /**
     * Request for SMS permission. If SMS permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     * <p/>
     * This variant accepts a Snackbar instance from the calling fragment.
     * If the permission is rejected, the existing snackbar is updated with a button to retry
     * asking.
     * If no snackbar is provided, a new one is instantiated.
     *
     * @param fragment Caller fragment instance
     * @param snackbar Fragment snackbar instance, may be null
     */
    public static boolean requestSmsPermission(Fragment fragment, Snackbar snackbar) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            // fragment.getActivity() must be attached; a null activity throws here and the catch
            // returns false.
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest
                    .permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                if (FragmentCompat.shouldShowRequestPermissionRationale(fragment,
                        Manifest.permission.RECEIVE_SMS)) {
                    // With no snackbar given, a new one is made on the activity's content root.
                    if (snackbar == null) {
                        Snackbar.make((ViewGroup) ((ViewGroup) fragment.getActivity().findViewById(android
                                .R.id.content)).getChildAt(0),
                                R.string.permission_sms_rationale,
                                Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                                new SmsFragmentClickListener(fragment)).show();
                    } else {
                        // A snackbar the caller passed in is reused, with its text and action
                        // replaced.
                        snackbar.setText(R.string.permission_sms_rationale);
                        snackbar.setAction(android.R.string.ok, new SmsFragmentRetryListener(fragment));
                        snackbar.show();
                    }
                } else {
                    // Register callback in fragment's onRequestPermissionsResult method.
                    FragmentCompat.requestPermissions(fragment,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            1);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Request for location permission. If location permission is already available, will skip asking
     * again. If the permission was asked in the past and rejected, then a snackbar with an option
     * to opt again will be inflated.
     */
    public static boolean requestFragmentLocationPermission(Fragment fragment) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (FragmentCompat.shouldShowRequestPermissionRationale(fragment,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Snackbar.make((ViewGroup) ((ViewGroup) fragment.getActivity().findViewById(android.R.id.content)).getChildAt(0),
                            R.string.permission_location_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new LocationFragmentClickListener(fragment)).show();
                } else {
                    // Register callback in fragment's onRequestPermissionsResult method.
                    FragmentCompat.requestPermissions(fragment,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            3);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Fragment version of the call phone request, using code 6, with failures treated as not
     * granted.
     */
    public static boolean requestFragmentCallPhonePermission(Fragment fragment) {
        if (isPreMarshmallow()) {
            return true;
        }

        try {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission
                    .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (FragmentCompat.shouldShowRequestPermissionRationale(fragment,
                        Manifest.permission.CALL_PHONE)) {
                    Snackbar.make((ViewGroup) ((ViewGroup) fragment.getActivity().findViewById(android.R.id.content)).getChildAt(0),
                            R.string.permission_phone_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                            new CallPhoneFragmentClickListener(fragment)).show();
                } else {
                    // Register callback in fragment's onRequestPermissionsResult method.
                    FragmentCompat.requestPermissions(fragment,
                            new String[]{Manifest.permission.CALL_PHONE},
                            6);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static int getAccountsPermissionStatus(Activity activity) {
        return getContactsPermissionState(activity);
    }

    public static boolean checkAccountsPermission(Activity activity) {
        return requestContactsPermission(activity);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return requestStoragePermission(activity);
    }

    public static boolean checkCallPermission(Fragment fragment) {
        return requestFragmentCallPhonePermission(fragment);
    }

    @Deprecated
    public static void showPermissionRationale(Activity activity, String permission, int requestCode,
                                               boolean neverAskAgain, DialogInterface.OnClickListener negativeClickListener) {
        showLegacyRationaleDialog(activity, permission, requestCode, neverAskAgain, negativeClickListener);
    }

    @Deprecated
    public static void buildCallbackDialog(Activity activity, String permission, int requestCode,
                                           boolean neverAskAgain, DialogInterface.OnClickListener negativeClickListener) {
        showLegacyRationaleDialog(activity, permission, requestCode, neverAskAgain, negativeClickListener);
    }
}
