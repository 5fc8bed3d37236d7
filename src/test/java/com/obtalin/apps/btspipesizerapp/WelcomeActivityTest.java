/*
 * Tests the welcome tour as the app reaches it: a fresh MainActivity on first run starts
 * WelcomeActivity, and the tour is built from that captured intent, optionally after the saved
 * language changes. The tests read the tour's pager, circles and buttons directly, and litCircle
 * finds the lit circle by its color filter. English walks pages 0 to 8, Persian runs downward from
 * index 9 while the circles still light from 0, and skipping finishes the tour so a later start no
 * longer opens it.
 */
package com.obtalin.apps.btspipesizerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.obtalin.apps.btspipesizerapp.Fragments.IntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    // Opens the main screen on first run, optionally switches the saved language, and builds the
    // tour from the intent the main screen started.
    private WelcomeActivity startTour (String language) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (language != null) {
            // Set after the main screen is built but before the tour, so only the tour is created
            // with the new language.
            MainActivity.settingsHelper.setLanguage(language);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The first run must start the tour; getNextStartedActivity gives null when nothing was
        // started.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    // index of the circle tinted with text_selected, or -1 when none is
    private int litCircle (WelcomeActivity tour) {
        // PorterDuffColorFilter equality compares color and mode, so only a circle tinted exactly
        // this way counts; the first match wins.
        PorterDuffColorFilter lit = new PorterDuffColorFilter(
                tour.getResources().getColor(R.color.text_selected), PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < tour.circles.getChildCount(); i++) {
            if (lit.equals(((ImageView) tour.circles.getChildAt(i)).getColorFilter())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void nextWalksThePagesAndDoneClosesTheTour () {
        WelcomeActivity tour = startTour(null);
        assertEquals(9, tour.circles.getChildCount());
        assertEquals(0, tour.pager.getCurrentItem());
        assertEquals(0, litCircle(tour));

        // Eight clicks reach the last page, 8; Done stays hidden on every earlier page.
        for (int page = 1; page <= 8; page++) {
            assertEquals(View.GONE, tour.doneButton.getVisibility());
            tour.nextButton.performClick();
            assertEquals(page, tour.pager.getCurrentItem());
            assertEquals(page, litCircle(tour));
        }
        assertEquals(View.VISIBLE, tour.doneButton.getVisibility());
        assertEquals(View.GONE, tour.nextButton.getVisibility());
        assertEquals(View.GONE, tour.skipButton.getVisibility());

        tour.doneButton.performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void persianTourStartsAtIndexNineAndNextMovesDown () {
        WelcomeActivity tour = startTour("fa");
        assertEquals(9, tour.pager.getCurrentItem());
        // This is the tag FragmentPagerAdapter gives the page at position 9, so the pager really
        // holds a page there.
        assertTrue(tour.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.pager + ":9") instanceof IntroFragment);
        assertEquals("بعدی", tour.nextButton.getText().toString());
        assertEquals(0, litCircle(tour));

        tour.nextButton.performClick();
        assertEquals(8, tour.pager.getCurrentItem());
        // Next lowers the index to 8 while the lit circle moves up to 1, so circles count pages in
        // the order shown.
        assertEquals(1, litCircle(tour));
    }

    @Test
    public void skipClosesTheTour () {
        WelcomeActivity tour = startTour(null);
        tour.skipButton.performClick();
        assertTrue(tour.isFinishing());
        // Seen once, the tour no longer opens at start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
