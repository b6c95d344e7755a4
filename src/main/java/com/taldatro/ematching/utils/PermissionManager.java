/*
 * Checks runtime permissions and, on API 23 or later, shows a dialog that cannot be dismissed by
 * cancelling when any permission is missing. The dialog's OK button then requests the permissions
 * from the given activity or fragment. Both public overloads pass through to the three-host
 * method, leaving the other host null. The request's result reaches the host's
 * onRequestPermissionsResult, where hasGrantedPermissions can check the grant array.
 */
package com.taldatro.ematching.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taldatro.ematching.R;

public class PermissionManager {

    public static boolean hasRequiredPermissionsFor(final Activity activity, final String[] permissions, final int requestCode, int messageId) {
        return hasRequiredPermissionsFor(null, activity, permissions, requestCode, messageId);
    }

    public static boolean hasRequiredPermissionsFor(final Fragment fragment, final String[] permissions, final int requestCode, final int messageId) {
        return hasRequiredPermissionsFor(fragment, null, permissions, requestCode, messageId);
    }

    /**
     * The activity takes precedence, so the fragment is ignored whenever activity is non-null,
     * even if all permissions are granted. Returns false only when a dialog was shown; below API
     * 23, or with both hosts null, it returns true without checking.
     */
    public static boolean hasRequiredPermissionsFor(final Fragment fragment, final Activity activity, final String[] permissions, final int requestCode, final int messageId) {

        // Before API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity != null) {
                if (noPermissions(activity, permissions)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.permissions_required).setMessage(messageId).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Requesting through the activity sends the result to the
                                    // activity's callback, tagged with requestCode.
                                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // False means the permissions are not held yet; the request itself happens
                    // only after the user taps OK.
                    return false;
                }
            }

            else if (fragment != null && noPermissions(fragment.getActivity(), permissions)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(R.string.permissions_required).setMessage(messageId).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Requesting through the fragment sends the result to the
                                // fragment's own callback rather than the activity's.
                                fragment.requestPermissions(permissions, requestCode);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one permission is not granted; an empty list yields false.
     */
    public static boolean noPermissions(Context context, String... permissions) {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every entry is PERMISSION_GRANTED, so {GRANTED, DENIED} gives false and an
     * empty array gives true.
     */
    public static boolean hasGrantedPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
