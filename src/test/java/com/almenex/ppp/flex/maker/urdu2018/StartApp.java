/*
 * Runs one JUnit test under Robolectric. Native graphics mode lets View drawing put real pixels
 * into the bitmap.
 */
package com.almenex.ppp.flex.maker.urdu2018;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric hosts the app, starts the manifest's launcher activity and writes
 * a picture of its screen to target/editor.png. Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is built from the manifest's launcher entry, so the test follows whichever
        // activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume, then makes the window visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs everything posted to the main thread, so layout is finished before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size, because createBitmap rejects a zero
        // width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream fails to open.
        File file = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; its screen: " + file.getAbsolutePath());
    }
}
