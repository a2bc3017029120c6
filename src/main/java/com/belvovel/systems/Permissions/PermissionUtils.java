package com.belvovel.systems.Permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Asks Android for runtime permissions and reports the outcome to the activity, which must
 * implement PermissionResultCallback.
 */
public class PermissionUtils {

    private Activity current_activity;
    private PermissionResultCallback permissionResultCallback;

    public PermissionUtils(Activity activity) {
        this.current_activity = activity;
        this.permissionResultCallback = (PermissionResultCallback) activity;
    }

    /**
     * Requests those of the permissions not yet granted. If Android says an explanation is due,
     * dialog_content is shown first. When all are already granted, PermissionGranted is reported
     * at once.
     */
    public void check_permission(ArrayList<String> permissions, String dialog_content, final int request_code) {
        final ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission)) {
                    showRationale = true;
                }
            }
        }

        if (listPermissionsNeeded.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
        } else if (showRationale) {
            new AlertDialog.Builder(current_activity)
                    .setMessage(dialog_content)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(current_activity,
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), request_code);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(current_activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), request_code);
        }
    }

    /**
     * Reports the answer: all granted, some granted, none granted but Android will ask again, or
     * none granted and Android will not ask again. An interrupted request (empty results) reports
     * nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> pending = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                pending.add(permissions[i]);
            }
        }

        if (pending.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode);
        } else if (!granted.isEmpty()) {
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
        } else {
            boolean askAgain = false;
            for (String permission : pending) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission)) {
                    askAgain = true;
                }
            }
            if (askAgain) {
                permissionResultCallback.PermissionDenied(requestCode);
            } else {
                permissionResultCallback.NeverAskAgain(requestCode);
            }
        }
    }
}
