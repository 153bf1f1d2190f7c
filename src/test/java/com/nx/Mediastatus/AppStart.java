/*
 * Follows the app from the launcher intent, through the permission answer, to whatever activity
 * the splash screen starts next. It prints the visible texts of both screens and renders the last
 * window into a PNG. The run depends on the splash activity having asked for permissions and then
 * starting another activity once they are reported as granted.
 */
package com.nx.Mediastatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.android.providers.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric plays the phone. It registers the phone's MediaStore, launches the app
 * as the launcher does, taps Allow on the permission request, follows the app to its main screen,
 * prints the texts on it and writes target/main-screen.png. Run by the README's start command;
 * -Dstorage=folder makes that folder the phone's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The storage folder must be set before any activity is built, so that every path the app
        // resolves falls under it; an absent or empty property keeps Robolectric's default
        // external storage.
        String storage = System.getProperty("storage");
        if (storage != null && !storage.isEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the run starts whichever activity
        // the manifest marks as launcher, and setup() carries it through to resumed.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launched " + splash.getClass().getSimpleName());
        printTexts(splash.getWindow().getDecorView());

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // A new int array holds only zeros, and zero is PackageManager.PERMISSION_GRANTED, so
        // every requested permission is reported as allowed; the shadow grant above makes later
        // permission checks agree.
        int[] allow = new int[asked.length];
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, allow);
        System.out.println("permissions allowed: " + String.join(", ", asked));

        // Robolectric only records started intents, so the recorded one is built here into a real
        // activity; it is null if the splash screen started nothing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("opened " + main.getClass().getSimpleName() + ", the screen shows:");
        View decor = main.getWindow().getDecorView();
        printTexts(decor);

        // The decor view was laid out by setup(), which gives the bitmap its size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    /**
     * Depth-first walk that prints each non-empty TextView; isShown() prunes hidden views and
     * everything under them, so only text a user could see is printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
