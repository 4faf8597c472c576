package com.selvelin.partner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host here, Robolectric, the way Android does: it launches the manifest's
 * launcher activity, starts each activity the app asks for until the app rests, then prints that
 * screen's class and visible texts and saves a picture of it as target/start-screen.png.
 * Run with {@code mvn test -Dtest=StartApp} while the local Parse server is up.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        @SuppressWarnings("unchecked")
        Activity screen = launch((Class<? extends Activity>) Class.forName(launcher.activityInfo.name), main);
        long restUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < restUntil) {
            idle();
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = follow(screen);
                restUntil = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(50);
        }

        System.out.println("Screen: " + screen.getClass().getName());
        System.out.print(screenText(screen));
        saveScreenshot(screen.getWindow().getDecorView(), new File("target/start-screen.png"));
    }

    private static void saveScreenshot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
