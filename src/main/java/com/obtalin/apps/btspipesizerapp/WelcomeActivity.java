/*
 * Runs a ten-page onboarding tour in a ViewPager whose page order is mirrored when the language is
 * not English, so the tour starts at position 9 and moves toward 0. PagerFragmentAdapter turns
 * each position into a fragment, and the page-change listener switches between the skip/next
 * buttons and the done button, hides the pager background while sliding onto the last page, and
 * ends the tour when that page is selected. Every exit goes through finishWelcome, which clears
 * the first-run flag. The static settings and appContext are set in onCreate and read by the
 * adapter and callbacks.
 */
package com.obtalin.apps.btspipesizerapp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;

import com.obtalin.apps.btspipesizerapp.Fragments.AddConsumerFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.CalcMethodFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.ChangeTypeFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.ContactFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.FinalFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.FunctionalityFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.IntroFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.LanguageFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.ReportFragment;
import com.obtalin.apps.btspipesizerapp.Fragments.SummaryFragment;
import com.obtalin.apps.btspipesizerapp.Utility.AppSettings;

import java.util.Locale;

public class WelcomeActivity extends AppCompatActivity {

    ViewPager pager;
    PagerAdapter pagerAdapter;
    LinearLayout circles;
    Button skipButton, doneButton, nextButton;
    /**
     * Records whether the pager background is set, so the colour is changed only when the state
     * flips and not on every scroll frame.
     */
    boolean backgroundVisible = true;

    /**
     * Created in onCreate and read by highlightCircle, the listeners and the adapter, so it must
     * be set before the pager gets its adapter.
     */
    public static AppSettings settings;
    public static Context appContext;

    // utility method for highlighting the circle of the current page
    private void highlightCircle (int position) {

        if (position >= 10) {
            return;
        }

        for (int i = 0; i < 9; i++) {

            ImageView circle = (ImageView) circles.getChildAt(i);

            // Mirrors the index when the language is not English: position p lights circle 9 - p.
            // For example, position 7 lights circle 2.
            int selected = (settings.isEnglish() ? position : 9 - position);
            if (i == selected) {

                circle.setColorFilter(getResources().getColor(R.color.text_selected));

            } else {

                circle.setColorFilter(getResources().getColor(R.color.transparent_bg));
            }

        }
    }

    // Utility method for creating and Initializing layout PagerIndicator
    private void initCircles () {

        circles = findViewById(R.id.circles);
        // The size from circle_size is passed straight to LayoutParams, so it is treated as
        // pixels.
        int side = getResources().getInteger(R.integer.circle_size);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 1dp to whole pixels, rounded. For example, density 2.0 gives (int)2.5 = 2, and
        // density 1.5 gives (int)2.0 = 2.
        int pixels = (int) (1 * scale + 0.5f);

        for (int i = 0; i < 9; i++) {

            ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.ic_checkbox_blank_circle_white_18dp);
            circle.setLayoutParams(new ViewGroup.LayoutParams(side, side));
            circle.setAdjustViewBounds(true);
            circle.setPadding(pixels, 0, pixels, 0);
            circles.addView(circle);
        }

