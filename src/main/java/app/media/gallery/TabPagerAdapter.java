/*
 * Backs a four-page tabbed pager where each position from 0 to 3 picks a title from TAB_TITLES and
 * a newly built fragment from getItem, and getCount fixes the page count at four.
 */
package app.media.gallery;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nx.Mediastatus.R;

import app.media.documents.DocumentsFragment;
import media.gallery.GalleryFragment;
import media.viewer.pager.audio.WhatsAppAudioFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed directly by page position in getPageTitle, so it needs one entry for each page that
     * getCount reports, or a position past its end throws.
     */
    public static final int[] TAB_TITLES = new int[]{
            R.string.tab_textm_1,
            R.string.tab_textm_2,
            R.string.tab_textm_3,
            R.string.tab_textm_4
    };

    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fa) {
        super(fa);
        this.context = context;
    }

    // Title of the tab at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TAB_TITLES[position]);
    }

    // Fragment shown on the tab at the given position
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment instance, and because getCount returns 4 the pager only
        // asks for positions 0 to 3.
        switch (position) {
            case 0:
                return new GalleryFragment();
            case 1:
                return new WhatsAppImagesFragment();
            case 2:
                return new WhatsAppAudioFragment();
            case 3:
                return new DocumentsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Show total pages.
        return 4;
    }
}
