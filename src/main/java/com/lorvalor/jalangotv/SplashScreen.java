/*
 * Inflates the splash layout, then posts a SplashNavigationRunnable built with this activity to
 * run 2000 ms later on the looper of the thread running onCreate.
 */
package com.lorvalor.jalangotv;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SplashNavigationRunnable;

/**
 * Launcher screen: shows the logo, then SplashNavigationRunnable opens MainActivity.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new SplashNavigationRunnable(this), 2000);
    }
}
