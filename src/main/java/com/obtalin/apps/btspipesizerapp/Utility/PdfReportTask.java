package com.obtalin.apps.btspipesizerapp.Utility;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import c.b.b.e;
import c.b.b.h;
import c.b.b.h0;
import c.b.b.i0;
import c.b.b.k;
import c.b.b.m;
import c.b.b.p;
import c.b.b.y0.l;
import c.b.b.y0.l2;
import c.b.b.y0.p2;
import c.b.b.y0.t3;
import c.b.b.y0.y2;

import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

import d.a.a.a_2;
import d.a.a.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs as an AsyncTask: onPreExecute shows a progress dialog, doInBackground writes the report,
 * and onPostExecute offers to open the file. MainActivity.exportFolder, settings, localizer and the
 * three recommendation lists are read directly, so they must be set before execute. In the
 * non-English branch every column-width array is reversed.
 */
public class PdfReportTask extends AsyncTask {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Read in parallel with consumer by the same index, so count needs at least as many entries as
     * consumer.
     */
    private List<String> consumer;
    private List<String> count;
    private File pdfFile;
    private String fileName;
    /**
     * All but total go through Double.parseDouble in the footer, so they must be plain decimal
     * strings.
     */
    private String cold, hot, total, sfu, gpm, pressure;
    private FontProvider fonts;
    private Integer calculationType;

