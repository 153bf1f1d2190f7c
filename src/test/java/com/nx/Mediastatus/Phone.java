package com.nx.Mediastatus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.providers.media.MediaStoreProvider;

import app.media.LoaderUtils;
import app.media.VideoSettings;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** What the phone's system holds for the tests: files, permissions, packages, the MediaStore. */
public final class Phone {

    private Phone() {
    }

    /**
     * Permissions granted, network on (Robolectric's default) and the MediaStore registered; what a
     * phone's new app process would have fresh (the app's statics, FileProvider's roots, which
     * remember the previous test's storage folder) is reset.
     */
    public static void ready() {
        // Tests assert this is null where no loader was shown, so it must not carry over.
        LoaderUtils.loaderDialog = null;
        VideoSettings.instance = null;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the native graphics' JNI set-up fails (aborts the JVM) when Glide's threads are the first to use it
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Granted up front so the app starts without asking. The network-state permission lets it
        // read connectivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Each test gets a fresh application, so the provider is registered again every time.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A file on external storage with the given content and modification time (seconds). */
    public static File file(String path, String content, long modifiedSeconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The return value is ignored because the folder may already exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        // Takes milliseconds: 300 s becomes 300000. Lists sorted by date depend on these times.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    /**
     * Only a PackageInfo: the package counts as installed but has no activity to launch.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An app that opens the links of this scheme is installed, and starting an intent that no app takes fails. */
    public static void onlyOpensLinks(String scheme) {
        // Starting an intent that no activity resolves now throws, so the app's fallback runs
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Named after the scheme, e.g. com.example.https.Viewer.
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Viewer");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only resolve activities in CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    public static void idle() {
        // Runs what is posted within the next 100 ms of looper time. Longer delays, such as
        // sharing's, need their own idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown view whose text is the given text, under root; null if none. */
    public static TextView withText(View root, String text) {
        // Hidden subtrees are not searched. Callers that click the result throw if nothing
        // matches.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares the text as a CharSequence, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the viewers' bottom-bar centre button (the SpaceNavigationView stand-in's, described "centre"). */
    public static void tapCentre(View bar) {
        ArrayList<View> centre = new ArrayList<>();
        bar.findViewsWithText(centre, "centre", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if no view's description contains "centre"; when several match, the first found
        // is tapped.
        centre.get(0).performClick();
    }
}
