/*
 * Shows a splash screen in English with Latin fonts and runs a ProgressTask that drives a progress
 * bar on a 0–100 scale. When the task reports completion through onComplete, MainActivity is
 * started and the splash is finished, so back does not return to it. onCreate also publishes the
 * application context in a static field.
 */
package com.obtalin.apps.btspipesizerapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtalin.apps.btspipesizerapp.Utility.FontProvider;
import com.obtalin.apps.btspipesizerapp.Utility.ProgressTask;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements ProgressTask.CompletionListener {

    /**
     * Holds the application context, not the activity, so keeping it in a static field does not
     * keep this screen alive. It is set in onCreate.
     */
    public static Context appContext;

    @Override
    public void onComplete() {

        // start the Main Activity
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        SplashActivity.this.startActivity(mainIntent);

        // Close the Splash Activity
        SplashActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The locale is fixed to "en" here, whatever language is saved in settings.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.splash_layout);

        appContext = getApplicationContext();

        FontProvider fonts = new FontProvider(appContext);

        ((TextView) findViewById(R.id.screen_heading))
                .setTypeface(fonts.getLatinFont());

        ((TextView) findViewById(R.id.screen_desc))
                .setTypeface(fonts.getLatinFont());

        ((TextView) findViewById(R.id.copyright))
                .setTypeface(fonts.getLatinFont());

        // Progress bar
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // run the progress task; onComplete is called when it has finished
        new ProgressTask(progressBar, this).execute("www.company.example");

    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
