/*
 * Taps the WhatsApp button of the status, business, saved and media sections and checks what each
 * one starts. When the package is installed, each starts the launcher activity of com.whatsapp or
 * com.whatsapp.w4b. Otherwise it starts a view of the store page for that package id. Both tests
 * share one helper that records the intent started by each section, in section order.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OpenWhatsAppTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private static final int[] SECTIONS = {R.id.btn_status, R.id.btn_business, R.id.btn_saved, R.id.btn_media};

    @Before
    public void setUp() {
        Phone.ready();
    }

    /**
     * An installed package alone has no activity to start, so a MAIN/LAUNCHER activity named after
     * the package is added for a launch intent to resolve to.
     */
    private static void installLaunchable(String pkg) throws Exception {
        Phone.install(pkg);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Taps each section's button, then its WhatsApp button; the intents started, in order. */
    private static Intent[] tapWhatsAppOnEachSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] started = new Intent[SECTIONS.length];
        for (int i = 0; i < SECTIONS.length; i++) {
            // The section must be shown, with the idle after it, before its fragment's
            // open_whtsapp button exists in the container.
            main.findViewById(SECTIONS[i]).performClick();
            Phone.idle();
            main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.open_whtsapp).performClick();
            // getNextStartedActivity removes the intent it returns, so each slot holds only the
            // intent started by that section's tap.
            started[i] = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void launchesInstalledWhatsApp() throws Exception {
        installLaunchable("com.whatsapp");
        installLaunchable("com.whatsapp.w4b");
        // Only the business section targets com.whatsapp.w4b; the media section, like status and
        // saved, uses com.whatsapp.
        String[] expected = {"com.whatsapp", "com.whatsapp.w4b", "com.whatsapp", "com.whatsapp"};
        Intent[] started = tapWhatsAppOnEachSection();
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals(expected[i], started[i].getComponent().getPackageName());
        }
    }

    @Test
    public void opensTheStorePageWhenNotInstalled() {
        String[] expected = {"com.whatsapp", "com.whatsapp.w4b", "com.whatsapp", "com.whatsapp"};
        Intent[] started = tapWhatsAppOnEachSection();
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals(Intent.ACTION_VIEW, started[i].getAction());
            assertEquals(STORE + expected[i], started[i].getDataString());
        }
    }
}
