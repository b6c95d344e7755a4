/*
 * Robolectric tests of the PermissionManager helpers. When permissions are missing, a
 * non-cancelable dialog is shown, and the system request is made only after its positive button is
 * clicked, so each test calls clickOk before inspecting the recorded request. Grants are applied
 * through the application shadow, and later checks see them.
 */
package com.taldatro.ematching.utils;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * A framework string resource, so activity.getString resolves it under Robolectric and can be
     * compared with the dialog message.
     */
    private static final int MESSAGE_ID = android.R.string.unknownName;

    public static class AskingFragment extends Fragment {
        /**
         * Stays -1 until a result reaches this fragment, then holds the request code it was
         * delivered under.
         */
        int resultCode = -1;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            resultCode = requestCode;
        }
    }

    private static AlertDialog clickOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the click, such as the permission request, has
        // run before the caller asserts.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static AskingFragment addFragment(FragmentActivity host) {
        AskingFragment fragment = new AskingFragment();
        // commitNow attaches the fragment at once, so it has a host when the request is made.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        return fragment;
    }

    @Test
    public void activityAsksThroughDialogUntilGranted() {
        Activity activity = start(Activity.class);
        // Nothing is granted yet, so the call returns false and leaves the dialog showing.
        assertFalse(PermissionManager.hasRequiredPermissionsFor(activity, PERMISSIONS, 7, MESSAGE_ID));
        AlertDialog dialog = clickOk();
        assertEquals("Permissions required", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(MESSAGE_ID), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertTrue(PermissionManager.hasRequiredPermissionsFor(activity, PERMISSIONS, 7, MESSAGE_ID));
        // With all permissions granted, no new dialog was opened: the latest one is still the
        // earlier dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fragmentGetsResultUnderItsCode() {
        FragmentActivity host = start(FragmentActivity.class);
        AskingFragment fragment = addFragment(host);
        assertFalse(PermissionManager.hasRequiredPermissionsFor(fragment, PERMISSIONS, 9, MESSAGE_ID));
        clickOk();
        PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Passes back the code the host recorded, not 9; the fragment must still see 9, so routing
        // from host to fragment restores its own code.
        host.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(9, fragment.resultCode);
    }

    @Test
    public void noHostAsksNothingAndActivityTakesPrecedence() {
        // With neither a fragment nor an activity, it reports true and opens no dialog.
        assertTrue(PermissionManager.hasRequiredPermissionsFor(null, null, PERMISSIONS, 3, MESSAGE_ID));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        FragmentActivity host = start(FragmentActivity.class);
        Activity activity = start(Activity.class);
        // Given both a fragment and an activity, the request goes only through the activity; the
        // host records none.
        assertFalse(PermissionManager.hasRequiredPermissionsFor(addFragment(host), activity, PERMISSIONS, 3, MESSAGE_ID));
        clickOk();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void checksNeedEveryPermissionAndResult() {
        Activity activity = start(Activity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // noPermissions stays true while any one permission is missing; only CAMERA is granted
        // here.
        assertTrue(PermissionManager.noPermissions(activity, PERMISSIONS));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(PermissionManager.noPermissions(activity, PERMISSIONS));

        assertFalse(PermissionManager.hasGrantedPermissions(new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}));
        assertTrue(PermissionManager.hasGrantedPermissions(new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}));
        // An empty result array counts as granted.
        assertTrue(PermissionManager.hasGrantedPermissions(new int[0]));
    }
}
