/*
 * Callback contract reporting the outcomes of a permission request, each keyed by its request
 * code.
 */
package com.belvovel.systems.Permissions;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int request_code);
    void PartialPermissionGranted(int request_code, ArrayList<String> grantedPermissions);
    void PermissionDenied(int request_code);
    void NeverAskAgain(int request_code);
}
