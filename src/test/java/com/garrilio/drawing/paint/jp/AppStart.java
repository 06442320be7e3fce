package com.garrilio.drawing.paint.jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its host would: the launcher activity from the manifest, then the screen it
 * opens. Prints each screen's class and saves the last one's window to target/start.png.
 * Run with `mvn -q test -Dtest=AppStart`; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the launcher activity from the manifest. Without one the intent is null and
        // type() fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Created and resumed, not made visible: the splash screen holds its first draw while
        // keepSplashOn is set, and Robolectric would retry that draw forever.
        Activity splash = (Activity) Robolectric.buildActivity(type(launch), launch).create().start().resume().get();
        Intent next = null;
        // Polls in one-second steps, up to 60 simulated seconds, and stops as soon as the splash
        // starts a screen. If none starts, next stays null and the build below fails.
        for (int second = 0; second < 60 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // setup() also makes the screen visible, so its window is laid out and has a size to draw.
        Activity screen = Robolectric.buildActivity(type(next), next).setup().get();
        View window = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Class<? extends Activity> type(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Prints each screen's simple name as it is resolved, splash first.
        System.out.println(type.getSimpleName());
        return type;
    }
}
