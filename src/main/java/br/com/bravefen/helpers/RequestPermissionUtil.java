/*
 * Checks and requests Android runtime permissions and leads the user to turn on the app's
 * notification listener. allPermissions gathers the missing permissions of the chosen groups into
 * one request with code 1. For the phone group it then reads the secure setting of enabled
 * listeners and shows a dialog whose confirm button opens the listener settings screen.
 * checkPermissions only reports state, testing the one group picked by a fixed precedence, and
 * cameraPermissions makes a narrower request for storage and camera.
 */
package br.com.bravefen.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bravefen.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionUtil {

    /**
     * Created on the first getInstance call and reused after that; the class has only static
     * fields, so the shared instance carries no state between calls.
     */
    private static RequestPermissionUtil instance;
    /**
     * Action of the system screen where the user turns notification listeners on;
     * goToNotificationSettings starts it.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS
            = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Secure settings key whose value isNotificationServiceEnabled splits on colons and parses
     * each part as a flattened ComponentName.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static RequestPermissionUtil getInstance() {

        if (instance == null) {
            instance = new RequestPermissionUtil();
        }

        return instance;
    }

    /**
     * Each flag adds its group only where a permission of that group is not granted. Below API 23
     * nothing is requested, because such permissions are granted at install there, but the
     * listener check at the end still runs whenever isPhone is set.
     */
    public void allPermissions(AppCompatActivity activity, boolean isLocation, boolean isStorage, boolean isPhone, boolean isCamera, boolean isBootCompleted) {

        List<String> permissionsList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int accessFineLocation = ContextCompat.checkSelfPermission(activity,
                    "android.permission.ACCESS_FINE_LOCATION");
            int accessCoarseLocation = ContextCompat.checkSelfPermission(activity,
                    "android.permission.ACCESS_COARSE_LOCATION");
            int writeExternalStorage = ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_PHONE_STATE");
            int readCallsPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_CALL_LOG");
            int outgoingCallsPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.PROCESS_OUTGOING_CALLS");
            int contactsPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_CONTACTS");
            int smsPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_SMS");
            int cameraPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.CAMERA");
            int bootCompleted = ContextCompat.checkSelfPermission(activity,
                    "android.permission.RECEIVE_BOOT_COMPLETED");
            int bindNotificationListenerService = ContextCompat.checkSelfPermission(activity,
                    "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");

            if (isLocation) {
                // If either location permission is missing, both are added: with coarse granted
                // and fine denied, the request still lists both.
                if (accessFineLocation != PackageManager.PERMISSION_GRANTED
                        || accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.ACCESS_COARSE_LOCATION");
                    permissionsList.add("android.permission.ACCESS_FINE_LOCATION");
                }
            }

            if (isStorage) {
                if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }

            if (isPhone) {

                if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.READ_PHONE_STATE");
                }

                if (outgoingCallsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.PROCESS_OUTGOING_CALLS");
                }

                if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.READ_CONTACTS");
                }

                if (readCallsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.READ_CALL_LOG");
                }

                // RECEIVE_SMS goes into the request together with READ_SMS, but only READ_SMS is
                // checked, so RECEIVE_SMS is asked for only when READ_SMS is not granted.
                if (smsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.READ_SMS");
                    permissionsList.add("android.permission.RECEIVE_SMS");
                }

                // Whenever this check is not granted, both entries are added, RECEIVE_WAP_PUSH
                // included.
                if (bindNotificationListenerService != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.RECEIVE_WAP_PUSH");
                    permissionsList.add("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
                }
            }

            if (isBootCompleted) {
                if (bootCompleted != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.RECEIVE_BOOT_COMPLETED");
                }
            }

            if (isCamera) {
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add("android.permission.CAMERA");
                }
            }

            // A request is sent only when at least one permission is missing, and all of them go
            // out in one call with request code 1, the code the activity's
            // onRequestPermissionsResult then receives.
            if (permissionsList.size() > 0) {

                ActivityCompat.requestPermissions(activity,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }
        }

        // With isPhone set, this runs on every call, so the dialog appears again each time until a
        // component of this app shows up in the enabled-listener setting.
        if (isPhone && !isNotificationServiceEnabled(activity))
            showNotificationSettings(activity);
    }

    /**
     * On API 23 and up with something missing, the context is cast to Activity, so any other
     * Context throws ClassCastException there. The request uses code 1, the same code as
     * allPermissions, so a result handler cannot tell the two requests apart by code.
     */
    public void cameraPermissions(Context context) {

        List<String> permissionsList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

            if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions((Activity) context,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }

        }

    }

    /**
     * Tests only the first flag that is true, in the order location, storage, phone,
     * bootCompleted, camera, which differs from the parameter order. For example, storage and
     * camera both true checks storage alone. With every flag false it returns true, and all eight
     * lookups run before any flag is looked at.
     */
    public boolean checkPermissions(Context context, boolean location, boolean storage, boolean phone, boolean camera, boolean bootCompleted) {

        int accessFineLocation = ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_FINE_LOCATION");
        int accessCoarseLocation = ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_COARSE_LOCATION");
        int writeExternalStorage = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_PHONE_STATE");
        int contactsPermission = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_CONTACTS");
        int smsPermission = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_SMS");
        int cameraPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        int bootCompletedPermission = ContextCompat.checkSelfPermission(context,
                "android.permission.RECEIVE_BOOT_COMPLETED");

        if (location) {
            return accessFineLocation == PackageManager.PERMISSION_GRANTED &&
                    accessCoarseLocation == PackageManager.PERMISSION_GRANTED;
        } else if (storage) {
            return writeExternalStorage == PackageManager.PERMISSION_GRANTED;
        } else if (phone) {
            // The listener bind permission is the system's to hold, never an app's, so it is not
            // asked here; whether the listener is on is isNotificationServiceEnabled's question.
            return readPhoneStatePermission == PackageManager.PERMISSION_GRANTED &&
                    contactsPermission == PackageManager.PERMISSION_GRANTED &&
                    smsPermission == PackageManager.PERMISSION_GRANTED;
        } else if (bootCompleted) {
            return bootCompletedPermission == PackageManager.PERMISSION_GRANTED;
        } else if (camera) {
            return cameraPermission == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    /**
     * Only shows the explanation; the settings screen opens when the user confirms in the dialog.
     */
    public void showNotificationSettings(AppCompatActivity activity) {
        MaterialDialog materialDialog = buildNotificationServiceAlertDialog(activity);
        materialDialog.show();
    }

    /**
     * The dialog's confirm handler calls this with the same context the dialog was built from.
     */
    public void goToNotificationSettings(Context context) {
        Intent i = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        context.startActivity(i);
    }

    /**
     * Matches by package only, so any listener component of this app counts. A null or empty
     * setting gives false, and entries that fail to parse are skipped: with package com.b, the
     * value com.a/.X:com.b/.Y returns true on its second entry.
     */
    private boolean isNotificationServiceEnabled(AppCompatActivity activity) {
        String pkgName = activity.getPackageName();
        final String flat = Settings.Secure.getString(activity.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Confirm calls goToNotificationSettings with this same context, and cancel has no handler
     * attached.
     */
    private MaterialDialog buildNotificationServiceAlertDialog(@NonNull Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.notification_listener_service)
                .content(R.string.notification_listener_service_explanation)
                .positiveText(context.getString(R.string.confirm))
                .onPositive(((dialog1, which) -> goToNotificationSettings(context)))
                .negativeText(context.getString(R.string.cancel))
                .build();
    }
}
