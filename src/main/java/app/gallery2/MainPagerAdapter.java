package app.gallery2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nx.Mediastatus.R;

public class MainPagerAdapter
  extends FragmentPagerAdapter
{
  public static final int[] tabTitleIds = { R.string.tab_text_1, R.string.tab_text_2 };
  public final Context context;
  
  public MainPagerAdapter(Context paramContext, FragmentManager paramr)
  {
    super(paramr);
    this.context = paramContext;
  }
  
  public int getCount()
  {
    return 2;
  }
  
  public CharSequence getPageTitle(int paramInt)
  {
    return this.context.getResources().getString(tabTitleIds[paramInt]);
  }
  
  public Fragment getItem(int paramInt)
  {
    switch (paramInt)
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
