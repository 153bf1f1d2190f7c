/*
 * Keeps one boolean theme flag in the private "Theme" preferences file. The getter returns it
 * wrapped in a fresh map under the key "themeFlags", with false when the flag was never written.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class ThemePrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public int count = 0;
    public HashMap<String, Boolean> themeFlags;


    public ThemePrefs(Context context) {
        prefs = context.getSharedPreferences("Theme", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    public void setThemeFlag(boolean dark) {
        this.editor.putBoolean("themeFlags", dark);
        // commit writes synchronously, so a getThemeFlags call made right after this sees the new
        // value.
        this.editor.commit();
    }

    public HashMap<String, Boolean> getThemeFlags() {
        this.themeFlags = new HashMap<>();
        this.themeFlags.put("themeFlags", this.prefs.getBoolean("themeFlags", false));
        return this.themeFlags;
    }
}
