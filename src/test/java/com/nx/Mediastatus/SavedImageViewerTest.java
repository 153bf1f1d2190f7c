/*
 * Each test opens a real PNG in the saved-file viewer through its videofilename extra. It then
 * presses bar items by their text and checks toasts, file bytes and the share intents that
 * Robolectric records. The helpers keep a fixed order: open builds the viewer, tap clicks and
 * idles, waitForTheAd drains the online delay, and sent takes the next started activity and
 * unwraps its chooser.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;


import com.nx.Mediastatus.ui.main.ActivityImageShow2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the saved image viewer shows, downloads and shares a saved image. */
@RunWith(RobolectricTestRunner.class)
public class SavedImageViewerTest {

    /**
     * Rebuilt by openSavedImage before every test; viewer stays null until open() runs.
     */
    private File saved;
    private byte[] png;
    private ActivityImageShow2 viewer;

    @Before
    public void openSavedImage() throws Exception {
        Phone.ready();
        // Phone.file makes the folder and an empty file, which the stream then overwrites with a 4
        // by 3 PNG the viewer can decode; png keeps those bytes for later comparison.
        saved = Phone.file("NX_SaveMediaStatus/saved.png", "", 1000);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png = Files.readAllBytes(saved.toPath());
    }

    @Test
    public void showsTheSavedImageDownloadsItAndShares() throws Exception {
        open();
        // A width of 4 shows that the ImageView holds the decoded saved file.
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.surface_view)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());

        tap("Download");
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        // The file already lives in the save folder, so a second download copies it onto itself,
        // and its bytes must come out unchanged.
        tap("Download");
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));

        tap("Share");
        waitForTheAd();
        Intent share = sent(Intent.ACTION_SEND);
        // The stream must be a content Uri from the app's FileProvider authority.
        assertEquals("com.nx.Mediastatus.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The centre button is looked up in the whole decor view, not only in the bottom bar.
        Phone.tapCentre(viewer.getWindow().getDecorView());
        waitForTheAd();
        Intent toWhatsApp = sent(Intent.ACTION_SEND);
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals("image/*", toWhatsApp.getType());
    }

    @Test
    public void downloadOfAFileGoneSinceSaysItFailed() {
        open();
        saved.delete();
        tap("Download");
        assertFalse(viewer.progressDialog.isShowing());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSharesAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sharing skips the wait, so a single 100 ms idle is enough before
        // the chooser is read.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        tap("Share");
        Phone.idle();
        // Called only for its assertions, which require a chooser offering ACTION_SEND of the
        // saved file.
        sent(Intent.ACTION_SEND);
        Phone.tapCentre(viewer.getWindow().getDecorView());
        Phone.idle();
        assertEquals("com.whatsapp", sent(Intent.ACTION_SEND).getPackage());
    }

    private void open() {
        Intent intent = new Intent().putExtra("videofilename", saved.getPath()).putExtra("nosave", "nosave");
        viewer = Robolectric.buildActivity(ActivityImageShow2.class, intent).setup().get();
        Phone.idle();
    }

    private void tap(String item) {
        Phone.withText(viewer.getWindow().getDecorView(), item).performClick();
        Phone.idle();
    }

    /** Online, sharing waits 3 s behind the loader, then for the interstitial ad, which never fills. */
    private static void waitForTheAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The chooser the viewer started, and the intent it offers, whose stream is the saved file. */
    private Intent sent(String action) {
        // Each call consumes one started activity; with nothing started it returns null, and the
        // next line fails.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        // Only the last path segment is compared, so any provider path mapping passes as long as
        // it ends in the file's name.
        assertEquals(saved.getName(), ((Uri) offered.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        return offered;
    }
}
