package app.gallery2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import c.m.d.r;
import c.m.d.w;

import com.nx.Mediastatus.R;

public class MainPagerAdapter
  extends w
{
  public static final int[] tabTitleIds = { R.string.tab_text_1, R.string.tab_text_2 };
  public final Context context;
  
  public MainPagerAdapter(Context paramContext, r paramr)
  {
    super(paramr);
    this.context = paramContext;
  }
  
  public int a()
  {
    return 2;
  }
  
  public CharSequence a(int paramInt)
  {
    return this.context.getResources().getString(tabTitleIds[paramInt]);
  }
  
  public Fragment b(int paramInt)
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
