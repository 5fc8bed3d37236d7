/*
 * Runs the main screen of a pipe sizing calculator: the user picks a consumer from a spinner,
 * enters a count and adds rows to a list, and the screen shows cold, hot and total SFU and GPM
 * sums plus a colour-coded tile for each pipe size 16, 20, 25 and 32. Shared state lives in public
 * static fields (the settings, font and digit helpers, the repository, the consumer lists, the
 * sums and the per-size values), so it can be reached without an activity instance. onCreate
 * applies the saved language, builds the screen through resetMainScreen and then wires the
 * listeners; resetMainScreen has to run first because it looks up the switches, button and spinner
 * those listeners are attached to. getMarginShape colours the tiles from the per-size values and
 * band limits, refreshSummaryViews redraws the sums and tiles, and calculatePipeSizes turns the
 * same values into chosen sizes before PdfReportTask writes the report.
 */
package com.obtalin.apps.btspipesizerapp;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.apps.btspipesizerapp.Adapter.ConsumerSpinnerAdapter;
import com.obtalin.apps.btspipesizerapp.Adapter.PipeListAdapter;
import com.obtalin.apps.btspipesizerapp.Utility.AppSettings;
import com.obtalin.apps.btspipesizerapp.Utility.DigitLocalizer;
import com.obtalin.apps.btspipesizerapp.Utility.FontProvider;
import com.obtalin.apps.btspipesizerapp.Utility.PdfReportTask;
import com.obtalin.apps.btspipesizerapp.Utility.TypefaceSpan;
import com.obtalin.apps.btspipesizerapp.database.DatabaseHelper;
import com.obtalin.apps.btspipesizerapp.database.PipeSizerRepository;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A language change restarts this activity instead of updating views in place, so onCreate and
 * resetMainScreen rebuild every view-facing field each time.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These are reassigned in every onCreate, so after a language restart they hold objects built
     * with the newest activity context.
     */
    public static AppSettings settingsHelper;
    public static FontProvider fontHelper;
    public static DigitLocalizer digitConverter;
    /**
     * Assigned in onCreate before resetMainScreen runs, because resetMainScreen calls
     * loadConstants and getConsumersByType on it; on a first start it is null until this
     * assignment.
     */
    public static PipeSizerRepository repository;

    /**
     * Set by ensureStorageFolder to the export directory under the external storage root, and null
     * until the first save attempt.
     */
    public static File exportFolder;

    /**
     * Request codes passed to startActivityForResult in onOptionsItemSelected; onActivityResult
     * only delegates to the superclass, so no returned result is acted on.
     */
    private static int aboutRequestCode = 1;
    private static int tutorialRequestCode = 2;
    private static int welcomeRequestCode = 3;

    public static Double coldSizeA = 0.0;
    public static Double coldSizeB = 0.0;
    public static Double hotSizeA = 0.0;
    public static Double hotSizeB = 0.0;

    /**
     * Band limits for the per-size values. getMarginShape and calculatePipeSizes both use strict
     * comparisons, so a value exactly equal to a limit lies in no band. lowerThreshold and
     * upperThreshold start at 2.5 and 3.0 and the other limits at zero.
     */
    public static Double minLimit = 0.0;
    public static Double maxLimit = 0.0;
    public static Double lowerThreshold = 2.5;
    public static Double upperThreshold = 3.0;
    public static Double totalSize = 0.0;

    /**
     * Column selectors for getMarginShape, compared with equals; any string other than coldKey or
     * hotKey is handled as the total column.
     */
    public static String coldKey = "COLD";
    public static String hotKey = "HOT";
    public static String totalKey = "TOTAL";

    /**
     * Consumer type codes. A checked type switch means typePublic; selectedType is loaded from
     * settings in onCreate and written back whenever the switch changes.
     */
    public static int typePrivate = 2;
    public static int typePublic = 1;
    public static int selectedType = typePublic;

    /**
     * Running SFU sums for the summary row; resetMainScreen sets them to zero, and
     * refreshSummaryViews and the save path print them with two decimals.
     */
    public static Double sumColdSfu = 0.0;
    public static Double sumHotSfu = 0.0;
    public static Double sumTotalSfu = 0.0;

    public static Double sumColdGpm = 0.0;
    public static Double sumHotGpm = 0.0;
    public static Double sumTotalGpm = 0.0;

    /**
     * Per-size values for each column, read by getMarginShape through refreshSummaryViews and by
     * calculatePipeSizes; a value of zero always gets the plain tile shape.
     */
    public static Double cold16Value = 0.0;
    public static Double hot16Value = 0.0;
    public static Double total16Value = 0.0;

    public static Double cold20Value = 0.0;
    public static Double hot20Value = 0.0;
    public static Double total20Value = 0.0;

    public static Double cold25Value = 0.0;
    public static Double hot25Value = 0.0;
    public static Double total25Value = 0.0;

    public static Double cold32Value = 0.0;
    public static Double hot32Value = 0.0;
    public static Double total32Value = 0.0;

    /**
     * Time in milliseconds of the last back press; resetMainScreen sets it to zero, so the next
     * press only shows the exit hint.
     */
    private static Long lastBackPressTime;

    /**
     * Each permission has its own request code, so onRequestPermissionsResult can tell which
     * permission to ask for again after a denial and when to retry the save.
     */
    private static int writeStorageRequestCode = 20;
    private static int readStorageRequestCode = 21;
    private static int internetRequestCode = 22;

    Context context;
    public static String dateFormat = "yyyy-MM-dd";

    /**
     * The views below are assigned in resetMainScreen, except bottomNavigation, which onCreate
     * looks up itself.
     */
    BottomNavigationView bottomNavigation;
    SwitchCompat languageSwitch;
    SwitchCompat typeSwitch;
    RecyclerView itemListView;
    PipeListAdapter itemAdapter;
    Spinner consumerSpinner;
    ImageView addRowButton;
    TextInputEditText countEditText;
    /**
     * Kept in a field so resetMainScreen can remove the previous watcher before it attaches a new
     * one.
     */
    TextWatcher countWatcher;

    /**
     * Parallel lists loaded from the repository for the selected type. consumerNames has the
     * spinner prompt at index 0 and the other lists do not, so entry i of the SFU, controller and
     * note lists belongs to consumerNames entry i plus one.
     */
    public static List<String> consumerNames;
    public static List<String> coldSfuValues;
    public static List<String> hotSfuValues;
    public static List<String> totalSfuValues;
    public static List<String> controllerNames;
    public static List<String> rowNotes;
    /**
     * Filled by calculatePipeSizes with the sizes chosen for each column; each call replaces them
     * rather than appending to them.
     */
    public static List<Integer> coldPipeSizes;
    public static List<Integer> hotPipeSizes;
    public static List<Integer> totalPipeSizes;
    private static Boolean skipWelcome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The helpers are built first because every later font and digit choice reads
        // settingsHelper, fontHelper or digitConverter.
        settingsHelper = new AppSettings(context);
        fontHelper = new FontProvider(context);
        digitConverter = new DigitLocalizer(context);

        Log.e("SettingHelperLanguage", settingsHelper.getLanguage());
        // The saved language becomes the default locale and is pushed into the base resources
        // before setContentView, so the inflated layout and the getString calls below resolve text
        // for that language.
        Locale locale = new Locale(settingsHelper.getLanguage());
        Locale.setDefault(locale);
        Log.e("Local", locale.getDisplayLanguage());

        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // skipWelcome is static, so it outlives the activity instance that is finished when the
        // language is switched. That lets the restarted instance skip the welcome screen; it is
        // cleared then, so later starts show it again.
        if (settingsHelper.isFirstRun() && !skipWelcome) {
            Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
            startActivity(welcomeIntent);
        }
        skipWelcome = false;

        // Read before resetMainScreen, which loads the consumers for selectedType.
        selectedType = settingsHelper.getConsumerType();

        // The layout has to be inflated before resetMainScreen, which finds its views by id.
        setContentView(R.layout.activity_main);
        repository = new PipeSizerRepository(context);

        // Besides clearing state, this assigns languageSwitch, typeSwitch, addRowButton,
        // countEditText, consumerSpinner and itemListView, which the listeners below depend on.
        resetMainScreen();

        bottomNavigation = findViewById(R.id.bottom_navigation_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name_title);

        ((TextView) findViewById(R.id.toolbar_subtitle)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.toolbar_subtitle)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_subtitle)).setText(R.string.app_name_subtitle);
        ((TextView) findViewById(R.id.toolbar_subtitle)).setPaddingRelative(settingsHelper.isEnglish() ? 0 : 8, 0, 0, 0);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.cold_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.hot_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.total_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.sfu_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.gpm_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.pipe_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.consumer_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.controller_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.count_title)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());


        ((TextView) findViewById(R.id.language_en_tv)).setTypeface(fontHelper.getLatinFont());
        ((TextView) findViewById(R.id.language_fa_tv)).setTypeface(fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.type_pub_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.type_pri_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        // One span covering each title's full length gives the bottom navigation labels the
        // current language's font; the same span object is reused for every item.
        TypefaceSpan typefaceSpan = new TypefaceSpan("", settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            MenuItem item = bottomNavigation.getMenu().getItem(i);
            SpannableStringBuilder spannableTitle = new SpannableStringBuilder(item.getTitle());
            spannableTitle.setSpan(typefaceSpan, 0, spannableTitle.length(), 0);
            item.setTitle(spannableTitle);
        }

        // Handles only clear and save; any other item goes straight to return true.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.clear:
                        // A null adapter means no row has been added since the last reset, which
                        // is how this screen represents an empty list.
                        if (itemAdapter == null) {
                            Toast.makeText(context, R.string.list_empty, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.confirm_dialog);
                        // A transparent window background lets the confirm_dialog layout's own
                        // background show without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        final TextView title = dialog.findViewById(R.id.dialog_title);
                        final TextView message = dialog.findViewById(R.id.message_tv);
                        final Button yesButton = dialog.findViewById(R.id.yes_bt);
                        final Button cancelButton = dialog.findViewById(R.id.cancel_bt);

                        title.setText(getString(R.string.clear_all));
                        title.setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
                        message.setText(getString(R.string.clear_all_message));
                        message.setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
                        yesButton.setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
                        cancelButton.setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Confirming clears the rows, sums and tile colours, and reloads
                                // the consumers for the current type.
                                resetMainScreen();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        break;
                    case R.id.save:
                        if (itemAdapter == null) {
                            Toast.makeText(context, R.string.list_empty, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Pipe sizes are recomputed from the current per-size values before any
                        // permission is requested.
                        calculatePipeSizes();
                        // Requests any missing permissions and creates the export folder. The
                        // requests do not block, so the check below still sees the permission
                        // state from before this tap.
                        ensureStorageFolder();
                        // Without the write permission the report waits for the request's answer;
                        // onRequestPermissionsResult saves again once it is granted.
                        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }

                        // Sums are formatted with Locale.ENGLISH, so the report gets ASCII digits
                        // and a dot as the decimal mark even when the default locale is Persian;
                        // for example, 3.14159 becomes 3.14. The last argument is true when the
                        // private type is selected, since a checked switch means public.
                        new PdfReportTask(context, selectedType, itemAdapter.getConsumerNames(), itemAdapter.getControllerNames()
                                , itemAdapter.getCounts(), String.format(Locale.ENGLISH, "%.2f", sumColdSfu)
                                , String.format(Locale.ENGLISH, "%.2f", sumHotSfu), String.format(Locale.ENGLISH, "%.2f", sumTotalSfu)
                                , String.format(Locale.ENGLISH, "%.2f", sumColdGpm), String.format(Locale.ENGLISH, "%.2f", sumHotGpm)
                                , String.format(Locale.ENGLISH, "%.2f", sumTotalGpm), !typeSwitch.isChecked()).execute();
                        break;
                }
                // Returning true shows the tapped item as selected.
                return true;
            }
        });

        // The switch states are set before their listeners are attached, so these two calls
        // neither restart the activity nor reset the screen.
        languageSwitch.setChecked(!settingsHelper.isEnglish());
        typeSwitch.setChecked(selectedType == typePublic);

        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means Persian. Restarting this activity lets onCreate apply the new
                // locale and fonts to every view from the start.
                settingsHelper.setLanguage(isChecked ? LanguageCodes.fa : LanguageCodes.en);
                skipWelcome = true;
                Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        typeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changing the type saves it and calls resetMainScreen, which drops any rows
                // already added and reloads the consumers for the new type.
                selectedType = isChecked ? typePublic : typePrivate;
                settingsHelper.setConsumerType(selectedType);
                resetMainScreen();
            }
        });

        addRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.valueOf reads digits through Character.digit, which accepts decimal
                // digits from any Unicode script, so a count shown in localized digits still
                // parses; empty or non-numeric text becomes 0.
                Integer count;
                try {
                    count = Integer.valueOf(countEditText.getText().toString());
                } catch (NumberFormatException e) {
                    count = 0;
                }

                // Spinner position 0 is the prompt entry added first in resetMainScreen, so a real
                // consumer is always at position one or higher. That is why controllerNames is read
                // at position minus one.
                if (consumerSpinner.getSelectedItemPosition() == 0) {
                    ((TextView) ((ConstraintLayout) consumerSpinner.getSelectedView()).getChildAt(0)).setError("");
                    // Nothing is added while the prompt is selected. The error above assumes the
                    // selected row view is a ConstraintLayout whose first child is a TextView, and
                    // an empty message shows only the error icon.
                    return;
                }
                // A zero count, which includes empty or unparseable input, marks the field with an
                // error and adds no row.
                if (count == 0) {
                    countEditText.setError("");
                    return;
                }

                // The first row builds the adapter and attaches it with a linear layout manager
                // and a 300 ms add animation; later rows are added through addItem on the same
                // adapter.
                if (itemAdapter == null) {

                    List<String> newConsumerNames = new ArrayList<>();
                    List<String> newControllerNames = new ArrayList<>();
                    List<String> newCounts = new ArrayList<>();

                    newConsumerNames.add(consumerSpinner.getSelectedItem().toString());
                    newControllerNames.add(controllerNames.get(consumerSpinner.getSelectedItemPosition() - 1));
                    newCounts.add(String.valueOf(count));


                    itemAdapter = new PipeListAdapter(context, newConsumerNames, newControllerNames, newCounts);

                    itemListView.setLayoutManager(new LinearLayoutManager(context));
                    RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                    animator.setAddDuration(300);
                    itemListView.setItemAnimator(animator);
                    itemListView.setAdapter(itemAdapter);
                } else {
                    itemAdapter.addItem(consumerSpinner.getSelectedItem().toString(), controllerNames.get(consumerSpinner.getSelectedItemPosition() - 1), String.valueOf(count));
                }

                // Setting the spinner back to the prompt and clearing the count prepare the form
                // for the next row; the cleared text goes through the watcher's empty branch.
                consumerSpinner.setSelection(0);
                countEditText.setText("");
            }
        });
    }

    /**
     * Returns the screen to its starting state for selectedType: it reloads data, rebuilds the
     * consumer lists and spinner, zeroes the sums, redraws the twelve tiles and six summary texts,
     * and drops the row list. onCreate, the clear dialog and the type switch call it.
     */
    private void resetMainScreen() {
        lastBackPressTime = 0L;

        // Constants are loaded before the consumers are read and before getMarginShape below reads
        // the band limits.
        repository.loadConstants();
        // The returned values hold a COUNT entry plus one key per column and row, named as the
        // column followed by an underscore and the row index; the loop below reads them.
        ContentValues values = repository.getConsumersByType(selectedType);

        // Views are looked up again on every reset; while the same layout stays inflated, the
        // lookups return the same views.
        itemListView = findViewById(R.id.item_list);
        consumerSpinner = findViewById(R.id.consumer_name_sp);
        addRowButton = findViewById(R.id.add_row);
        languageSwitch = findViewById(R.id.language_sw);
        typeSwitch = findViewById(R.id.type_sw);
        countEditText = findViewById(R.id.count_et);

        countEditText.setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        // Each reset replaces the watcher, so only one rewrites the field.
        countEditText.removeTextChangedListener(countWatcher);
        countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself before setText, because setText fires
                // afterTextChanged again and would recurse without end; it re-adds itself
                // afterwards and moves the cursor to the end.
                countEditText.removeTextChangedListener(this);
                if (s.length() > 0) {
                    countEditText.setText(digitConverter.localize(s.toString()));
                } else {
                    countEditText.setText("");
                }

                countEditText.addTextChangedListener(this);
                countEditText.setSelection(s.length());
            }
        };
        countEditText.addTextChangedListener(countWatcher);

        // The prompt goes in first, so every other list, which gets no prompt, is one index behind
        // consumerNames.
        consumerNames = new ArrayList<>();
        consumerNames.add(getString(R.string.consumer));
        coldSfuValues = new ArrayList<>();
        hotSfuValues = new ArrayList<>();
        totalSfuValues = new ArrayList<>();
        controllerNames = new ArrayList<>();
        rowNotes = new ArrayList<>();
        coldPipeSizes = new ArrayList<>();
        hotPipeSizes = new ArrayList<>();
        totalPipeSizes = new ArrayList<>();

        // With COUNT 3, the loop reads the suffixes _0 to _2 and consumerNames ends with four
        // entries. rowNotes gets one empty string per consumer, so it stays the same length as the
        // other lists.
        for (int i = 0; i < values.getAsInteger("COUNT"); i++) {
            consumerNames.add(values.getAsString(DatabaseHelper.consumerNameColumn + "_" + i));
            coldSfuValues.add(values.getAsString(DatabaseHelper.sfuColdColumn + "_" + i));
            hotSfuValues.add(values.getAsString(DatabaseHelper.sfuHotColumn + "_" + i));
            totalSfuValues.add(values.getAsString(DatabaseHelper.sfuTotalColumn + "_" + i));
            controllerNames.add(values.getAsString(DatabaseHelper.controllerNameColumn + "_" + i));
            rowNotes.add("");
        }

        int white = getResources().getColor(R.color.white);
        int black = getResources().getColor(R.color.black);
        int gray = getResources().getColor(R.color.gray);
        int green = getResources().getColor(R.color.green);
        int yellow = getResources().getColor(R.color.yellow);
        int red = getResources().getColor(R.color.red);

        // The spinner starts on position 0, the prompt.
        ConsumerSpinnerAdapter spinnerAdapter = new ConsumerSpinnerAdapter(context, consumerNames);
        consumerSpinner.setAdapter(spinnerAdapter);
        consumerSpinner.setSelection(0);

        // The sums are zeroed before the tiles are drawn because getMarginShape reads them. With
        // every sum at zero, its size-16 yellow branch never returns, so each tile is drawn from
        // the value 0.00 alone and gets the plain margin_shape.
        sumColdSfu = 0.00d;
        sumHotSfu = 0.00d;
        sumTotalSfu = 0.00d;

        sumColdGpm = 0.00d;
        sumHotGpm = 0.00d;
        sumTotalGpm = 0.00d;

        ((TextView) findViewById(R.id.cold_16)).setBackground(getResources().getDrawable(getMarginShape(0.00, 16, coldKey)));
        ((TextView) findViewById(R.id.cold_20)).setBackground(getResources().getDrawable(getMarginShape(0.00, 20, coldKey)));
        ((TextView) findViewById(R.id.cold_25)).setBackground(getResources().getDrawable(getMarginShape(0.00, 25, coldKey)));
        ((TextView) findViewById(R.id.cold_32)).setBackground(getResources().getDrawable(getMarginShape(0.00, 32, coldKey)));

        ((TextView) findViewById(R.id.cold_16)).setText(digitConverter.localize(String.valueOf(16)));
        ((TextView) findViewById(R.id.cold_20)).setText(digitConverter.localize(String.valueOf(20)));
        ((TextView) findViewById(R.id.cold_25)).setText(digitConverter.localize(String.valueOf(25)));
        ((TextView) findViewById(R.id.cold_32)).setText(digitConverter.localize(String.valueOf(32)));

        ((TextView) findViewById(R.id.cold_16)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.cold_20)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.cold_25)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.cold_32)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.hot_16)).setBackground(getResources().getDrawable(getMarginShape(0.00, 16, hotKey)));
        ((TextView) findViewById(R.id.hot_20)).setBackground(getResources().getDrawable(getMarginShape(0.00, 20, hotKey)));
        ((TextView) findViewById(R.id.hot_25)).setBackground(getResources().getDrawable(getMarginShape(0.00, 25, hotKey)));
        ((TextView) findViewById(R.id.hot_32)).setBackground(getResources().getDrawable(getMarginShape(0.00, 32, hotKey)));

        ((TextView) findViewById(R.id.hot_16)).setText(digitConverter.localize(String.valueOf(16)));
        ((TextView) findViewById(R.id.hot_20)).setText(digitConverter.localize(String.valueOf(20)));
        ((TextView) findViewById(R.id.hot_25)).setText(digitConverter.localize(String.valueOf(25)));
        ((TextView) findViewById(R.id.hot_32)).setText(digitConverter.localize(String.valueOf(32)));

        ((TextView) findViewById(R.id.hot_16)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.hot_20)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.hot_25)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.hot_32)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.total_16)).setBackground(getResources().getDrawable(getMarginShape(0.00, 16, totalKey)));
        ((TextView) findViewById(R.id.total_20)).setBackground(getResources().getDrawable(getMarginShape(0.00, 20, totalKey)));
        ((TextView) findViewById(R.id.total_25)).setBackground(getResources().getDrawable(getMarginShape(0.00, 25, totalKey)));
        ((TextView) findViewById(R.id.total_32)).setBackground(getResources().getDrawable(getMarginShape(0.00, 32, totalKey)));

        ((TextView) findViewById(R.id.total_16)).setText(digitConverter.localize(String.valueOf(16)));
        ((TextView) findViewById(R.id.total_20)).setText(digitConverter.localize(String.valueOf(20)));
        ((TextView) findViewById(R.id.total_25)).setText(digitConverter.localize(String.valueOf(25)));
        ((TextView) findViewById(R.id.total_32)).setText(digitConverter.localize(String.valueOf(32)));

        ((TextView) findViewById(R.id.total_16)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.total_20)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.total_25)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.total_32)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.sum_cold_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumColdSfu)));
        ((TextView) findViewById(R.id.sum_hot_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumHotSfu)));
        ((TextView) findViewById(R.id.sum_total_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumTotalSfu)));

        ((TextView) findViewById(R.id.sum_cold_sfu_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.sum_hot_sfu_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.sum_total_sfu_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        ((TextView) findViewById(R.id.sum_cold_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumColdGpm)));
        ((TextView) findViewById(R.id.sum_hot_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumHotGpm)));
        ((TextView) findViewById(R.id.sum_total_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumTotalGpm)));


        ((TextView) findViewById(R.id.sum_cold_gpm_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.sum_hot_gpm_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        ((TextView) findViewById(R.id.sum_total_gpm_tv)).setTypeface(settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());

        // Detaching the adapter empties the visible list. Setting itemAdapter to null marks the
        // list empty for clear and save, and makes the next added row build a new adapter.
        itemListView.setAdapter(null);
        itemAdapter = null;
    }

    /**
     * Chooses the tile background for one value. For size 16 only, a value below minLimit gives
     * yellow once that column's SFU sum is above zero. Otherwise zero is plain, above maxLimit
     * red, between minLimit and lowerThreshold blue, between upperThreshold and maxLimit yellow,
     * between the thresholds green, and anything else, such as a value exactly on a limit, plain.
     * With minLimit 1 and maxLimit 4: 2.7 gives green, 3.5 yellow, 4.5 red and 1.8 blue.
     */
    private int getMarginShape(Double value, int size, String type) {
        // This early test applies only to the 16 tile. A 20, 25 or 32 value between zero and
        // minLimit drops through to the later tests, matches no band, and gets the plain shape.
        if (value < minLimit && size == 16) {
            if (type.equals(coldKey)) {
                if (sumColdSfu > 0.00) {
                    return R.drawable.margin_shape_yellow;
                }
            } else if (type.equals(hotKey)) {
                if (sumHotSfu > 0.00) {
                    return R.drawable.margin_shape_yellow;
                }
            } else if (sumTotalSfu > 0.00) {
                return R.drawable.margin_shape_yellow;
            }
        }
        // Red is tested before any band, and where ranges overlap the earlier test decides the
        // shape.
        if (value != 0.00) {
            if (value > maxLimit) {
                return R.drawable.margin_shape_red;
            } else if (value > minLimit && value < lowerThreshold) {
                return R.drawable.margin_shape_blue;
            } else if (value > upperThreshold && value < maxLimit) {
                return R.drawable.margin_shape_yellow;
            } else if (value > lowerThreshold && value < upperThreshold) {
                return R.drawable.margin_shape_green;
            } else {
                return R.drawable.margin_shape;
            }
        } else {
            return R.drawable.margin_shape;
        }
    }

    /**
     * Redraws the six sums and recolours all twelve tiles from the current static sums and
     * per-size values. It changes no state and no tile text, so whatever updates those fields has
     * to call it for the screen to show the change.
     */
    public void refreshSummaryViews() {
        ((TextView) findViewById(R.id.sum_cold_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumColdSfu)));
        ((TextView) findViewById(R.id.sum_hot_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumHotSfu)));
        ((TextView) findViewById(R.id.sum_total_sfu_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumTotalSfu)));

        ((TextView) findViewById(R.id.sum_cold_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumColdGpm)));
        ((TextView) findViewById(R.id.sum_hot_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumHotGpm)));
        ((TextView) findViewById(R.id.sum_total_gpm_tv)).setText(digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", sumTotalGpm)));

        ((TextView) findViewById(R.id.cold_16)).setBackground(getResources().getDrawable(getMarginShape(cold16Value, 16, coldKey)));
        ((TextView) findViewById(R.id.cold_20)).setBackground(getResources().getDrawable(getMarginShape(cold20Value, 20, coldKey)));
        ((TextView) findViewById(R.id.cold_25)).setBackground(getResources().getDrawable(getMarginShape(cold25Value, 25, coldKey)));
        ((TextView) findViewById(R.id.cold_32)).setBackground(getResources().getDrawable(getMarginShape(cold32Value, 32, coldKey)));

        ((TextView) findViewById(R.id.hot_16)).setBackground(getResources().getDrawable(getMarginShape(hot16Value, 16, hotKey)));
        ((TextView) findViewById(R.id.hot_20)).setBackground(getResources().getDrawable(getMarginShape(hot20Value, 20, hotKey)));
        ((TextView) findViewById(R.id.hot_25)).setBackground(getResources().getDrawable(getMarginShape(hot25Value, 25, hotKey)));
        ((TextView) findViewById(R.id.hot_32)).setBackground(getResources().getDrawable(getMarginShape(hot32Value, 32, hotKey)));

        ((TextView) findViewById(R.id.total_16)).setBackground(getResources().getDrawable(getMarginShape(total16Value, 16, totalKey)));
        ((TextView) findViewById(R.id.total_20)).setBackground(getResources().getDrawable(getMarginShape(total20Value, 20, totalKey)));
        ((TextView) findViewById(R.id.total_25)).setBackground(getResources().getDrawable(getMarginShape(total25Value, 25, totalKey)));
        ((TextView) findViewById(R.id.total_32)).setBackground(getResources().getDrawable(getMarginShape(total32Value, 32, totalKey)));
    }

    /**
     * Picks sizes for each column from the per-size values, using the same bands as
     * getMarginShape. A 16 value between zero and minLimit selects 16 alone. Otherwise the first
     * of 16, 20, 25, 32 whose value lies strictly between the thresholds is chosen alone. Only
     * when none does are all sizes in the blue or yellow bands collected, smallest first. With
     * minLimit 1, maxLimit 4 and cold values 3.5, 2.2, 1.4, 0.9, coldPipeSizes becomes 16, 20, 25.
     */
    private void calculatePipeSizes() {
        // Each call starts with fresh lists, so sizes from an earlier save never carry over.
        coldPipeSizes = new ArrayList<>();
        hotPipeSizes = new ArrayList<>();
        totalPipeSizes = new ArrayList<>();

        // For example, cold16Value 3.2 and cold20Value 2.6 fail the first two tests and stop at
        // 20, leaving a one-entry list.
        if (cold16Value < minLimit && cold16Value > 0.00) {
            coldPipeSizes.add(16);
        } else if (cold16Value > lowerThreshold && cold16Value < upperThreshold) {
            coldPipeSizes.add(16);
        } else if (cold20Value > lowerThreshold && cold20Value < upperThreshold) {
            coldPipeSizes.add(20);
        } else if (cold25Value > lowerThreshold && cold25Value < upperThreshold) {
            coldPipeSizes.add(25);
        } else if (cold32Value > lowerThreshold && cold32Value < upperThreshold) {
            coldPipeSizes.add(32);
        } else {
            // In this fallback each size is tested on its own, so none, one or several sizes can
            // be added; when minLimit is zero or more, a column whose values are all zero ends
            // with an empty list.
            if ((cold16Value > minLimit && cold16Value < lowerThreshold) || (cold16Value > upperThreshold && cold16Value < maxLimit)) {
                coldPipeSizes.add(16);
            }

            if ((cold20Value > minLimit && cold20Value < lowerThreshold) || (cold20Value > upperThreshold && cold20Value < maxLimit)) {
                coldPipeSizes.add(20);
            }

            if ((cold25Value > minLimit && cold25Value < lowerThreshold) || (cold25Value > upperThreshold && cold25Value < maxLimit)) {
                coldPipeSizes.add(25);
            }

            if ((cold32Value > minLimit && cold32Value < lowerThreshold) || (cold32Value > upperThreshold && cold32Value < maxLimit)) {
                coldPipeSizes.add(32);
            }
        }


        // The hot column follows the same rules with its own values.
        if (hot16Value < minLimit && hot16Value > 0.00) {
            hotPipeSizes.add(16);
        } else if (hot16Value > lowerThreshold && hot16Value < upperThreshold) {
            hotPipeSizes.add(16);
        } else if (hot20Value > lowerThreshold && hot20Value < upperThreshold) {
            hotPipeSizes.add(20);
        } else if (hot25Value > lowerThreshold && hot25Value < upperThreshold) {
            hotPipeSizes.add(25);
        } else if (hot32Value > lowerThreshold && hot32Value < upperThreshold) {
            hotPipeSizes.add(32);
        } else {
            if ((hot16Value > minLimit && hot16Value < lowerThreshold) || (hot16Value > upperThreshold && hot16Value < maxLimit)) {
                hotPipeSizes.add(16);
            }

            if ((hot20Value > minLimit && hot20Value < lowerThreshold) || (hot20Value > upperThreshold && hot20Value < maxLimit)) {
                hotPipeSizes.add(20);
            }

            if ((hot25Value > minLimit && hot25Value < lowerThreshold) || (hot25Value > upperThreshold && hot25Value < maxLimit)) {
                hotPipeSizes.add(25);
            }

            if ((hot32Value > minLimit && hot32Value < lowerThreshold) || (hot32Value > upperThreshold && hot32Value < maxLimit)) {
                hotPipeSizes.add(32);
            }
        }


        // The total column follows the same rules with its own values.
        if (total16Value < minLimit && total16Value > 0.00) {
            totalPipeSizes.add(16);
        } else if (total16Value > lowerThreshold && total16Value < upperThreshold) {
            totalPipeSizes.add(16);
        } else if (total20Value > lowerThreshold && total20Value < upperThreshold) {
            totalPipeSizes.add(20);
        } else if (total25Value > lowerThreshold && total25Value < upperThreshold) {
            totalPipeSizes.add(25);
        } else if (total32Value > lowerThreshold && total32Value < upperThreshold) {
            totalPipeSizes.add(32);
        } else {
            if ((total16Value > minLimit && total16Value < lowerThreshold) || (total16Value > upperThreshold && total16Value < maxLimit)) {
                totalPipeSizes.add(16);
            }

            if ((total20Value > minLimit && total20Value < lowerThreshold) || (total20Value > upperThreshold && total20Value < maxLimit)) {
                totalPipeSizes.add(20);
            }

            if ((total25Value > minLimit && total25Value < lowerThreshold) || (total25Value > upperThreshold && total25Value < maxLimit)) {
                totalPipeSizes.add(25);
            }

            if ((total32Value > minLimit && total32Value < lowerThreshold) || (total32Value > upperThreshold && total32Value < maxLimit)) {
                totalPipeSizes.add(32);
            }
        }
    }

    /**
     * Asks separately for write, read and internet permission, each under its own request code. It
     * then points exportFolder at a folder named BTS Pipe Sizer Files under the external storage
     * root and creates the folder if it is absent. The requests do not wait for an answer, so the
     * folder step always runs straight after them.
     */
    private void ensureStorageFolder() {
        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorageRequestCode);
        }

        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequestCode);
        }

        if (checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.INTERNET}, internetRequestCode);
        }

        String folderPath = Environment.getExternalStorageDirectory().getPath();
        exportFolder = new File(folderPath + "/BTS Pipe Sizer Files/");
        if (!exportFolder.exists()) {
            exportFolder.mkdir();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Gives each options-menu title the current language's font through a span, as onCreate
        // does for the bottom navigation.
        TypefaceSpan typefaceSpan = new TypefaceSpan("", settingsHelper.isEnglish() ? fontHelper.getLatinFont() : fontHelper.getPersianFont());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableStringBuilder spannableTitle = new SpannableStringBuilder(item.getTitle());
            spannableTitle.setSpan(typefaceSpan, 0, spannableTitle.length(), 0);
            item.setTitle(spannableTitle);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item opens its screen only when resolveActivity finds a handler, and passes the
        // current language under the languageColumn key. The superclass result is returned for
        // every item, including the ones handled here.
        switch (item.getItemId()) {

            case R.id.action_tutorial:
                Intent helpIntent = new Intent(this, HelpActivity.class);
                if (helpIntent.resolveActivity(getPackageManager()) != null) {
                    helpIntent.putExtra(DatabaseHelper.languageColumn, settingsHelper.getLanguage());
                    startActivityForResult(helpIntent, tutorialRequestCode);
                }
                break;
            case R.id.action_fast_tutorial:
                Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
                if (welcomeIntent.resolveActivity(getPackageManager()) != null) {
                    welcomeIntent.putExtra(DatabaseHelper.languageColumn, settingsHelper.getLanguage());
                    startActivityForResult(welcomeIntent, welcomeRequestCode);
                }
                break;
            case R.id.action_about_us:
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                if (aboutIntent.resolveActivity(getPackageManager()) != null) {
                    aboutIntent.putExtra(DatabaseHelper.languageColumn, settingsHelper.getLanguage());
                    startActivityForResult(aboutIntent, aboutRequestCode);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is read, which matches the requests made in this class, since each
        // names a single permission. An empty result array does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // When write permission is granted, the bottom navigation save action runs again,
                // so the report is written without a second tap; any other grant just returns.
                if (requestCode == writeStorageRequestCode) {
                    bottomNavigation.getMenu().performIdentifierAction(R.id.save, 0);
                }
                return;
            } else {
                // A denial shows a notice and asks for the same permission again under the same
                // code, so each refusal brings the request back.
                Toast.makeText(context, "This Permission is Required for this App to Run, Please Confirm.", Toast.LENGTH_SHORT).show();

                if (requestCode == readStorageRequestCode) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequestCode);
                } else if (requestCode == writeStorageRequestCode) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorageRequestCode);
                } else if (requestCode == internetRequestCode) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.INTERNET}, internetRequestCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the activity. With lastBackPressTime at 0 after a
        // reset, a first press at time T fails 0 + 2000 > T, shows the exit hint and stores T; a
        // second press before T + 2000 finishes the activity. The time is stored after every
        // press, so a later third press starts a new window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(context, getResources().getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }
}
