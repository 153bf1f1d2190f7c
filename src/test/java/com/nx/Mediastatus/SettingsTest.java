/*
 * Opens the Settings section of MainActivity and checks the theme switch and tiles, the guide
 * dialog and the share, rate, more and privacy links. The theme is stored in the private Theme
 * preferences under themeFlags, where true means dark. Each theme change must restart
 * MainActivity, and SplashScreen reads the same flag. The links are checked through the intents
 * that Robolectric records.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.nx.Mediastatus.ui.main.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences theme = RuntimeEnvironment.getApplication().getSharedPreferences("Theme", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        Phone.ready();
    }

    private static MainActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        Phone.idle();
        return main;
    }

    /**
     * A restart here means a new MainActivity intent was started and the current activity is
     * finishing.
     */
    private static void assertRestarted(MainActivity main) {
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchAndTilesStoreTheThemeAndRestart() {
        MainActivity main = openSettings();
        SwitchCompat themeSwitch = main.findViewById(R.id.switchCompat);
        // The switch starts unchecked because the stored flag defaults to false.
        assertFalse(themeSwitch.isChecked());
        themeSwitch.performClick();
        assertTrue(theme.getBoolean("themeFlags", false));
        assertRestarted(main);

        // The reopened screen reads the stored flag, so the switch now shows as checked; the light
        // tile then clears the flag and the dark tile sets it again.
        main = openSettings();
        assertTrue(((SwitchCompat) main.findViewById(R.id.switchCompat)).isChecked());
        main.findViewById(R.id.Rl_Light).performClick();
        assertFalse(theme.getBoolean("themeFlags", true));
        assertRestarted(main);

        main = openSettings();
        main.findViewById(R.id.Rl_Dark).performClick();
        assertTrue(theme.getBoolean("themeFlags", false));
        assertRestarted(main);
    }

    @Test
    public void darkThemeColoursTheSplash() {
        RelativeLayout light = Robolectric.buildActivity(SplashScreen.class).setup().get().findViewById(R.id.mainv);
        assertNull(light.getBackground());
        // commit() writes synchronously, so the next SplashScreen sees the dark flag; only in dark
        // mode does its root get a background.
        theme.edit().putBoolean("themeFlags", true).commit();
        RelativeLayout dark = Robolectric.buildActivity(SplashScreen.class).setup().get().findViewById(R.id.mainv);
        assertNotNull(dark.getBackground());
    }

    @Test
    public void guideShowsTheHintAndKeepsTheTheme() {
        theme.edit().putBoolean("themeFlags", true).commit();
        MainActivity main = openSettings();
        main.findViewById(R.id.layout_Guide).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.img_close).performClick();
        assertFalse(hint.isShowing());
        // Opening and closing the guide must leave the stored dark flag as it was.
        assertTrue(theme.getBoolean("themeFlags", false));
    }

    @Test
    public void linksStartTheirIntents() {
        MainActivity main = openSettings();
        main.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the suffix is checked, so any message text before the link is accepted.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.nx.Mediastatus"));

        main.findViewById(R.id.layout_rate).performClick();
        assertView(main, "http://play.google.com/store/apps/details?id=com.nx.Mediastatus");
        main.findViewById(R.id.layout_more).performClick();
        // Robolectric starts any intent without checking for a handler by default, so the market
        // link is recorded as started; the null that follows shows that no second intent was
        // started.
        assertView(main, "market://search?q=pub:Sample+Studio");
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.layout_privecy).performClick();
        assertView(main, "https://studio.example/status-file-manager-wa-story-saver");
    }

    @Test
    public void moreOpensTheWebPageWithoutAStoreApp() {
        // onlyOpensLinks turns on handler checks and installs only an https viewer, so the market
        // intent has no taker and the web developer page is opened instead.
        Phone.onlyOpensLinks("https");
        MainActivity main = openSettings();
        main.findViewById(R.id.layout_more).performClick();
        assertView(main, "https://play.google.com/store/apps/developer?id=Sample+Studio");
    }

    /**
     * Takes the next started intent and requires it to be a VIEW of exactly the given URI.
     */
    private static void assertView(MainActivity main, String uri) {
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
    }
}
