/*
 * Fills the save folder with an old and a new image and video, plus two empty files, and adds one
 * status image. The tests then drive the Saved section of MainActivity. Pager tab 0 shows
 * SavedVideoFragment and tab 1 SavedStoriesFragment, and the tests read their static gridView and
 * emptyView fields directly. The helpers open the section, switch tabs and read file names from
 * the adapters. They also find a row's CheckBox, answer the delete dialog and poll until a
 * background reload has finished.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.nx.Mediastatus.ui.main.ActivityImageShow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gallery.ImageItem;
import app.gallery.SavedStoriesFragment;
import app.gallery.SavedVideoFragment;
import app.gallery.VideoItem;

/** Job 7: the Saved section lists, opens and deletes what was saved. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    private File oldImage, newImage, oldVideo, newVideo;

    @Before
    public void savedFiles() throws Exception {
        Phone.ready();
        // Times of 1000 and 2000 seconds make old and new; the empty files at 3000 would sort
        // first if listed, so the expected lists show that they are left out.
        Phone.file("WhatsApp/Media/.Statuses/status.jpg", "status", 500);
        oldImage = Phone.file("NX_SaveMediaStatus/old.jpg", "old", 1000);
        newImage = Phone.file("NX_SaveMediaStatus/new.jpg", "new", 2000);
        Phone.file("NX_SaveMediaStatus/empty.jpg", "", 3000);
        Phone.file("NX_SaveMediaStatus/empty.mp4", "", 3000);
        oldVideo = Phone.file("NX_SaveMediaStatus/old.mp4", "old", 1000);
        newVideo = Phone.file("NX_SaveMediaStatus/new.mp4", "new", 2000);
    }

    @Test
    public void savedTabsListTheSavedFilesNewestFirstAndOpenThem() {
        // Downloading the status first copies status.jpg into the save folder with a fresh
        // modification time, which is why it heads the image list ahead of new.jpg.
        Intent status = new Intent().putExtra("nosave", "nosave1").putExtra("index", 0);
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, status).setup().get();
        Phone.withText(viewer.getWindow().getDecorView(), "Download").performClick();

        MainActivity main = openSaved();
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), names(SavedVideoFragment.gridView));
        assertEquals(Arrays.asList("status.jpg", "new.jpg", "old.jpg"), names(SavedStoriesFragment.gridView));

        // Row 1 of the newest-first video list is old.mp4, so the player must receive old.mp4's
        // path.
        SavedVideoFragment.gridView.getChildAt(1).findViewById(R.id.play_img).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nx.Mediastatus.ui.main.ActivityVideoPlayer", video.getComponent().getClassName());
        assertEquals(oldVideo.getPath(), video.getStringExtra("videofilename"));

        swipeTo(main, 1);
        // With status.jpg first, row 1 of the image list is new.jpg, which the image viewer must
        // receive.
        SavedStoriesFragment.gridView.getChildAt(1).findViewById(R.id.imageView1).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nx.Mediastatus.ui.main.ActivityImageShow2", image.getComponent().getClassName());
        assertEquals(newImage.getPath(), image.getStringExtra("videofilename"));
    }

    @Test
    public void deleteRemovesExactlyTheCheckedFilesOfTheShownTab() throws Exception {
        MainActivity main = openSaved();
        // Checking a row enters selection mode: the delete button appears and the shared header is
        // hidden.
        checkbox(SavedVideoFragment.gridView.getChildAt(1)).performClick();
        assertTrue(main.findViewById(R.id.delete_view).isShown());
        assertFalse(MainActivity.headerLayout.isShown());

        // Cancelling deletes nothing; confirming then removes only the checked old.mp4 and leaves
        // every other file in place.
        answerDelete(main, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(oldVideo.exists());
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes off the main thread, so the grid is polled until it holds one item
        // before its names are read.
        reloaded(SavedVideoFragment.gridView, 1);
        assertEquals(Arrays.asList("new.mp4"), names(SavedVideoFragment.gridView));
        assertTrue(newVideo.exists() && oldImage.exists() && newImage.exists());

        swipeTo(main, 1);
        // On the image tab, row 0 is new.jpg; deleting it must not touch the videos on the other
        // tab.
        checkbox(SavedStoriesFragment.gridView.getChildAt(0)).performClick();
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        reloaded(SavedStoriesFragment.gridView, 1);
        assertEquals(Arrays.asList("old.jpg"), names(SavedStoriesFragment.gridView));
        assertFalse(newImage.exists());
        assertTrue(newVideo.exists());
    }

    @Test
    public void uncheckingAllOrTheCloseButtonLeavesSelectionMode() {
        MainActivity main = openSaved();
        View box = checkbox(SavedVideoFragment.gridView.getChildAt(0));
        // Checking and then unchecking the same box leaves an empty selection, which must end
        // selection mode by itself.
        box.performClick();
        box.performClick();
        assertFalse(main.findViewById(R.id.delete_view).isShown());
        assertTrue(main.findViewById(R.id.open_whtsapp).isShown());

        box.performClick();
        // The close button ends selection mode without deleting anything and brings the header
        // back.
        main.findViewById(R.id.open_removed1).performClick();
        assertFalse(main.findViewById(R.id.delete_view).isShown());
        assertTrue(main.findViewById(R.id.open_whtsapp).isShown());
        assertTrue(MainActivity.headerLayout.isShown());
    }

    @Test
    public void theCloseButtonDropsTheSelectionOfEitherTab() throws Exception {
        MainActivity main = openSaved();
        checkbox(SavedVideoFragment.gridView.getChildAt(0)).performClick();
        // After close, the earlier check of row 0 must be forgotten, so the next delete removes
        // only old.mp4 at row 1 while new.mp4 survives.
        main.findViewById(R.id.open_removed1).performClick();
        Phone.idle();
        assertFalse(main.findViewById(R.id.delete_view).isShown());
        checkbox(SavedVideoFragment.gridView.getChildAt(1)).performClick();
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        reloaded(SavedVideoFragment.gridView, 1);
        assertTrue(newVideo.exists());
        assertFalse(oldVideo.exists());

        swipeTo(main, 1);
        checkbox(SavedStoriesFragment.gridView.getChildAt(0)).performClick();
        // The same holds on the image tab: new.jpg, checked and then closed, survives, and old.jpg
        // at row 1 is deleted.
        main.findViewById(R.id.open_removed1).performClick();
        Phone.idle();
        assertTrue(MainActivity.headerLayout.isShown());
        checkbox(SavedStoriesFragment.gridView.getChildAt(1)).performClick();
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        reloaded(SavedStoriesFragment.gridView, 1);
        assertTrue(newImage.exists());
        assertFalse(oldImage.exists());
    }

    @Test
    public void nothingSavedShowsTheEmptyViews() {
        // Empties the save folder, the empty files included, before the section is opened.
        for (File file : new File(oldImage.getParent()).listFiles()) {
            file.delete();
        }
        openSaved();
        assertTrue(SavedVideoFragment.emptyView.isShown());
        // The video tab is on screen, so isShown is checked there; the image tab may be off screen
        // in the pager, so only its visibility flag is checked.
        assertEquals("No Image Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, SavedStoriesFragment.emptyView.getVisibility());
    }

    private static MainActivity openSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_saved).performClick();
        Phone.idle();
        return main;
    }

    private static void swipeTo(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        Phone.idle();
    }

    /**
     * Reads the adapter rather than the child views, so rows not yet laid out still count; any
     * item that is not an ImageItem is cast to VideoItem.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            names.add(new File(item instanceof ImageItem ? ((ImageItem) item).path : ((VideoItem) item).path).getName());
        }
        return names;
    }

    /**
     * Returns the row's first direct child that is a CheckBox, or null, in which case the caller's
     * performClick throws.
     */
    private static View checkbox(View row) {
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof CheckBox) {
                return ((ViewGroup) row).getChildAt(i);
            }
        }
        return null;
    }

    private static void answerDelete(MainActivity main, int button) {
        main.findViewById(R.id.delete_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both tabs must show the same confirmation text.
        assertEquals("Do you want to delete this Image", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        Phone.idle();
    }

    /** The list reloads from a background thread's message once the files are deleted. */
    private static void reloaded(GridView grid, int count) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus an idle; on timeout it returns quietly, and the
        // caller's next assertion reports the mismatch.
        for (int i = 0; i < 100 && grid.getCount() != count; i++) {
            Thread.sleep(20);
            Phone.idle();
        }
    }
}
