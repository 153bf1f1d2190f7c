/*
 * Exercises the WhatsApp media section that MainActivity's Media button puts in R.id.container, a
 * pager with tabs for videos, images, audio and documents. open() builds the activity and fetches
 * the section fragment, and tab() switches the pager and finds the child fragment shown. row,
 * checkbox and tapItem reach a tile of that tab's grid. The tests cover which files each tab keeps
 * and in what order, what a tap starts, the icon and colour per document type, deleting selected
 * files, clearing a selection, and how a recycled row shows its tick.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nx.Mediastatus.ui.main.ActivityImageShow;
import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.media.documents.DocumentsFragment;
import app.media.gallery.GalleryMediaFragment;
import app.media.gallery.WhatsAppImagesFragment;
import media.gallery.GalleryFragment;
import media.viewer.pager.audio.WhatsAppAudioFragment;

/** Job 9: the WhatsApp media section, opened by MainActivity's Media button. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppMediaTest {

    private static final String MEDIA = "WhatsApp/Media/";
    /**
     * Both fields are set by open() and read by the helpers, so open() must run before them in
     * each test.
     */
    private MainActivity main;
    private GalleryMediaFragment media;

    @Before
    public void resetLoaderAndReadyThePhone() {
        Phone.ready();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_media).performClick();
        // Four idle rounds run before the lookup below, so the section's fragments are in place
        // when it runs.
        for (int i = 0; i < 4; i++) {
            Phone.idle();
        }
        media = (GalleryMediaFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends Fragment> T tab(int position, Class<T> type) {
        ((ViewPager) media.getView().findViewById(R.id.view_pager_G)).setCurrentItem(position);
        Phone.idle();
        for (Fragment f : media.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static View row(Fragment tab, int position) {
        GridView grid = tab.getView().findViewById(R.id.simpleListview);
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one: position 5 with first visible 3 is child 2.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /**
     * Returns the first CheckBox directly inside the row; a checkbox nested deeper is not found.
     */
    private static CheckBox checkbox(View row) {
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof CheckBox) {
                return (CheckBox) ((ViewGroup) row).getChildAt(i);
            }
        }
        throw new AssertionError("no checkbox");
    }

    private static void tapItem(Fragment tab, int position) {
        GridView grid = tab.getView().findViewById(R.id.simpleListview);
        // The row view goes along, and the position doubles as the item id, so the grid's item
        // click listener gets the arguments a real tap would give.
        grid.performItemClick(row(tab, position), position, position);
    }

    private Intent started() {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The file that the share chooser just started offers. */
    private Uri sharedStream() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose EXTRA_STREAM is the shared file.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a real 20 ms sleep each, about two seconds in all; on
        // timeout it returns quietly, and the caller's own assertions report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Phone.idle();
        }
    }

    @Test
    public void mediaTabsListTheirFoldersNewestFirstAndOpenWhatIsTapped() throws Exception {
        Phone.file(MEDIA + "WhatsApp Video/old.mp4", "v", 100);
        File newVideo = Phone.file(MEDIA + "WhatsApp Video/new.gif", "v", 200);
        // Each folder also gets a file with an extension it does not take, and the business audio
        // lives in a separate tree, so every count below also checks the filters.
        Phone.file(MEDIA + "WhatsApp Video/note.txt", "v", 300);
        Phone.file(MEDIA + "WhatsApp Images/a.jpg", "i", 100);
        Phone.file(MEDIA + "WhatsApp Images/b.png", "i", 300);
        File middle = Phone.file(MEDIA + "WhatsApp Images/c.jpeg", "i", 200);
        Phone.file(MEDIA + "WhatsApp Images/d.gif", "i", 400);
        Phone.file(MEDIA + "WhatsApp Audio/voice.opus", "a", 100);
        File song = Phone.file(MEDIA + "WhatsApp Audio/song.mp3", "a", 200);
        Phone.file(MEDIA + "WhatsApp Audio/readme.txt", "a", 300);
        File business = Phone.file("WhatsApp Business/Media/WhatsApp Business Audio/b.amr", "a", 100);
        Phone.file(MEDIA + "WhatsApp Documents/report.pdf", "d", 100);
        File letter = Phone.file(MEDIA + "WhatsApp Documents/letter.docx", "d", 200);
        Phone.file(MEDIA + "WhatsApp Documents/pack.zip", "d", 300);
        open();

        GalleryFragment videos = tab(0, GalleryFragment.class);
        // old.mp4 and new.gif count but note.txt does not; row 0 is new.gif, since 200 beats 100.
        assertEquals(2, videos.gridView.getCount());
        row(videos, 0).findViewById(R.id.play_img).performClick();
        Intent play = started();
        assertEquals(ActivityVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(newVideo.toString(), play.getStringExtra("videofilename"));

        WhatsAppImagesFragment images = tab(1, WhatsAppImagesFragment.class);
        // a.jpg, b.png and c.jpeg count but d.gif does not; row 1 is c.jpeg, between b(300) and
        // a(100).
        assertEquals(3, WhatsAppImagesFragment.gridView.getCount());
        row(images, 1).findViewById(R.id.imageView1).performClick();
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, started()).setup().get();
        assertEquals(middle, viewer.imageFiles.get(viewer.viewPager.getCurrentItem()));

        WhatsAppAudioFragment audio = tab(2, WhatsAppAudioFragment.class);
        // song.mp3(200) comes before voice.opus(100), and readme.txt is dropped.
        assertEquals(song, WhatsAppAudioFragment.gridView.getItemAtPosition(0));
        assertEquals(2, WhatsAppAudioFragment.gridView.getCount());
        // btnImage switches the audio tab to the business audio folder, and btnVideo switches it
        // back to the WhatsApp one.
        audio.getView().findViewById(R.id.btnImage).performClick();
        assertEquals(business, WhatsAppAudioFragment.gridView.getItemAtPosition(0));
        assertEquals(1, WhatsAppAudioFragment.gridView.getCount());
        audio.getView().findViewById(R.id.btnVideo).performClick();
        Phone.idle();
        assertEquals(2, WhatsAppAudioFragment.gridView.getCount());
        tapItem(audio, 0);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Audio opens through a content uri under the provider authority, with the space in the
        // folder name encoded as %20.
        assertEquals("content://com.nx.Mediastatus.provider/external_files/" + MEDIA + "WhatsApp%20Audio/song.mp3", view.getData().toString());
        row(audio, 0).findViewById(R.id.shaere_doc).performClick();
        assertEquals("content", sharedStream().getScheme());

        DocumentsFragment documents = tab(3, DocumentsFragment.class);
        // report.pdf and letter.docx count but pack.zip does not; letter.docx(200) comes first.
        assertEquals(2, DocumentsFragment.gridView.getCount());
        assertEquals(letter, DocumentsFragment.gridView.getItemAtPosition(0));
        tapItem(documents, 0);
        Intent document = started();
        assertEquals("content://com.nx.Mediastatus.provider/external_files/" + MEDIA + "WhatsApp%20Documents/letter.docx",
                document.getData().toString());
        // The view intent carries the docx MIME type along with the content uri.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", document.getType());
        row(documents, 1).findViewById(R.id.shaere_doc).performClick();
        assertEquals("content", sharedStream().getScheme());
    }

    @Test
    public void documentIconAndColourFollowTheExtension() throws Exception {
        String[] names = {"a.pdf", "b.jpg", "c.png", "d.XML", "e.docx", "f.txt"};
        // Parallel arrays: entry i holds the expected icon and card colour for names[i], and d.XML
        // in capitals still gets the xml icon.
        int[] icons = {R.drawable.ic_pdf, R.drawable.ic_image, R.drawable.ic_image, R.drawable.ic_xml, R.drawable.ic_document, R.drawable.ic_text};
        int[] colours = {R.color.pdfbg, R.color.pptbg, R.color.pptbg, R.color.pptbg, R.color.docbg, R.color.pdfbg};
        for (int i = 0; i < names.length; i++) {
            // The number falls from 100 to 95, so newest-first keeps the array order and adapter
            // index i matches names[i].
            Phone.file(MEDIA + "WhatsApp Documents/" + names[i], "d", 100 - i);
        }
        open();
        DocumentsFragment documents = tab(3, DocumentsFragment.class);
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = DocumentsFragment.adapter.getView(i, null, DocumentsFragment.gridView);
            ImageView icon = row.findViewById(R.id.play_img);
            assertEquals(names[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(names[i], ContextCompat.getColor(main, colours[i]),
                    ((CardView) row.findViewById(R.id.img_download_frame)).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void confirmedDeleteRemovesExactlyTheSelectedFilesAndReloads() throws Exception {
        File oldVideo = Phone.file(MEDIA + "WhatsApp Video/old.mp4", "v", 100);
        File newVideo = Phone.file(MEDIA + "WhatsApp Video/new.mp4", "v", 200);
        File oldImage = Phone.file(MEDIA + "WhatsApp Images/old.jpg", "i", 100);
        File newImage = Phone.file(MEDIA + "WhatsApp Images/new.jpg", "i", 200);
        open();

        GalleryFragment videos = tab(0, GalleryFragment.class);
        // Row 1 is old.mp4, because new.mp4(200) is listed first.
        checkbox(row(videos, 1)).performClick();
        assertEquals(View.VISIBLE, GalleryMediaFragment.deleteBar.getVisibility());
        videos.getView().findViewById(R.id.deltevideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads after the confirm, so the test waits for the count to drop before
        // checking the files.
        waitUntil(() -> videos.gridView.getCount() == 1);
        assertFalse(oldVideo.exists());
        assertTrue(newVideo.exists());
        assertEquals(1, videos.gridView.getCount());
        // After the delete, the selection bar is hidden and MainActivity's static bottom bar is
        // shown again.
        assertEquals(View.GONE, GalleryMediaFragment.deleteBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());

        WhatsAppImagesFragment images = tab(1, WhatsAppImagesFragment.class);
        // Row 0 is new.jpg here, so on this tab the newer file is the one removed.
        checkbox(row(images, 0)).performClick();
        images.getView().findViewById(R.id.deltevideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> WhatsAppImagesFragment.gridView.getCount() == 1);
        assertFalse(newImage.exists());
        assertTrue(oldImage.exists());
        assertEquals(oldImage, WhatsAppImagesFragment.gridView.getItemAtPosition(0));
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());
    }

    @Test
    public void tappingTheSelectionBarClearsTheSelectionOnEitherTab() throws Exception {
        File video = Phone.file(MEDIA + "WhatsApp Video/v.mp4", "v", 100);
        File image = Phone.file(MEDIA + "WhatsApp Images/i.jpg", "i", 100);
        open();

        GalleryFragment videos = tab(0, GalleryFragment.class);
        checkbox(row(videos, 0)).performClick();
        // Selecting a tile hides the bottom bar while the selection bar shows.
        assertEquals(View.GONE, MainActivity.bottomBar.getVisibility());
        // Tapping the selection bar itself clears the selection instead of deleting anything.
        GalleryMediaFragment.deleteBar.performClick();
        Phone.idle();
        assertEquals(View.GONE, GalleryMediaFragment.deleteBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());
        assertTrue(videos.selectedFiles.isEmpty());
        assertFalse(checkbox(row(videos, 0)).isChecked());

        WhatsAppImagesFragment images = tab(1, WhatsAppImagesFragment.class);
        checkbox(row(images, 0)).performClick();
        GalleryMediaFragment.deleteBar.performClick();
        Phone.idle();
        assertTrue(images.selectedImages.isEmpty());
        assertFalse(checkbox(row(images, 0)).isChecked());
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());
        // No delete was confirmed, so both files must still exist.
        assertTrue(video.exists() && image.exists());
    }

    @Test
    public void aRecycledRowShowsTheTickOfItsOwnFile() throws Exception {
        Phone.file(MEDIA + "WhatsApp Video/a.mp4", "v", 100);
        Phone.file(MEDIA + "WhatsApp Video/b.mp4", "v", 200);
        Phone.file(MEDIA + "WhatsApp Images/a.jpg", "i", 100);
        Phone.file(MEDIA + "WhatsApp Images/b.jpg", "i", 200);
        open();
        // The same check runs on the video tab and the image tab.
        for (Fragment tab : new Fragment[] {tab(0, GalleryFragment.class), tab(1, WhatsAppImagesFragment.class)}) {
            GridView grid = tab.getView().findViewById(R.id.simpleListview);
            View first = row(tab, 0);
            checkbox(first).performClick();
            // Row 0's view is passed as convertView for position 1, whose file is not selected, so
            // the tick must come from the file and not be carried over from the reused view.
            View recycled = grid.getAdapter().getView(1, first, grid);
            assertFalse(checkbox(recycled).isChecked());
            // Passing the view back for position 0 must show its tick again.
            assertTrue(checkbox(grid.getAdapter().getView(0, recycled, grid)).isChecked());
        }
    }
}
