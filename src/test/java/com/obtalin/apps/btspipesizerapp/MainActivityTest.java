/*
 * Runs the main screen in Robolectric on a new activity per test and works it through its widgets.
 * The tests cover adding rows, the errors for a missing consumer or count, clearing, the type and
 * language switches, and the double back press. They also cover the tile colours and the private
 * pipe-size choice. Helpers set the spinner and count and tap add, read a view's text or a tile's
 * fill colour, and pick a bottom navigation item.
 */
package com.obtalin.apps.btspipesizerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The main screen's jobs as the app runs them, and the sizing rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so each test begins on a
        // shown screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling the looper before the tap lets the spinner's posted selection reach the activity.
     * Position 0 is the prompt entry, so consumers start at 1.
     */
    static void addRow(MainActivity activity, int consumer, String count) {
        ((Spinner) activity.findViewById(R.id.consumer_name_sp)).setSelection(consumer);
        ((TextView) activity.findViewById(R.id.count_et)).setText(count);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.add_row).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int tileColour(int id) {
        // Tiles are filled GradientDrawables; the default colour of their ColorStateList is the
        // one drawn in the plain state.
        return ((GradientDrawable) activity.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Setting the selected item runs the navigation listener as a tap would.
     */
    static void pickNavigation(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(item);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.item_list);
    }

    @Test
    public void addingConsumersShowsRowsSumsGpmAndTiles() {
        addRow(activity, 1, "3");   // Lavatory, public: 1.5 cold, 1.5 hot, 2 total
        addRow(activity, 2, "2");   // Water closet with flush tank: 5, 0, 5

        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(Arrays.asList("Lavatory", "Water closet"), activity.itemAdapter.getConsumerNames());
        assertEquals(Arrays.asList("Faucet", "Flush tank"), activity.itemAdapter.getControllerNames());
        // Cold is 3 × 1.5 + 2 × 5 = 14.5, hot is 3 × 1.5 = 4.5, and total is 3 × 2 + 2 × 5 = 16,
        // each shown with two decimals.
        assertEquals("14.50", text(R.id.sum_cold_sfu_tv));
        assertEquals("4.50", text(R.id.sum_hot_sfu_tv));
        assertEquals("16.00", text(R.id.sum_total_sfu_tv));
        // 14.5 and 4.5 lie between table rows; 16 is a row of its own.
        assertEquals("17.25", text(R.id.sum_cold_gpm_tv));
        assertEquals("8.70", text(R.id.sum_hot_gpm_tv));
        assertEquals("18.00", text(R.id.sum_total_gpm_tv));
        // 17.25 GPM runs at 5.41, 3.46, 2.22 and 1.35 m/s through 16, 20, 25 and 32 mm.
        assertEquals(0xFFEF9A9A, tileColour(R.id.cold_16));
        assertEquals(0xFFFFF59D, tileColour(R.id.cold_20));
        assertEquals(0xFF90CAF9, tileColour(R.id.cold_25));
        assertEquals(0xFF90CAF9, tileColour(R.id.cold_32));
        // A successful add clears the count field.
        assertEquals("", text(R.id.count_et));
    }

    @Test
    public void addWithoutConsumerOrCountShowsTheErrorAndAddsNothing() {
        addRow(activity, 0, "2");
        Spinner spinner = activity.findViewById(R.id.consumer_name_sp);
        // The prompt entry gets its error on the TextView that is the first child of the spinner's
        // row layout.
        assertNotNull(((TextView) ((ConstraintLayout) spinner.getSelectedView()).getChildAt(0)).getError());

        addRow(activity, 1, "");
        assertNotNull(((TextView) activity.findViewById(R.id.count_et)).getError());
        // The list has no adapter while it is empty, so null here means neither attempt added a
        // row.
        assertNull(list().getAdapter());
    }

    @Test
    public void clearEmptiesTheListAfterTheDialog() {
        pickNavigation(activity, R.id.clear);
        // With nothing listed, clear shows the list-empty toast.
        assertEquals(activity.getString(R.string.list_empty), ShadowToast.getTextOfLatestToast());

        addRow(activity, 1, "3");
        pickNavigation(activity, R.id.clear);
        // Once a row exists, clear asks first; the yes button in that dialog empties the list and
        // resets the sums.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();

        assertNull(list().getAdapter());
        assertEquals("0.00", text(R.id.sum_cold_sfu_tv));
    }

    @Test
    public void typeSwitchLoadsTheOtherConsumersAndResets() {
        addRow(activity, 1, "3");
        // The type switch empties the list and loads the private consumer set, so position 1 below
        // is the private lavatory.
        activity.findViewById(R.id.type_sw).performClick();

        assertEquals(MainActivity.typePrivate, MainActivity.selectedType);
        assertNull(list().getAdapter());
        assertTrue(MainActivity.consumerNames.contains("Dishwasher"));
        // A private lavatory is 0.5 SFU, below the table's first row: the line starts at 0.
        addRow(activity, 1, "1");
        assertEquals("0.50", text(R.id.sum_cold_sfu_tv));
        assertEquals("1.50", text(R.id.sum_cold_gpm_tv));
    }

    @Test
    public void languageSwitchRestartsInPersian() {
        activity.findViewById(R.id.language_sw).performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restart intent rebuilds the activity in Persian: texts come from Persian resources
        // and digits are localized.
        assertEquals("لوله‌یاب BTS", text(R.id.toolbar_title));
        assertEquals("۰.۰۰", text(R.id.sum_cold_sfu_tv));
        assertEquals("روشویی", MainActivity.consumerNames.get(1));
        addRow(activity, 1, "3");
        // The sum is 3 × 1.5 = 4.5, written with Persian digits.
        assertEquals("۴.۵۰", text(R.id.sum_cold_sfu_tv));
    }

    @Test
    public void twoQuickBackPressesLeave() {
        activity.onBackPressed();
        // The first press only warns; the second, straight after, finishes the activity.
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tileColoursFollowTheBandsWithStrictBounds() {
        // After one real row, the cold velocities are overwritten and refreshSummaryViews redraws
        // the tiles from these values alone.
        addRow(activity, 1, "3");
        MainActivity.cold16Value = 0.4;   // below minLimit: the smallest pipe is still too big
        MainActivity.cold20Value = 2.5;   // on the band's edge: plain
        MainActivity.cold25Value = 2.7;   // in the band
        MainActivity.cold32Value = 3.6;   // above maxLimit
        activity.refreshSummaryViews();

        assertEquals(0xFFFFF59D, tileColour(R.id.cold_16));
        assertEquals(0xFFFFFFFF, tileColour(R.id.cold_20));
        assertEquals(0xFFA5D6A7, tileColour(R.id.cold_25));
        assertEquals(0xFFEF9A9A, tileColour(R.id.cold_32));
    }

    @Test
    public void pipeSizesPickTheSmallestInTheBandElseEveryUsableOne() throws Exception {
        // calculatePipeSizes is private, so it is called through reflection on velocities set by
        // hand.
        Method calculate = MainActivity.class.getDeclaredMethod("calculatePipeSizes");
        calculate.setAccessible(true);
        MainActivity.cold16Value = 3.4;
        MainActivity.cold20Value = 2.7;
        MainActivity.hot16Value = 0.3;
        MainActivity.total16Value = 3.2;
        MainActivity.total20Value = 2.0;
        MainActivity.total25Value = 1.3;
        MainActivity.total32Value = 0.5;   // on minLimit: not usable
        calculate.invoke(activity);

        // The results land in MainActivity's static lists, where they are read back.
        assertEquals(Arrays.asList(20), MainActivity.coldPipeSizes);
        assertEquals(Arrays.asList(16), MainActivity.hotPipeSizes);
        assertEquals(Arrays.asList(16, 20, 25), MainActivity.totalPipeSizes);
    }
}