    /**
     * Constructor for PdfReportTask.
     *
     * @param context         Application context
     * @param calculationType Calculation base (MainActivity.typePrivate for private, otherwise public)
     * @param consumer        List of consumer names
     * @param size            Not used
     * @param count           List of consumer counts
     * @param cold            Cold water SFU value
     * @param hot             Hot water SFU value
     * @param total           Total SFU value
     * @param sfu             Cold water GPM value
     * @param gpm             Hot water GPM value
     * @param pressure        Total GPM value
     * @param isWriteAllowed  Not used
     */
    public PdfReportTask(Context context, Integer calculationType, List<String> consumer, List<String> size, List<String> count, String cold, String hot, String total, String sfu, String gpm, String pressure, Boolean isWriteAllowed) {
        this.context = context;
        this.calculationType = calculationType;
        this.consumer = consumer;
        this.count = count;
        this.cold = cold;
        this.hot = hot;
        this.total = total;
        this.sfu = sfu;
        this.gpm = gpm;
        this.pressure = pressure;
        fonts = new FontProvider(context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        generatePdf();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // progressDialog is assigned in onPreExecute, which AsyncTask runs before doInBackground,
        // so it is set here.
        progressDialog.dismiss();
        // fileName is assigned in generatePdf before its try block, so it is set even when writing
        // failed.
        File file = new File(MainActivity.exportFolder, fileName);
        // The dialog appears only if the file exists. A failed report leaves no file, and a toast
        // tells of the failure.
        if (file.exists()) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.print_dialog_layout);
            ((TextView) dialog.findViewById(R.id.message_tv)).setText(context.getString(R.string.file_save_message) + fileName + "\n" + context.getString(R.string.open_file_message));
            ((TextView) dialog.findViewById(R.id.message_tv)).setTypeface(MainActivity.settings.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.file_save_title);
            ((TextView) dialog.findViewById(R.id.title)).setTypeface(MainActivity.settings.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            dialog.show();
            ((Button) dialog.findViewById(R.id.cancel_bt)).setTypeface(MainActivity.settings.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((Button) dialog.findViewById(R.id.cancel_bt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.open_bt)).setTypeface(MainActivity.settings.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((Button) dialog.findViewById(R.id.open_bt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setFlags replaces every flag, so the read grant has to be added after it.
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority must match a FileProvider declared for this package, and the
                    // file must lie under that provider's paths. Otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(apkUri, "application/pdf");
                    // Without this grant the viewer cannot read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    dialog.dismiss();
                    context.startActivity(intent);
                }
            });
        } else {
            Toast.makeText(context, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.printing_title), context.getString(R.string.print_message), true);
        progressDialog.show();
    }

    private void generatePdf() {
        e myMargin = new e(0, 0, 0, 20);

        p enTitle = new p(fonts.getLatinPdfFont(), 32f, 1);
        p enHeader = new p(fonts.getLatinPdfFont(), 20f, 1);
        p enContent = new p(fonts.getLatinPdfFont(), 18f);
        p faTitle = new p(fonts.getPersianPdfFont(), 32f, 1);
        p faHeader = new p(fonts.getPersianPdfFont(), 20f, 1);
        p faContent = new p(fonts.getPersianPdfFont(), 18f);
        // Only the last four digits are used. They repeat every 10,000 ms, so two reports on one
        // date can get the same name, and the later one overwrites the file.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String curDateTime = "";
        if (MainActivity.settings.isEnglish()) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat df = new SimpleDateFormat(MainActivity.dateFormat, Locale.ENGLISH);
            String formattedDate = df.format(date);
            // Example: epoch millis ending in 5678 give "<formatted date>-5678.pdf".
            curDateTime = formattedDate + "-" + timestamp.substring(timestamp.length() - 4);
        } else {
            a_2 persianCalendar = new a_2();
            b_2 pdFormatter = new b_2("y-m-d");
            String date = pdFormatter.a(persianCalendar);
            curDateTime = date + "-" + timestamp.substring(timestamp.length() - 4);
        }
        fileName = curDateTime + ".pdf";
        pdfFile = new File(MainActivity.exportFolder + "/" + fileName);
        k document = new k();
        document.a(new i0(0f, 0f, 1500f, 2115f));

        // Any exception below is printed, the rest of the document is skipped and the partial
        // file is deleted. That includes NumberFormatException from the footer values and
        // IndexOutOfBoundsException from count. onPostExecute still runs.
        try {
            Log.e("PDFCreator", "PDF Path: " + MainActivity.exportFolder);
            t3 writer = t3.a(document, new FileOutputStream(pdfFile));

            // Initialize Page Header
            PageHeaderEvent pageHeaderEvent = new PageHeaderEvent();
            writer.b(MainActivity.settings.isEnglish() ? 2 : 3);
            h chunk = new h("2");
            chunk.a(5f);
            document.d();
            // init header table
            p2 headerPDFTable = new p2(3);
            headerPDFTable.d(100f);
            headerPDFTable.a(new float[]{30f, 40f, 30f});
            headerPDFTable.f(1);
            headerPDFTable.g(MainActivity.settings.isEnglish() ? 2 : 3);

            l2 separatorCell = new l2();
            separatorCell.m(150f);
            separatorCell.g(MainActivity.settings.isEnglish() ? 2 : 3);
            separatorCell.b(0);
            separatorCell.a((m) new h0(""));

            headerPDFTable.a(separatorCell);

            h0 paragraph = new h0();
            paragraph.a(MainActivity.settings.isEnglish() ? enTitle : faTitle);
            paragraph.a(context.getString(R.string.app_name_title) + "\n" + context.getString(R.string.app_name_subtitle));

            l2 cell = new l2(paragraph);
            cell.b(0);
            cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
            cell.e(1);
            cell.h(5);
            cell.a(20f, 1f);
            cell.m(150f);
            headerPDFTable.a(cell);

            separatorCell = new l2();
            separatorCell.m(150f);
            separatorCell.g(MainActivity.settings.isEnglish() ? 2 : 3);
            separatorCell.b(0);
            separatorCell.a((m) new h0(""));

            headerPDFTable.a(separatorCell);

            p2 maintable = new p2(1);
            maintable.d(100f);
            maintable.g(MainActivity.settings.isEnglish() ? 2 : 3);
            maintable.f(1);
            cell = new l2();
            cell.d(1);
            cell.a(headerPDFTable);
            maintable.a(cell);
            document.a(maintable);

            // Initialize Body of Document
            p2 mainBody = new p2(3);
            mainBody.d(100f);
            mainBody.a(MainActivity.settings.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
            mainBody.g(MainActivity.settings.isEnglish() ? 2 : 3);
            writer.a(pageHeaderEvent);
            // Rows are numbered from 1, and i - 1 indexes consumer and count. Rows form blocks:
            // the first holds rows 1..33, and each later block holds 38 (34..71, 72..109, ...). An
            // empty consumer list adds no rows, block headers or footer.
            for (int i = 1; i <= this.consumer.size(); i++) {
                // True at the first row of each block (1, 34, 72, 110, ...). A new column-header
                // table is added and mainBody restarts, so rows of the previous block are not
                // added twice.
                if (i == 1 || i == 34 || (i - 34) % 38 == 0) {
                    // Initlialize a header title for consumer list
                    p2 headerTablePDF = new p2(3);
                    headerTablePDF.d(100f);
                    headerTablePDF.a(MainActivity.settings.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
                    headerTablePDF.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    cell = new l2(new h0(context.getString(R.string.row_number), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                    cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    cell.e(1);
                    cell.h(5);
                    cell.m(90f);
                    cell.a(myMargin);
                    headerTablePDF.a(cell);
                    cell = new l2(new h0(context.getString(R.string.consumer), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                    cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    cell.e(1);
                    cell.h(5);
                    cell.m(90f);
                    cell.a(myMargin);
                    headerTablePDF.a(cell);
                    cell = new l2(new h0(context.getString(R.string.count), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                    cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    cell.e(1);
                    cell.h(5);
                    cell.m(90f);
                    cell.a(myMargin);
                    headerTablePDF.a(cell);
                    document.a(headerTablePDF);

                    mainBody = new p2(3);
                    mainBody.d(100f);
                    mainBody.a(MainActivity.settings.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
                    mainBody.g(MainActivity.settings.isEnglish() ? 2 : 3);
                }
                // The row number also goes through localize, so its digits follow the selected
                // language.
                cell = new l2(new h0(MainActivity.localizer.localize(String.valueOf(i)), (MainActivity.settings.isEnglish()) ? enContent : faContent));
                cell.m(50f);
                cell.f(1);
                cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                cell.e(1);
                cell.h(5);
                mainBody.a(cell);
                cell = new l2(new h0(MainActivity.localizer.localize(this.consumer.get(i - 1)), (MainActivity.settings.isEnglish()) ? enContent : faContent));
                cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                cell.m(50f);
                cell.f(1);
                cell.e(1);
                cell.h(5);
                mainBody.a(cell);
                cell = new l2(new h0(MainActivity.localizer.localize(this.count.get(i - 1)), (MainActivity.settings.isEnglish()) ? enContent : faContent));
                cell.g(2);
                cell.e(1);
                cell.h(5);
                cell.m(50f);
                mainBody.a(cell);

                // True at the last row of each block (33, 71, 109, ...) and at the final consumer.
                // The block's rows are added and the page label is set before document.f().
                if (i == 33 || (i - 33) % 38 == 0 || i == this.consumer.size()) {
                    // Only the final block carries the totals footer, placed right after its rows.
                    if (i == this.consumer.size()) {
                        p2 footerTablePDF = new p2(2);
                        footerTablePDF.d(100f);
                        footerTablePDF.a(MainActivity.settings.isEnglish() ? new float[]{40f, 60f} : new float[]{60f, 40f});
                        footerTablePDF.g(MainActivity.settings.isEnglish() ? 2 : 3);

                        // Four columns, filled row by row. Row one has a blank corner plus the
                        // cold, hot and total labels. Row two has the sfu_unit label with the
                        // cold, hot and total fields. Row three has the gpm_unit label with the
                        // sfu, gpm and pressure fields, which therefore fill the cold, hot and
                        // total columns.
                        p2 innerTable = new p2(4);
                        innerTable.d(100f);
                        innerTable.a(MainActivity.settings.isEnglish() ? new float[]{10f, 30f, 30f, 30f} : new float[]{30f, 30f, 30f, 10f});
                        innerTable.g(MainActivity.settings.isEnglish() ? 2 : 3);

                        cell = new l2(new h0(""));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        cell = new l2(new h0(context.getString(R.string.cold), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        cell = new l2(new h0(context.getString(R.string.hot), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        cell = new l2(new h0(context.getString(R.string.total), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        cell = new l2(new h0(context.getString(R.string.sfu_unit), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        h0 p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        // Locale.ENGLISH keeps a dot as the separator before localize runs, e.g.
                        // "3.456" becomes "3.46". A non-numeric string throws
                        // NumberFormatException.
                        p.a(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.cold))));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        p.a(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.hot))));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        // total is shown as passed, without the two-decimal formatting used for
                        // the other values.
                        p.a(MainActivity.localizer.localize(this.total));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        cell = new l2(new h0(context.getString(R.string.gpm_unit), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        p.a(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.sfu))));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        p.a(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.gpm))));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        p = new h0();
                        p.a((MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        p.a(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.pressure))));
                        cell = new l2(p);
                        cell.g(2);
                        cell.e(1);
                        cell.h(5);
                        cell.m(50f);
                        cell.a(myMargin);
                        cell.a(15f, 1f);
                        innerTable.a(cell);

                        l2 cellInner = new l2();
                        cellInner.d(1);
                        cellInner.a(innerTable);
                        footerTablePDF.a(cellInner);

                        p2 rightSideTable = new p2(1);
                        rightSideTable.d(100f);
                        rightSideTable.a(new float[]{100f});
                        rightSideTable.g(MainActivity.settings.isEnglish() ? 2 : 3);

                        // Each list is joined with R.string.or between items: [A, B, C] becomes
                        // "A<or>B<or>C". One item gets no separator, and an empty list gives "".
                        StringBuffer result = new StringBuffer();
                        for (int index = 0; index < MainActivity.coldPipeSizes.size(); index++) {
                            result.append(MainActivity.coldPipeSizes.get(index));
                            if (index < MainActivity.coldPipeSizes.size() - 1) {
                                result.append(context.getString(R.string.or));
                            }
                        }
                        StringBuffer result2 = new StringBuffer();
                        for (int index = 0; index < MainActivity.hotPipeSizes.size(); index++) {
                            result2.append(MainActivity.hotPipeSizes.get(index));
                            if (index < MainActivity.hotPipeSizes.size() - 1) {
                                result2.append(context.getString(R.string.or));
                            }
                        }
                        StringBuffer result3 = new StringBuffer();
                        for (int index = 0; index < MainActivity.totalPipeSizes.size(); index++) {
                            result3.append(MainActivity.totalPipeSizes.get(index));
                            if (index < MainActivity.totalPipeSizes.size() - 1) {
                                result3.append(context.getString(R.string.or));
                            }
                        }

                        // calculationType is unboxed for the comparison, so null throws. Any value
                        // other than typePrivate selects the public base.
                        h0 recommendation = new h0(((calculationType == MainActivity.typePrivate) ? context.getString(R.string.calculation_base_private) : context.getString(R.string.calculation_base_public)) + "\n" + context.getString(R.string.rec_cold) + MainActivity.localizer.localize(result.toString()) + "\n" + context.getString(R.string.rec_hot) + MainActivity.localizer.localize(result2.toString()) + "\n" + context.getString(R.string.rec_total) + MainActivity.localizer.localize(result3.toString()), (MainActivity.settings.isEnglish()) ? enHeader : faHeader);
                        cell = new l2(recommendation);
                        cell.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        cell.e(0);
                        cell.h(4);
                        cell.m(150f);
                        cell.a(new e(0, 0, 0, 0));
                        cell.a(15f, 1f);
                        cell.l(10f);
                        rightSideTable.a(cell);

                        cellInner = new l2();
                        cellInner.d(1);
                        cellInner.a(rightSideTable);
                        footerTablePDF.a(cellInner);

                        document.a(mainBody);
                        document.a(footerTablePDF);
                        // The block ending at row i is page ceil((i - 33) / 38) + 1. Below 33, the
                        // ceiling of the negative fraction is 0, giving page 1. The total is 1 for
                        // up to 33 consumers, otherwise ceil((size - 33) / 38) + 1. Example, 80
                        // consumers: rows 33, 71 and 80 end pages 1, 2 and 3 of ceil(47 / 38) + 1
                        // = 3.
                        pageHeaderEvent.setHeader(new h0(String.format(context.getString(R.string.page) + " " + (i == 33 ? MainActivity.localizer.localize("1") : MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.0f", (Math.ceil((i - 33) / 38.0) + 1)))) + " " + context.getString(R.string.of_page) + " " + ((this.consumer.size() <= 33) ? MainActivity.localizer.localize("1") : MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.0f", Math.ceil((this.consumer.size() - 33) / 38.0) + 1)))), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        document.f();
                    } else {
                        document.a(mainBody);
                        pageHeaderEvent.setHeader(new h0(String.format(context.getString(R.string.page) + " " + (i == 33 ? MainActivity.localizer.localize("1") : MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.0f", (Math.ceil((i - 33) / 38.0) + 1)))) + " " + context.getString(R.string.of_page) + " " + ((this.consumer.size() <= 33) ? MainActivity.localizer.localize("1") : MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.0f", Math.ceil((this.consumer.size() - 33) / 38.0) + 1)))), (MainActivity.settings.isEnglish()) ? enHeader : faHeader));
                        document.f();
                    }
                }
            }

            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            pdfFile.delete();
        }
    }

    /**
     * header is replaced once per block, and d reads whatever was set last. It is null until the
     * first block ends.
     */
    private class PageHeaderEvent extends y2 {
        h0 header;

        void setHeader(h0 header) {
            this.header = header;
        }

        @Override
        public void d(t3 writer, k document) {
            l.a(writer.o(), 5, header, (document.j().E() / 2.0F), 20.0F, 0.0F, (MainActivity.settings.isEnglish()) ? 2 : 3, 0);
        }
    }
}