        // The starting highlight matches the pager's starting item set in onCreate: 0 in English,
        // 9 otherwise.
        highlightCircle(settings.isEnglish() ? 0 : 9);
    }

    private void finishWelcome () {

        // The tour has been seen, so MainActivity no longer opens it at start.
        settings.setFirstRun(false);
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_IN_SCREEN lets the window lay out over the whole screen area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        appContext = getApplicationContext();


        try {


            settings = new AppSettings(appContext);

            // The saved language is applied before setContentView, so strings in the inflated
            // layout and fragments resolve in that language.
            Locale locale = new Locale(settings.getLanguage());
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

            setContentView(R.layout.welcome_layout);



            pager = findViewById(R.id.pager);
            pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());


            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(settings.isEnglish() ? 0 : 9);

            // Passing true draws pages in reverse order, so the incoming page is drawn beneath the
            // outgoing one while DepthPageTransformer fades it.
            pager.setPageTransformer(true, new DepthPageTransformer());

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // page scrolled
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // The final page shows while scrolling from 8 to 9 in English, or from 1
                    // to 0 otherwise; position is the left page of the two.
                    if (position == (settings.isEnglish() ? 8 : 0)
                            && positionOffset > 0) {

                        if (backgroundVisible) {

                            pager.setBackgroundColor(Color.TRANSPARENT);
                            backgroundVisible = false;
                        }

                    } else {

                        if (!backgroundVisible) {

                            pager.setBackgroundColor(getResources().
                                    getColor(android.R.color.primary_text_light));

                            backgroundVisible = true;
                        }

                    }


                }

                // page selected
                @Override
                public void onPageSelected(int position) {
                    highlightCircle(position);

                    // The contact page is position 8 in English and position 1 otherwise (10 - 1 -
                    // 1 = 8 in the adapter). That is where done replaces skip and next.
                    if (position == (settings.isEnglish() ? 8 : 1)) {

                        skipButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        doneButton.setVisibility(View.VISIBLE);


                    } else if ((settings.isEnglish() ? position < 8 : position > 1)) {

                        skipButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.GONE);

                    } else if (position == (settings.isEnglish() ? 9 : 0)) {

                        finishWelcome();
                    }
                }

                // scroll state changed
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            skipButton = findViewById(R.id.btn_skip);
            skipButton.setTypeface(settings.isEnglish() ?
                    MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWelcome();
                }
            });

            nextButton = findViewById(R.id.btn_next);
            nextButton.setTypeface(settings.isEnglish() ?
                    MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Next moves toward the end of the tour: +1 in English and -1 in mirrored
                    // order, with a smooth scroll.
                    pager.setCurrentItem(settings.isEnglish() ? pager
                            .getCurrentItem() + 1 : pager.getCurrentItem() - 1, true);
                }
            });

            doneButton = findViewById(R.id.done);
            doneButton.setTypeface(settings.isEnglish() ?
                    MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWelcome();
                }
            });

            // Runs last, since it reads settings and must run after the layout that holds the
            // circles is inflated.
            initCircles();
        } catch (NullPointerException e){

            Log.e("WelcomeActivityError", "==============================================Error happened on Welcome Activity================================================");
        }

    }

    @Override
    protected void onDestroy () {

        super.onDestroy();

        if (pager != null) {
            // Removes the listener, which holds a reference back to this activity, so it cannot be
            // called after the activity is destroyed.
            pager.clearOnPageChangeListeners();
        }

    }

    @Override
    protected void onPause () {

        super.onPause();

    }

    public class DepthPageTransformer implements ViewPager.PageTransformer {


        /**
         * position is the page's offset from the centre: 0 is fully shown, -1 is one page to the
         * left and 1 is one page to the right.
         */
        @Override
        public void transformPage (View view, float position) {

            int width = view.getWidth();

            View welcome_fragment = view.findViewById(R.id.welcome_fragment);


            // Example: width 1080 at position 0.25 passes -270.
            if (0 <= position && position < 1) { // [0,1)
                // Shifting by width * -position cancels the pager's own slide, so the page stays
                // in place while the one above it moves.
                ViewHelper.setTranslationX(view, width * -position);
            }
            if (-1 < position && position < 0) { // (-1,0)
                ViewHelper.setTranslationX(view, width * -position);
            }

            // pages off screen or fully shown keep their alpha
            if (position <= -1) {
                return;
            }

            if (position >= 1) {
                return;
            }

            if (position == 0) {
                return;
            }

            // Fades the page body as it moves away from centre. For example, position 0.25 gives
            // alpha 0.75. Pages without a welcome_fragment view are only translated.
            if (welcome_fragment != null) {
                ViewHelper.setAlpha(welcome_fragment, 1 - Math.abs(position));
            }


        }
    }



    private class PagerFragmentAdapter extends FragmentPagerAdapter {

        public PagerFragmentAdapter (FragmentManager fm) {
            super(fm);
        }

        // number of pages
        @Override
        public int getCount () {
            return NUM_ITEMS;
        }

        // fragment for a page; the order is reversed when the language is not English
        @Override
        public Fragment getItem (int position) {


            // In mirrored order, position p shows page 9 - p. For example, position 0 gives case
            // 9, FinalFragment, and position 9 gives case 0, IntroFragment.
            switch (settings.isEnglish() ? position : (NUM_ITEMS - 1 - position)) {

                case 0:
                    return IntroFragment.newInstance(appContext);
                case 1:
                    return CalcMethodFragment.newInstance(appContext);
                case 2:
                    return FunctionalityFragment.newInstance(appContext);
                case 3:
                    return LanguageFragment.newInstance(appContext);
                case 4:
                    return ChangeTypeFragment.newInstance(appContext);
                case 5:
                    return AddConsumerFragment.newInstance(appContext);
                case 6:
                    return ReportFragment.newInstance(appContext);
                case 7:
                    return SummaryFragment.newInstance(appContext);
                case 8:
                    return ContactFragment.newInstance(appContext);
                default:
                    return FinalFragment.newInstance(appContext);
            }
        }

        /**
         * Fixes the page count at ten; the index mirroring and the hard-coded positions 0, 1, 8
         * and 9 in the activity depend on it.
         */
        private final static int NUM_ITEMS = 10;
    }
}
