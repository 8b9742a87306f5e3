/*
 * Robolectric test that drives the real launch path. It builds SplashActivity from a launcher
 * intent, waits for each screen to finish and starts the activity that screen requested, and
 * repeats until a MainActivity appears. It then waits for the feed list to fill and lets pending
 * work run. Last, it prints every shown text and the section names and renders the window into a
 * PNG. Backend setup and app teardown come from AppTest.
 */
package com.cyvotia.app238871;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.activity.SplashActivity;
import com.cyvotia.app238871.config.ModuleConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the backend stand-in, launches the app from its launcher
 * intent as Android would, follows each activity it starts to the main screen, prints that
 * screen's visible texts and its section list, and saves a picture of it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // A MAIN intent with the LAUNCHER category, fully set up, matches how the launcher starts
        // the app.
        Activity current = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Each turn waits for the current screen to call finish and then builds the activity it
        // started. A screen that never finishes fails waitFor after its 20-second limit.
        while (!(current instanceof MainActivity)) {
            final Activity screen = current;
            waitFor(screen.getClass().getSimpleName() + " to open the next screen", () -> screen.isFinishing());
            System.out.println("Screen " + screen.getClass().getSimpleName() + " done");
            current = follow(screen);
        }
        final ListView feed = (ListView) current.findViewById(R.id.feedview);
        waitFor("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        // The looper idles advance the main thread's clock, and the real sleep between them gives
        // background threads time to post their results, which the second idle then delivers
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = current.getWindow().getDecorView();
        System.out.println("Main screen of " + current.getClass().getSimpleName() + ", visible texts:");
        printTexts(root);
        ListView sections = (ListView) current.findViewById(R.id.section_list);
        StringBuilder names = new StringBuilder("Section list (in the slider):");
        // The section adapter's items are ModuleConfig objects, and the names are joined as " A,
        // B, C" after the heading.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            names.append(i == 0 ? " " : ", ").append(((ModuleConfig) sections.getAdapter().getItem(i)).getName());
        }
        System.out.println(names);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw produce
        // real pixels, and a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in layout order; empty texts are
        // left out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
