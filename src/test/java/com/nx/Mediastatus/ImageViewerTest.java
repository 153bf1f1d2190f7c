/*
 * Checks the status image viewer: it saves a copy of the tapped file, shares it through a chooser,
 * and sends it to the com.whatsapp package from the bottom bar's centre button, both online and
 * offline. Each test makes status files through Phone, builds the activities directly with
 * Robolectric and advances the main looper by hand, so where the idle calls fall decides what has
 * happened by each assertion.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.nx.Mediastatus.ui.main.ActivityImageShow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import app.media.LoaderUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Before
    public void setUp() {
        Phone.ready();
    }

    @Test
    public void viewerShowsTappedImageDownloadsAndShares() throws Exception {
        // Modification times of 300, 250, 200, 100 and 50 seconds fix the order; the test expects
        // position 1 to be b.png, which holds only if the grid lists images newest first and
        // leaves out d.mp4.
        String dir = "WhatsApp/Media/.Statuses/";
        Phone.file(dir + "a.jpeg", "aaa", 300);
        Phone.file(dir + "d.mp4", "ddd", 250);
        File shown = Phone.file(dir + "b.png", "bbb", 200);
        Phone.file(dir + "c.jpg", "ccc", 100);
        Phone.file(dir + "e.png", "eee", 50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        Phone.idle();
        GridView images = app.media.ImageFragment.gridView;
        images.performItemClick(images.getChildAt(1), 1, 1);
        Intent tapped = shadowOf(main).getNextStartedActivity();
        // The tapped grid item was only recorded as an intent, so that intent is used to build the
        // viewer for real.
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, tapped).setup().get();
        Phone.idle();
        View bar = viewer.findViewById(R.id.nav_view);

        Phone.withText(bar, "Download").performClick();
        // The copy is expected under NX_SaveMediaStatus with the source's name and identical
        // bytes, and its path must be handed to the media scanner.
        File saved = new File(Environment.getExternalStorageDirectory(), "NX_SaveMediaStatus/b.png");
        assertArrayEquals(Files.readAllBytes(shown.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        Uri uri = FileProvider.getUriForFile(viewer, "com.nx.Mediastatus.provider", shown);
        Phone.withText(bar, "Share").performClick();
        // Four seconds covers the delay before the share chooser starts; a shorter idle leaves no
        // started activity, and chooser would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Online, the centre button first shows the shared loader dialog and only starts the
        // chooser for com.whatsapp after the same wait.
        Phone.tapCentre(bar);
        Phone.idle();
        assertTrue(LoaderUtils.loaderDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void offlineCentreButtonSendsAtOnce() throws Exception {
        File image = Phone.file("WhatsApp/Media/.Statuses/a.jpg", "aaa", 100);
        // A null active network makes the viewer treat the phone as offline, so the centre button
        // sends at once and the loader, cleared by Phone.ready, stays null.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageShow.class).putExtra("nosave", "nosave1");
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, intent).setup().get();
        Phone.idle();
        Phone.tapCentre(viewer.findViewById(R.id.nav_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoaderUtils.loaderDialog);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(FileProvider.getUriForFile(viewer, "com.nx.Mediastatus.provider", image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadOfAStatusGoneSinceSaysItFailed() throws Exception {
        File image = Phone.file("WhatsApp/Media/.Statuses/a.jpg", "aaa", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageShow.class).putExtra("nosave", "nosave1");
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, intent).setup().get();
        Phone.idle();
        // The file is deleted after the viewer has loaded it, so the download must fail, close its
        // progress dialog and show the failure toast.
        image.delete();
        Phone.withText(viewer.findViewById(R.id.nav_view), "Download").performClick();
        assertFalse(viewer.progressDialog.isShowing());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }
}
