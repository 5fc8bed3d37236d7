/*
 * Runs MainActivity's save job under Robolectric and checks the PDF it writes by reading its text
 * back with the com.lowagie reader. Each test adds rows with the MainActivityTest helpers and
 * picks save from the navigation. waitForReport then polls until a dialog with the open button
 * appears and takes the single file in MainActivity.exportFolder. The tests cover the granted and
 * the late-granted permission, the empty list, a second page, and a Persian report.
 */
package com.obtalin.apps.btspipesizerapp;

import static com.obtalin.apps.btspipesizerapp.MainActivityTest.addRow;
import static com.obtalin.apps.btspipesizerapp.MainActivityTest.pickNavigation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Instant;
import java.util.Locale;

/**
 * The save job: the PDF report, its dialog and Open.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveReportTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views and navigation
        // exist before any row is added.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Saves with the storage permission granted and waits for the file dialog; returns the one report in the folder. */
    private File save() throws InterruptedException {
        // Granting first lets the save run at once; without the permission it waits for the
        // request result, as the permission test shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickNavigation(activity, R.id.save);
        return waitForReport();
    }

    private File waitForReport() throws InterruptedException {
        // Polls at most 400 times at 50 ms, about 20 seconds, idling the main looper each round so
        // work posted by the save runs, and stops once the latest dialog holds the open button.
        for (int i = 0; i < 400 && openButtonOf(ShadowDialog.getLatestDialog()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Demands exactly one file, so a leftover or missing report fails here.
        File[] files = MainActivity.exportFolder.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static android.view.View openButtonOf(Dialog dialog) {
        // Null both before any dialog is shown and when the latest dialog has no open button.
        return dialog == null ? null : dialog.findViewById(R.id.open_bt);
    }

    private static String page(File pdf, int page) throws Exception {
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(page);
    }

    @Test
    public void savedReportHoldsTheTableTotalsAndSizesAndOpens() throws Exception {
        addRow(activity, 1, "3");
        addRow(activity, 2, "2");
        File pdf = save();

        String text = page(pdf, 1);
        assertTrue(text, text.contains("Lavatory") && text.contains("Water closet"));
        assertTrue(text, text.contains("14.50") && text.contains("17.25") && text.contains("18.00"));
        assertTrue(text, text.contains("Calculation base: public use"));
        assertTrue(text, text.contains("Cold water pipe (mm): 20 or 25 or 32"));
        assertTrue(text, text.contains("Page 1 of 1"));

        // Open must hand a content URI with the PDF type to a viewer through ACTION_VIEW.
        openButtonOf(ShadowDialog.getLatestDialog()).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());
    }

    @Test
    public void reportWaitsForTheStoragePermissionThenSaves() throws Exception {
        addRow(activity, 1, "3");
        pickNavigation(activity, R.id.save);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the handler directly, as the system would after the prompt; the report then
        // appears without save being picked again.
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(page(waitForReport(), 1).contains("Lavatory"));
    }

    @Test
    public void emptyListOnlyToasts() {
        pickNavigation(activity, R.id.save);
        assertEquals(activity.getString(R.string.list_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thirtyFourRowsTakeTwoPagesEachWithItsLine() throws Exception {
        // Thirty-four one-item rows overflow the first page, so a page holds fewer than 34 rows.
        for (int i = 0; i < 34; i++) {
            addRow(activity, 1, "1");
        }
        File pdf = save();

        assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
        assertTrue(page(pdf, 1).contains("Page 1 of 2"));
        assertTrue(page(pdf, 2).contains("Page 2 of 2"));
    }

    @Test
    public void persianReportIsNamedByThePersianDate() throws Exception {
        activity.findViewById(R.id.language_sw).performClick();
        // The switch starts a new MainActivity; building it from that intent gives the Persian
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        addRow(activity, 1, "3");
        File pdf = save();

        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(Instant.now().toEpochMilli());
        // MONTH counts from 0, hence the +1; Locale.ENGLISH keeps the digits Western, and the name
        // must end in four digits and .pdf.
        String date = String.format(Locale.ENGLISH, "%d-%02d-%02d", persian.get(Calendar.YEAR),
                persian.get(Calendar.MONTH) + 1, persian.get(Calendar.DAY_OF_MONTH));
        assertTrue(pdf.getName(), pdf.getName().matches(date + "-\\d{4}\\.pdf"));
        // The sums in Persian digits: 3 lavatories of 1.5 SFU.
        assertTrue(page(pdf, 1).contains("۴.۵۰"));
    }
}
