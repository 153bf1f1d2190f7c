/*
 * Supplies a fixed two-tab pager: position 0 holds a new VideoFragment and position 1 a new
 * ImageFragment, and the titles come from string resources. getCount, tabTitles and the switch in
 * getItem all assume exactly two positions; any other position makes getItem return null.
 */
package app.media;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nx.Mediastatus.R;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match getItem's switch: index 0 titles the video tab and index 1 the image
     * tab.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    public final Context context;

    /**
     * Constructor
     *
     * @param context the {@link Context}
     * @param fm      the {@link FragmentManager}
     */
    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public Fragment getItem(int position) {
        // Tab fragments
        switch (position) {
            case 0:
                return new VideoFragment();
            case 1:
                return new ImageFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
