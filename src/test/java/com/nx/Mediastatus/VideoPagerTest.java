/*
 * Opens the video pager with a file path and a position. It then checks that the pager lists only
 * the videos of the WhatsApp Video folder, and that it shows and plays just the page at that
 * position.
 */
package com.nx.Mediastatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.nx.Mediastatus.ui.GallaryMedia.ActivityVideoPlayerViewPager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the video pager, started by the system with a position. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest {

    @Test
    public void startedWithAPositionShowsThatPageOfTheVideoFolder() throws Exception {
        Phone.ready();
        File a = Phone.file("WhatsApp/Media/WhatsApp Video/a.mp4", "a", 100);
        File b = Phone.file("WhatsApp/Media/WhatsApp Video/b.gif", "b", 200);
        File c = Phone.file("WhatsApp/Media/WhatsApp Video/c.mp4", "c", 300);
        // notes.txt is not a video and d.mp4 lies in another folder, so neither may join the list.
        Phone.file("WhatsApp/Media/WhatsApp Video/notes.txt", "n", 400);
        Phone.file("WhatsApp/Media/WhatsApp Images/d.mp4", "d", 500);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoPlayerViewPager.class)
                .putExtra("videofilename", b.getPath()).putExtra("arrayList", 2);
        ActivityVideoPlayerViewPager activity = Robolectric.buildActivity(ActivityVideoPlayerViewPager.class, intent).setup().get();
        Phone.idle();

        // Sets are compared because the test does not fix the order of the list.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(activity.adapter.videoFiles));
        ViewPager pager = activity.findViewById(R.id.view_pager_Ga);
        assertEquals(2, pager.getCurrentItem());
        String shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            VideoView video = page.findViewById(R.id.surface_view);
            // The page whose left edge equals the pager's scroll offset is the one on screen; only
            // that page may be playing, and the pages kept beside it must not be.
            if (page.getLeft() == pager.getScrollX()) {
                shown = shadowOf(video).getVideoPath();
            }
            assertEquals(page.getLeft() == pager.getScrollX(), video.isPlaying());
        }
        // The shown path is matched against item 2 of the adapter's own list, since that is the
        // page the position selects.
        assertEquals(activity.adapter.videoFiles.get(2).getPath(), shown);
    }
}
