/*
 * Starts MainActivity from the held SplashScreen when run. It only launches the activity and does
 * not finish the splash screen.
 */
package app.ui;

import android.content.Intent;

import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.SplashScreen;

/**
 * Runnable for navigating to MainActivity
 */
public class SplashNavigationRunnable implements Runnable {

    public final SplashScreen screen;

    public SplashNavigationRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.startActivity(new Intent(screen, MainActivity.class));
    }
}
