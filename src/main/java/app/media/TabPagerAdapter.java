package app.media;

import android.content.Context;

import androidx.fragment.app.Fragment;

import c.m.d.r;
import c.m.d.w;

import com.nx.Mediastatus.R;

public class TabPagerAdapter extends w {

    public static final int[] tabTitles = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    public final Context context;

    /**
     * Constructor
     *
     * @param context the {@link Context}
     * @param fm      the {@link r}
     */
    public TabPagerAdapter(Context context, r fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence a(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public Fragment b(int position) {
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
    public int a() {
        return 2;
    }
}
