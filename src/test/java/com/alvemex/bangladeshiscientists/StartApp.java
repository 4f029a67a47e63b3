/*
 * Runs the app's start as one Robolectric test and records what it shows. The splash is built from
 * the launcher intent with its background task held on a paused executor, so its screen is
 * captured before any work runs. The task is then released, the main looper idled, and the started
 * intent used to build the main screen, whose header and list entries are printed before that
 * screen is captured as well.
 */
package com.alvemex.bangladeshiscientists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * The start: does the launcher's part under Robolectric, the app's host here. It opens the
 * launcher activity of the manifest, lets its splash finish, opens the screen that the splash
 * started, prints the texts shown and saves target/splash.png and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivityBravabex.class, launch).setup().get();
        System.out.println(((TextView) splash.findViewById(R.id.txtSplash)).getText());
        // Captured while the splash task is still held, so the image shows the splash as first
        // drawn.
        save(splash, "target/splash.png");

        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the splash started nothing, in which case building MainActivity gets no names.
        Intent started = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        System.out.println(((TextView) main.findViewById(R.id.txtHeader)).getText());
        ListView list = (ListView) main.findViewById(R.id.listMain);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
        save(main, "target/main.png");
    }

    private static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Width and height come from the layout that setup() ran; a zero size makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
