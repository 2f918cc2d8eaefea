/*
 * Runs the splash screen to its end under Robolectric, with a user id taken from the userId system
 * property, then prints which activity it opened and with what extras.
 */
package com.evterio.shanxixian1.ui.activity;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;

import com.evterio.base.manager.sp.SpManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLauncher {

    @Test
    public void launch() throws InterruptedException {
        // With no userId property, an empty id is stored, so the run counts as logged out.
        SpManager.getInstance().set("USER_ID", System.getProperty("userId", ""));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper 10 ms at a time, sleeping so network replies can arrive, until
        // the splash is finishing; there is no time limit.
        while (!splash.isFinishing()) {
            Thread.sleep(10);
            idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opened " + next.getComponent().getClassName() + " with extras " + next.getExtras());
    }
}
