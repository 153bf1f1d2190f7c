/*
 * Tests the single video player. It plays the path from its intent, and its bottom bar downloads a
 * copy into NX_SaveMediaStatus, shares through a chooser, and sends straight to WhatsApp from the
 * centre of the bar. The second test deletes the source before Download to reach the failure path.
 * Both share paths are checked only after the main looper's clock has advanced four seconds.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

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
import org.robolectric.shadows.ShadowVideoView;

import app.media.LoaderUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Before
    public void setUp() {
        Phone.ready();
    }

    @Test
    public void playerPlaysDownloadsAndShares() throws Exception {
        File video = Phone.file("WhatsApp/Media/.Statuses/v.mp4", "video bytes", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoPlayer.class)
                .putExtra("videofilename", video.getPath());
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup().get();
        Phone.idle();
        VideoView videoView = player.findViewById(R.id.surface_view);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // START means the view was told to play, not only given a path.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        View bar = player.findViewById(R.id.nav_view);

        Phone.withText(bar, "Download").performClick();
        // The copy keeps the source's file name, under NX_SaveMediaStatus in external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "NX_SaveMediaStatus/v.mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        // The saved copy's absolute path is handed to the media scanner so it is indexed as media.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // opened from Saved, Download copies the file onto itself: it must keep its bytes
        intent.putExtra("videofilename", saved.getPath());
        // The extra is changed on the same intent object, and a new player is built from it so the
        // saved path is the one it reads.
        Phone.withText(Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup().get().findViewById(R.id.nav_view), "Download").performClick();
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));

        Phone.withText(bar, "Share").performClick();
        // The share is not started right away; advancing the looper clock four seconds lets it go
        // out as a chooser wrapping an ACTION_SEND.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the provider content uri of the original status file, not of the saved
        // copy.
        Uri uri = FileProvider.getUriForFile(player, "com.nx.Mediastatus.provider", video);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Tapping the centre of the bar first shows the loader dialog; four seconds later a send
        // aimed at com.whatsapp carries the same uri.
        Phone.tapCentre(bar);
        Phone.idle();
        assertTrue(LoaderUtils.loaderDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadOfAVideoGoneSinceSaysItFailed() throws Exception {
        File video = Phone.file("WhatsApp/Media/.Statuses/v.mp4", "video bytes", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoPlayer.class)
                .putExtra("videofilename", video.getPath());
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup().get();
        // The file is removed after the player is built, so only Download meets the missing file.
        video.delete();
        Phone.withText(player.findViewById(R.id.nav_view), "Download").performClick();
        // On failure, the progress dialog must not be left showing, and the toast reports the
        // failed download.
        assertFalse(player.progressDialog.isShowing());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }
}
