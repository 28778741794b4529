/*
 * Launches the app the way a user would: the splash screen is set up, advancing the main-looper
 * clock releases its delayed navigation, and MainActivity is built from the intent the splash
 * started. It then waits for both home rows and the top image, prints the text of every visible
 * non-empty TextView, and renders the whole window into a PNG.
 */
package com.lorvalor.jalangotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.screen.HomeFragment;
import app.util.AppConstants;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app from its launcher activity against the backend
 * stand-in, prints what the home screen shows and saves target/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + AppConstants.videoApiUrl);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Three seconds covers the splash's 2000 ms delay, so the navigation has run and its
        // intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        waitFor(() -> HomeFragment.recentContainer.getChildCount() > 0 && HomeFragment.artistContainer.getChildCount() > 0);
        waitFor(() -> HomeFragment.topImage.getDrawable() != null);
        // An extra half second lets image loaders that deliver in timed batches finish before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the laid-out window's size, which visible() provides; a zero width or
        // height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
