/*
 * Opens help from the main screen's menu and walks all seven topics in order. It checks that
 * opening one closes the one before and that its WebView loads the matching tutorial asset for the
 * saved language. It also checks that tapping the last topic again leaves no page on screen.
 */
package com.obtalin.apps.btspipesizerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void menuOpensHelpWithOneTopicOpenAtATime() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome tour may have been started first; only the help intent is wanted.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // All queued starts were drained, so the next one read comes from this menu tap.
        shadowOf(main).clickMenuItem(R.id.action_tutorial);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ExpandableListView list = help.findViewById(R.id.help_exp_list);
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());

        // Topic 3 in English is expected at htmls/tutorial_3_en.html, in other languages at
        // htmls/tutorial_3.html.
        String suffix = MainActivity.settingsHelper.isEnglish() ? "_en.html" : ".html";
        for (int group = 0; group < 7; group++) {
            clickGroup(list, group);
            assertTrue(list.isGroupExpanded(group));
            if (group > 0) {
                assertFalse(list.isGroupExpanded(group - 1));
            }
            String page = "htmls/tutorial_" + (group + 1) + suffix;
            assertEquals("file:///android_asset/" + page, shadowOf(openPage(list)).getLastLoadedUrl());
            // Opening a missing asset throws, so this also proves the page file exists.
            help.getAssets().open(page).close();
        }

        clickGroup(list, 6);
        assertFalse(list.isGroupExpanded(6));
        assertNull(openPage(list));
    }

    private static void clickGroup(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        View view = list.getChildAt(flat - list.getFirstVisiblePosition());
        // performItemClick runs the list's own group-click handling with the group's on-screen
        // view, flat position and id.
        list.performItemClick(view, flat, group);
        // Half a second of looper time lets posted work and short animations finish before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The WebView of the one open topic, or null when none is on screen. */
    private static WebView openPage(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof WebView) {
                return (WebView) list.getChildAt(i);
            }
        }
        return null;
    }
}
