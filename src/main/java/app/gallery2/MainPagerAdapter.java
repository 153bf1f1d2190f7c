/*
 * Supplies the two pages of a view pager: position 0 is the video grid and position 1 the image
 * grid, each titled from a string resource.
 */
package app.gallery2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nx.Mediastatus.R;

public class MainPagerAdapter
  extends FragmentPagerAdapter
{
  /**
   * Indexed by page position, so its length must match getCount.
   */
  public static final int[] tabTitleIds = { R.string.tab_text_1, R.string.tab_text_2 };
  public final Context context;
  
  public MainPagerAdapter(Context context, FragmentManager fm)
  {
    super(fm);
    this.context = context;
  }
  
  public int getCount()
  {
    return 2;
  }
  
  public CharSequence getPageTitle(int position)
  {
    // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
    return this.context.getResources().getString(tabTitleIds[position]);
  }
  
  public Fragment getItem(int position)
  {
    switch (position)
    {
    case 0: 
      return new VideoFragment();
    case 1: 
      return new ImageFragment();
    default: 
      return null;
    }
  }
}
