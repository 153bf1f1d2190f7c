/*
 * Drives the splash activity under Robolectric through three outcomes. With Phone.ready() called,
 * it shows the version label and goes straight to MainActivity. Without it, it asks for
 * permissions and moves on only once every answer is granted. With no active network, it shows a
 * toast and starts nothing. Each test builds a fresh activity, and getNextStartedActivity hands
 * back and removes the next queued intent.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nx.Mediastatus.ui.main.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void grantedPermissionsOpenMainActivity() {
        Phone.ready();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(Phone.withText(splash.getWindow().getDecorView(), "Version: 1.0"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionAnswers() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Without Phone.ready(), the first thing the splash starts is the system permission
        // request, not MainActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        assertEquals(7, shadowOf(splash).getLastRequestedPermission().requestCode);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so one denied answer among four is
        // enough for the denied toast and no start; the same request code 7 is used again for the
        // second answer.
        splash.onRequestPermissionsResult(7, asked, new int[]{0, -1, 0, 0});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onRequestPermissionsResult(7, asked, new int[]{0, 0, 0, 0});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkToastsAndWaits() {
        Phone.ready();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, even though Phone.ready() has already been called.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Please check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
