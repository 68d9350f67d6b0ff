/*
 * Drives runtime permissions through the ajx.permission bridge and the web actions with a live
 * main activity, which issues the system requests. Status codes read 1 for granted, 0 for not
 * granted and -1 for an unknown permission name. A request is recorded on the activity's
 * Robolectric shadow; the test then feeds the activity's result callback, and the page's callback
 * answers true or false. Requests queue, so only one dialog is open at a time.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testsupport.ScriptPage;

/** Runtime permissions, asked by a page script and checked or opened by web actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PermissionTest {

    @Test
    public void aPageAsksForTheCameraAndHearsTheAnswer() throws Exception {
        // The main activity is built first; the request below is recorded on its shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScriptPage page = new ScriptPage("services");
        assertEquals(0, page.call("ajx.permission", "getAuthorizationInfo", "camera"));
        assertEquals(-1, page.call("ajx.permission", "getAuthorizationInfo", "teleport"));
        assertEquals(0, page.action("{\"action\":\"hasPermissionAction\",\"permission\":\"camera\"}").reply().getInt("result"));

        ScriptPage.Got answer = new ScriptPage.Got();
        page.call("ajx.permission", "requestAuthorization",
                "{\"permission\":\"camera\",\"content\":\"to scan codes\"}", answer);
        // The optional content text does not change what is asked: just CAMERA.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // Granting in the shadow app is needed besides the result array, because later status
        // checks query the app's permission state, not the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 in the grant array is PackageManager.PERMISSION_GRANTED, and -1 is PERMISSION_DENIED.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals(Boolean.TRUE, answer.await());
        assertEquals(1, page.call("ajx.permission", "getAuthorizationInfo", "camera"));
        assertEquals(1, page.action("{\"action\":\"hasPermissionAction\",\"permission\":\"camera\"}").reply().getInt("result"));
    }

    @Test
    public void oneSystemDialogAtATimeTheNextWhenTheFirstIsAnswered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScriptPage page = new ScriptPage("services");
        ScriptPage.Got camera = new ScriptPage.Got();
        ScriptPage.Got microphone = new ScriptPage.Got();
        page.call("ajx.permission", "requestAuthorization", "{\"permission\":\"camera\"}", camera);
        page.call("ajx.permission", "requestAuthorization", "{\"permission\":\"recordAudio\"}", microphone);
        // Though both were called, the last request recorded is still the camera one, so the
        // second waits for an answer.
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, first.requestedPermissions);

        main.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{-1});
        assertEquals(Boolean.FALSE, camera.await());
        // Answering the first opens the queued second dialog.
        ShadowActivity.PermissionsRequest second = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, second.requestedPermissions);
        main.onRequestPermissionsResult(second.requestCode, second.requestedPermissions, new int[]{-1});
        assertEquals(Boolean.FALSE, microphone.last());
    }

    @Test
    public void settingsPagesOpenForThisApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScriptPage page = new ScriptPage("services");
        page.action("{\"action\":\"openPermissionsSetting\"}");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), opened.getData());

        // Notification settings name the app by an extra rather than by a data URI.
        page.call("ajx.permission", "openNotificationSettingPage");
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(main.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
