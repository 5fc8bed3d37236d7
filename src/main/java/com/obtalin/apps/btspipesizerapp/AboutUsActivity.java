/*
 * Shows an about screen with a map marker, a localized toolbar, tappable contact rows and two
 * WebViews that load local HTML pages for the chosen language. onCreate builds the whole screen
 * and asks the map fragment for its map; onMapReady runs later, when the map is handed back, and
 * places the marker and camera. Fonts, language and page choice all come from the static helpers
 * on MainActivity, so those helpers must be set up before this activity starts.
 */
package com.obtalin.apps.btspipesizerapp;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Implements OnMapReadyCallback so that the map fragment can hand its GoogleMap back through
 * onMapReady.
 */
public class AboutUsActivity extends FragmentActivity implements OnMapReadyCallback {

    // GoogleMap object
    private GoogleMap map;

    // coordinates to center the map
    double latitude = 33.063934;
    /**
     * These coordinates are used twice, for the map marker and for the geo URI built in the
     * address row's click handler, so changing them moves both.
     */
    double longitude = 51.489989;

    /**
     * Called when GoogleMap object is ready to work
     */
    @Override
    public void onMapReady (GoogleMap googleMap) {

        // Kept in a field, but it is used only inside this callback.
        map = googleMap;

        // setup the map position by providing location coordinates
        LatLng location = new LatLng(latitude, longitude);

        // creating marker
        MarkerOptions marker = new MarkerOptions();
        marker.position(location);
        marker.title("Example Company");
        // The marker uses the app's own drawable instead of the default pin and is drawn at half
        // opacity (alpha 0.5).
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        marker.alpha(0.5f);

        // adding marker
        map.addMarker(marker);

        // moving the map's center over the marker
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));

    }



    /**
     * Order matters here: the layout must be inflated before the map fragment and views are looked
     * up, and the locale must be set before the title string is resolved.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);

        // getting SupportMapFragment object
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync returns at once, and onMapReady is called later. If the layout had no
        // fragment with id map, the cast result would be null and this call would throw.
        fragment.getMapAsync(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The built-in title is blanked so that the custom toolbar_title TextView is the only
        // heading shown.
        toolbar.setTitle("");

        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);

        // The language code from settings replaces the default locale and the resource
        // configuration, so R.string.about_us below resolves in that language.
        Locale locale = new Locale(MainActivity.settingsHelper.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.about_us);

        // This screen uses the framework Toolbar and ActionBar, not the AppCompat ones, because
        // the class extends FragmentActivity.
        setActionBar(toolbar);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_left);

        // setDisplayOptions replaces the whole option mask, which leaves only the up-arrow flag
        // set.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        ((TextView) findViewById(R.id.address_title_tv)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.about_title_tv)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.contact_title_tv)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.website_tv)).setTypeface(MainActivity.fontHelper.getLatinFont());

        ((TextView) findViewById(R.id.email_tv)).setTypeface(MainActivity.fontHelper.getLatinFont());

        ((TextView) findViewById(R.id.phone_tv)).setTypeface(MainActivity.settingsHelper.isEnglish() ?
                MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());

        ((LinearLayout) findViewById(R.id.about_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The URI is sent as ACTION_VIEW, so whichever installed app handles http links
                // opens it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://company.example"));
                startActivity(browserIntent);
            }
        });


        ((LinearLayout) findViewById(R.id.website_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://company.example"));
                startActivity(browserIntent);
            }
        });

        ((LinearLayout) findViewById(R.id.email_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to mail apps. EXTRA_EMAIL must be
                // given as a String array, even for one recipient.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                try {

                    // If no app can take the chooser intent, the ActivityNotFoundException is
                    // caught and a short toast is shown instead.
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));

                } catch (ActivityNotFoundException ex) {

                    Toast.makeText(AboutUsActivity.this,
                            R.string.send_mail_error, Toast.LENGTH_SHORT).show();
                }

            }
        });

        ((LinearLayout) findViewById(R.id.phone_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. Nothing is called
                // until the user confirms, so no call permission is needed.
                intent.setData(Uri.parse("tel:01234567890"));
                startActivity(intent);
            }
        });

        ((LinearLayout) findViewById(R.id.address_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String label = "Example Company";
                // Builds a URI of the form geo:lat,lng?q=ENCODED&z=12. Uri.encode escapes the
                // comma and spaces but leaves the parentheses. For example, lat 1.5, lng 2.5 and
                // label "A B" give q=1.5%2C2.5(A%20B).
                String uriBegin = "geo:" + latitude + "," + longitude;
                String query = latitude + "," + longitude + "(" + label + ")";
                String encodedQuery = Uri.encode(query);
                String uriString = uriBegin + "?q=" + encodedQuery + "&z=12";
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        WebView about_us_wv = findViewById(R.id.about_wv);
        // Loads the page from the app's assets, using the _en file when the language is English
        // and the other file otherwise.
        about_us_wv.loadUrl("file:///android_asset/htmls/" + (MainActivity.settingsHelper.isEnglish() ? "about_en.html" : "about.html"));
        // A transparent background lets the layout's own background show behind the HTML.
        about_us_wv.setBackgroundColor(Color.TRANSPARENT);
        about_us_wv.getSettings().setDefaultFontSize(14);
        about_us_wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        about_us_wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // With LOAD_NO_CACHE, the asset is reloaded every time and never served from the WebView
        // cache.
        about_us_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        WebView address_wv = findViewById(R.id.address_wv);
        address_wv.loadUrl("file:///android_asset/htmls/" + (MainActivity.settingsHelper.isEnglish() ? "address_en.html" : "address.html"));
        address_wv.setBackgroundColor(Color.TRANSPARENT);
        address_wv.getSettings().setDefaultFontSize(14);
        address_wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        address_wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        address_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    @Override
    public boolean onNavigateUp () {
        // The toolbar's up arrow acts like the back button, so the user returns to the previous
        // screen. Returning true tells the framework the event was handled.
        onBackPressed();
        return true;
    }

}
