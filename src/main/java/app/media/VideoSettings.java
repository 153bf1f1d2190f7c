/*
 * Lazily created process-wide singleton over the private "cevideosettings" preferences file. It
 * reads a purchase flag that defaults to false and writes the latest status count. getInstance
 * keeps the Context from its first call and ignores the argument of every later call.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSettings {

    public static VideoSettings instance;
    public String prefsName = "cevideosettings";
    public String purchaseFlagKey = "purchaseFlag";
    public String videoCountKey = "videoCount";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public VideoSettings(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static VideoSettings getInstance(Context context) {
        if (instance == null) {
            instance = new VideoSettings(context);
        }
        return instance;
    }

    public boolean isPurchased() {
        return prefs.getBoolean(purchaseFlagKey, false);
    }

    public void setVideoCount(int videoCount) {
        // commit saves synchronously, overwriting the previous count with each positive count the
        // fragments report.
        editor.putInt(videoCountKey, videoCount).commit();
    }
}
