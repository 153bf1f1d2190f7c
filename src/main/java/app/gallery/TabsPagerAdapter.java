/*
 * Supplies the two pages of the saved-media pager: position 0 is the video fragment and position 1
 * the image fragment, with titles taken from tabTitles in the same order.
 */
package app.gallery;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nx.Mediastatus.R;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public final Context context;

    public TabsPagerAdapter(Context context, FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // visible tab reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Order must match getItem: index 0 titles the videos tab and index 1 the images tab.
     */
    @StringRes
    public static final int[] tabTitles = new int[]{

            R.string.tab_text_1,
            R.string.tab_text_2

        };

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SavedVideoFragment();
            case 1:
                return new SavedStoriesFragment();
            default:
                // Not reached while getCount returns 2.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes tabTitles directly, so a position outside 0 to 1 throws.
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
