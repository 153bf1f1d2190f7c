/*
 * Checks the status lists that MainActivity builds from the WhatsApp and WhatsApp Business
 * .Statuses folders: which files land on the video and image tabs, their order, the empty view and
 * swipe refresh, and what tapping a tile starts. Files are made with Phone.file. The grids are
 * read through static gridView fields of the fragment classes after Phone.idle(), so each test
 * reads whatever grid its own activity last filled. Order follows the number given to Phone.file,
 * largest first.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.nx.Mediastatus.ui.main.ActivityImageShow;
import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.media.ImagePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatusListTest {

    @Before
    public void setUp() {
        Phone.ready();
    }

    /**
     * Reads every adapter item as a File, so it also covers items not laid out as child views, and
     * keeps only the names to keep the assertions short.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((File) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void whatsAppStatusesNewestFirstAndTapOpensViewer() throws Exception {
        String dir = "WhatsApp/Media/.Statuses/";
        Phone.file(dir + "a.mp4", "a", 100);
        Phone.file(dir + "b.mp4", "b", 300);
        File gif = Phone.file(dir + "c.gif", "c", 200);
        File jpg = Phone.file(dir + "d.jpg", "d", 400);
        Phone.file(dir + "e.jpeg", "e", 150);
        Phone.file(dir + "f.png", "f", 500);
        // g.txt belongs on neither tab, so it checks that files are picked by extension.
        Phone.file(dir + "g.txt", "g", 600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();

        GridView videos = app.media.VideoFragment.gridView;
        // Videos take .mp4 and .gif, ordered b(300), c(200), a(100), so the gif sits between the
        // two mp4 files.
        assertEquals(List.of("b.mp4", "c.gif", "a.mp4"), names(videos));
        // Child 1 is c.gif, and the tap goes to its clickview rather than to the grid item, which
        // is why the started intent carries the gif's path.
        videos.getChildAt(1).findViewById(R.id.clickview).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(gif.getPath(), play.getStringExtra("videofilename"));

        ((View) Phone.withText(main.findViewById(R.id.tabs), "Images").getParent()).performClick();
        Phone.idle();
        GridView images = app.media.ImageFragment.gridView;
        // Images take .png, .jpg and .jpeg, ordered f(500), d(400), e(150); item 1 is d.jpg, whose
        // path and index go into the viewer's intent along with the nosave1 marker.
        assertEquals(List.of("f.png", "d.jpg", "e.jpeg"), names(images));
        images.performItemClick(images.getChildAt(1), 1, 1);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityImageShow.class.getName(), show.getComponent().getClassName());
        assertEquals("nosave1", show.getStringExtra("nosave"));
        assertEquals(1, show.getIntExtra("index", -1));
        assertEquals(jpg.getPath(), show.getStringExtra("videofilename"));
    }

    @Test
    public void emptyFolderShowsEmptyViewThenSwipeRefreshFindsNewFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        // With no files, the video tab shows both a toast and the empty view.
        assertEquals("No video Found.", ShadowToast.getTextOfLatestToast());
        View empty = app.media.VideoFragment.emptyView;
        assertEquals(View.VISIBLE, empty.getVisibility());

        Phone.file("WhatsApp/Media/.Statuses/new.mp4", "n", 100);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefesh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // No Phone.idle() runs after the refresh, so the rescan must update the empty view and the
        // grid at once.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(List.of("new.mp4"), names(app.media.VideoFragment.gridView));
    }

    @Test
    public void businessStatusesShowWhenInstalledAndTapOpensViewer() throws Exception {
        // Business statuses are read only when the business package is installed; the last test
        // covers the case without it.
        Phone.install("com.whatsapp.w4b");
        String dir = "WhatsApp Business/Media/.Statuses/";
        File video = Phone.file(dir + "v.mp4", "v", 100);
        File old = Phone.file(dir + "old.jpg", "o", 200);
        Phone.file(dir + "new.png", "n", 300);
        // w.jpg sits in the plain WhatsApp folder and must not turn up in the business image list
        // below.
        Phone.file("WhatsApp/Media/.Statuses/w.jpg", "w", 400);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        main.findViewById(R.id.btn_business).performClick();
        Phone.idle();

        GridView videos = app.gallery2.VideoFragment.gridView;
        assertEquals(List.of("v.mp4"), names(videos));
        // Here the tap lands on play_img, the play icon of the business video tile.
        videos.getChildAt(0).findViewById(R.id.play_img).performClick();
        assertEquals(video.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("videofilename"));
        ((View) Phone.withText(main.findViewById(R.id.tabs), "Images").getParent()).performClick();
        Phone.idle();
        GridView images = app.gallery2.ImageFragment.gridView;
        // new.png(300) comes before old.jpg(200), so item 1 is old.jpg.
        assertEquals(List.of("new.png", "old.jpg"), names(images));
        images.performItemClick(images.getChildAt(1), 1, 1);
        Intent show = shadowOf(main).getNextStartedActivity();
        // The viewer is built from the captured intent, and its pager must open on the tapped
        // file.
        ActivityImageShow viewer = Robolectric.buildActivity(ActivityImageShow.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(old, ((ImagePagerAdapter) pager.getAdapter()).items.get(pager.getCurrentItem()));
    }

    @Test
    public void businessSectionWithoutTheAppShowsNoDataView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_business).performClick();
        Phone.idle();
        // Without the business package, the section shows its no-data view, hides the tabs and
        // leaves the pager with no adapter.
        assertTrue(main.findViewById(R.id.nodatview1).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        assertNull(((ViewPager) main.findViewById(R.id.view_pager1)).getAdapter());
    }
}
