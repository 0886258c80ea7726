/*
 * Checks PermissionHelper against Robolectric's permission shadows: already granted permissions
 * answer the listener at once, and missing ones are requested from the activity, with the result
 * handed back through onRequestPermissionsResult deciding granted or denied.
 */
package com.brirador.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.brirador.core.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Listener answers in call order; JUnit builds a new instance, and so a new list, for each
     * test.
     */
    private final List<String> answers = new ArrayList<>();

    private final PermissionHelper.OnRequestPermissionListener listener = new PermissionHelper.OnRequestPermissionListener() {
        @Override
        public void onPermissionGranted() {
            answers.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            answers.add("denied");
        }
    };

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted beforehand, so no request is made and the answer arrives during the call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermission(activity, new String[]{Manifest.permission.CAMERA}, listener);
        assertEquals("[granted]", answers.toString());
    }

    @Test
    public void missingPermissionsAreRequestedAndTheUsersAnswerIsPassedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionHelper.requestPermission(activity, asked, listener);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Both missing permissions are asked for together and no answer is given until the result
        // comes back.
        assertEquals(0, answers.size());

        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        PermissionHelper.onRequestPermissionsResult(requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied]", answers.toString());

        PermissionHelper.requestPermission(activity, asked, listener);
        // The first round's request code is passed again, so the second request is expected to
        // accept it.
        PermissionHelper.onRequestPermissionsResult(requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("[denied, granted]", answers.toString());
    }
}
