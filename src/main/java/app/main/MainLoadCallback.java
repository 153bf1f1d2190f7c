/*
 * Handles MainActivity's rewarded ad. The ad is shown as soon as it loads, and closing it hides
 * the loader and opens GalleryMediaFragment through the activity's currentFragment and
 * openFragment. Each load failure raises the activity's retryCount and asks MainActivity to reload
 * the ad until the limit is passed. After that, a no-fill error still opens the gallery, while
 * other errors only close the loading dialog.
 */
package app.main;

import com.nx.Mediastatus.MainActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardItem;
import app.media.gallery.GalleryMediaFragment;
import app.media.LoaderUtils;

public class MainLoadCallback implements RewardedVideoAdListener
{

    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the ad only when it reports itself loaded.
        if (activity.rewardedAd.isLoaded()) {
            activity.rewardedAd.show();
        }

    }

    @Override
    public void onRewardedVideoAdOpened()
    {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // The counter goes up before the check, so starting from 0 the first two failures retry
        // and the third gives up.
        activity.retryCount++;
        if (activity.retryCount <= 2)
        {
           // retry while the attempt limit is not reached
           MainActivity.reloadAd( activity);
        }
        else
        {
            if(errorCode==AdRequest.ERROR_CODE_NO_FILL)
            {
                LoaderUtils.hideLoader();
                activity.currentFragment = new GalleryMediaFragment();
                activity.openFragment();
            }

            // The loading dialog is cancelled and dismissed, and any exception from either call is
            // ignored.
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
    public void onRewardedVideoStarted()
    {

    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {

    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        LoaderUtils.hideLoader();

        activity.currentFragment = new GalleryMediaFragment();
        activity.openFragment();
    }

    @Override
    public void onRewarded(RewardItem item)
    {

    }

}
