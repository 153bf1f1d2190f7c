/*
 * Builds MainActivity and checks which fragment fills R.id.container after each section button,
 * and how the media section opens behind a loading dialog. The shown helper idles first, so that a
 * fragment transaction committed by a click has run before the container is read.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nx.Mediastatus.ui.main.ActivitySavedStories;
import com.nx.Mediastatus.ui.main.HomeFragment;
import com.nx.Mediastatus.ui.main.Settings;

import app.media.LoaderUtils;
import app.media.gallery.GalleryMediaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Phone.ready();
    }

    private static Class<?> shown(MainActivity main) {
        Phone.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void sectionButtonsShowTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.btn_business).performClick();
        // Two classes named HomeFragment exist in different packages, so the business section is
        // compared by its fully qualified name.
        assertEquals(app.gallery2.HomeFragment.class, shown(main));
        main.findViewById(R.id.btn_saved).performClick();
        assertEquals(ActivitySavedStories.class, shown(main));
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(Settings.class, shown(main));
        main.findViewById(R.id.btn_status).performClick();
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void mediaOpensAfterThirdNoFill() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_media).performClick();
        // The dialog appears at once on the click; the retries, three in all, and the fragment
        // switch only happen once the looper idles.
        assertTrue(main.loadingDialog.isShowing());
        Phone.idle();
        assertEquals(3, main.retryCount);
        assertEquals(GalleryMediaFragment.class, shown(main));
        assertFalse(main.loadingDialog.isShowing());
        assertNull(LoaderUtils.loaderDialog);
    }
}
