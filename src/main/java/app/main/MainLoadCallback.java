package app.main;

import com.nx.Mediastatus.MainActivity;

import d.c.b.b.a.y.c_2;
import d.c.b.b.e.a.ag;
import d.c.b.b.e.a.xf;
import app.media.gallery.GalleryMediaFragment;
import app.media.LoaderUtils;

public class MainLoadCallback implements c_2
{

    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void h0() {
        if (((ag) activity.rewardedAd).a()) {
            ((ag) activity.rewardedAd).b();
        }

    }

    @Override
    public void A()
    {

    }

    @Override
    public void b(int paramInt)
    {
        activity.retryCount++;
        if (activity.retryCount <= 2)
        {
           // retry while the attempt limit is not reached
           MainActivity.reloadAd( activity);
        }
        else
        {
            if(paramInt==3)
            {
                LoaderUtils.hideLoader();
                activity.currentFragment = new GalleryMediaFragment();
                activity.openFragment();
            }

            try
            {
                activity.loadingDialog.cancel();
                activity.loadingDialog.dismiss();
            }
            catch (Exception e) {

            }

            return;

        }
    }

    @Override
    public void b0()
    {

    }

    @Override
    public void c0()
    {

    }

    @Override
    public void C()
    {

    }

    @Override
    public void Z()
    {
        LoaderUtils.hideLoader();

        activity.currentFragment = new GalleryMediaFragment();
        activity.openFragment();
    }

    @Override
    public void a(xf item)
    {

    }

}
