/*
 * Launches SplashActivity with the launcher intent, then polls up to 200 times at 50 ms, about 10
 * seconds, idling the main looper each round until the splash has started an activity. It then
 * checks the bar, the target class, that the splash is finishing, and that a MainActivity built
 * from that intent shows its item list.
 */
package com.obtalin.apps.btspipesizerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: SplashActivity, as the launcher opens it, fills its bar and hands over to
 * MainActivity. It is also the README's command that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashFillsTheBarThenStartsMainActivity() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ShadowActivity splash = shadowOf(controller.get());

        Intent started = null;
        // Sleeping lets real time pass for any timed work; idle() then runs what that work posted
        // to the main thread.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = splash.getNextStartedActivity();
        }

        assertEquals(100, ((ProgressBar) controller.get().findViewById(R.id.progressBar)).getProgress());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // Building from the captured intent checks that the handed-over intent opens a main screen
        // with its list shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertTrue(main.findViewById(R.id.item_list).isShown());
    }
}
