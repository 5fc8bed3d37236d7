/*
 * Reaches the about screen through the main screen's menu, as a user would. It then checks the
 * map's marker and camera, the pages in its two WebViews and the intent each contact row starts.
 * Started intents are read from the Robolectric shadow in click order.
 */
package com.obtalin.apps.btspipesizerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * The menu opens the about screen: marker, pages, and each row's intent.
     */
    @Test
    public void aboutScreenFromMenu () {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome tour started at the first run is not this job's.
        shadowOf(main).clearNextStartedActivities();
        // The intent started by the menu builds the about screen, so the real navigation is used.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about_us));
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup before the map fragment is queried.
        shadowOf(Looper.getMainLooper()).idle();

        // The lambda can only capture effectively final locals, so a one-slot array carries the
        // map out; idling again lets the callback run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        MarkerOptions marker = map[0].getMarker();
        assertEquals("Example Company", marker.getTitle());
        assertEquals(33.063934, marker.getPosition().latitude, 0);
        assertEquals(51.489989, marker.getPosition().longitude, 0);
        // assertSame checks that the camera targets the marker's own position object, not only an
        // equal one.
        assertSame(marker.getPosition(), map[0].getCamera().getTarget());
        assertEquals(14, map[0].getCamera().getZoom(), 0);

        // Both page names end in _en, so the screen is expected in English.
        assertEquals("file:///android_asset/htmls/about_en.html",
                shadowOf((WebView) about.findViewById(R.id.about_wv)).getLastLoadedUrl());
        assertEquals("file:///android_asset/htmls/address_en.html",
                shadowOf((WebView) about.findViewById(R.id.address_wv)).getLastLoadedUrl());

        ShadowActivity shadow = shadowOf(about);
        about.findViewById(R.id.about_layout).performClick();
        assertEquals("http://company.example", shadow.getNextStartedActivity().getDataString());
        // The website row opens the same web address as the about row.
        about.findViewById(R.id.website_layout).performClick();
        assertEquals("http://company.example", shadow.getNextStartedActivity().getDataString());

        about.findViewById(R.id.email_layout).performClick();
        // The mail row wraps its send intent in a chooser, so the inner intent comes from
        // EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        about.findViewById(R.id.phone_layout).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        about.findViewById(R.id.address_layout).performClick();
        // The map link uses the marker's coordinates and title, with zoom 12 where the on-screen
        // map uses 14.
        assertEquals("geo:33.063934,51.489989?q=33.063934%2C51.489989(Example%20Company)&z=12",
                shadow.getNextStartedActivity().getDataString());
    }
}
