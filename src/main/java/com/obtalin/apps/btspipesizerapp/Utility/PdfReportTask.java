/*
 * Builds a PDF report from a list of consumers and counts plus the cold, hot and total SFU and GPM
 * values, then offers to open it. generatePdf names the file from the current date and the last
 * four digits of the millisecond clock. It adds a framed title, then writes consumer rows in
 * blocks: 33 rows on the first page and 38 on each later one, each block with its own
 * column-header row. After the last consumer it adds a footer with the totals table and the
 * recommended pipe sizes. PageHeaderEvent draws a page-of-total label, set just before each
 * newPage, at the bottom centre of each finished page.
 */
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

import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.ULocale;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs as an AsyncTask: onPreExecute shows a progress dialog, doInBackground writes the report,
 * and onPostExecute offers to open the file. MainActivity.exportFolder, settingsHelper,
 * digitConverter and the three recommendation lists are read directly, so they must be set before
 * execute. In the non-English branch every column-width array is reversed.
 */
public class PdfReportTask extends AsyncTask {
    /**
     * Held for the whole task. onPreExecute and onPostExecute build dialogs with it, generatePdf
     * reads string resources from it on the background thread, and the open button starts the
     * viewer through it.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Created in onPreExecute and dismissed at the start of onPostExecute, so it stays up for the
     * whole of generatePdf.
     */
    private ProgressDialog progressDialog;
    /**
     * Consumer names, one per report row. The row count, the block breaks and the page total all
     * follow its size.
     */
    private List<String> consumer;
    /**
     * Read in step with consumer: row i shows count.get(i - 1) beside consumer.get(i - 1), so it
     * needs at least as many entries as consumer.
     */
    private List<String> count;
    /**
     * Written on the background thread. It is deleted if generation throws inside the try block.
     */
    private File pdfFile;
    /**
     * Set by generatePdf before its try block and read in onPostExecute to rebuild the path.
     * AsyncTask makes values written in doInBackground visible to onPostExecute.
     */
    private String fileName;
    /**
     * Footer values. cold, hot and the three GPM strings are parsed with Double.parseDouble and
     * printed with two decimals, while total is localized as given without parsing.
     */
    private String cold, hot, total, coldGpm, hotGpm, totalGpm;
    /**
     * Supplies both the screen Typefaces for the dialog and the BaseFonts for the PDF.
     * FontProvider prints and swallows PDF font load errors, which leaves those BaseFonts null.
     */
    private FontProvider fonts;
    /**
     * Only compared against MainActivity.typePrivate, to choose the calculation-base line at the
     * top of the recommendation text.
     */
    private Integer calculationType;

    /**
     * Constructor for PdfReportTask.
     *
     * @param context         Application context
     * @param calculationType Calculation base (MainActivity.typePrivate for private, otherwise public)
     * @param consumer        List of consumer names
     * @param controllerNames Not used
     * @param count           List of consumer counts
     * @param cold            Cold water SFU value
     * @param hot             Hot water SFU value
     * @param total           Total SFU value
     * @param coldGpm         Cold water GPM value
     * @param hotGpm          Hot water GPM value
     * @param totalGpm        Total GPM value
     * @param isWriteAllowed  Not used
     */
    public PdfReportTask(Context context, Integer calculationType, List<String> consumer, List<String> controllerNames, List<String> count, String cold, String hot, String total, String coldGpm, String hotGpm, String totalGpm, Boolean isWriteAllowed) {
        this.context = context;
        this.calculationType = calculationType;
        this.consumer = consumer;
        this.count = count;
        this.cold = cold;
        this.hot = hot;
        this.total = total;
        this.coldGpm = coldGpm;
        this.hotGpm = hotGpm;
        this.totalGpm = totalGpm;
        // Fonts load here on the thread that constructs the task, so they are ready before
        // doInBackground starts.
        fonts = new FontProvider(context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The null result is not used. onPostExecute judges success only by whether the file
        // exists at the expected path.
        generatePdf();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Dismissed first so the progress dialog is gone whether the save dialog or the failure
        // toast follows.
        progressDialog.dismiss();
        // Same path that generatePdf wrote to: exportFolder joined with fileName, equal to the
        // string-concatenated path built there.
        File file = new File(MainActivity.exportFolder, fileName);
        // The dialog appears only if the file exists. A failed report leaves no file, and a toast
        // tells of the failure.
        if (file.exists()) {
            final Dialog dialog = new Dialog(context);
            // The layout must contain message_tv, title, cancel_bt and open_bt, since each is
            // looked up by id below. The typeface for each follows the current language.
            dialog.setContentView(R.layout.print_dialog_layout);
            ((TextView) dialog.findViewById(R.id.message_tv)).setText(context.getString(R.string.file_save_message) + fileName + "\n" + context.getString(R.string.open_file_message));
            ((TextView) dialog.findViewById(R.id.message_tv)).setTypeface(MainActivity.settingsHelper.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.file_save_title);
            ((TextView) dialog.findViewById(R.id.title)).setTypeface(MainActivity.settingsHelper.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            // The views exist from setContentView on, so looking the buttons up after show() finds
            // the same views.
            dialog.show();
            ((Button) dialog.findViewById(R.id.cancel_bt)).setTypeface(MainActivity.settingsHelper.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((Button) dialog.findViewById(R.id.cancel_bt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog only. The saved file stays in exportFolder.
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.open_bt)).setTypeface(MainActivity.settingsHelper.isEnglish() ? fonts.getLatinFont() : fonts.getPersianFont());
            ((Button) dialog.findViewById(R.id.open_bt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the PDF MIME type set below lets an installed app that
                    // handles PDFs open the report.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setFlags replaces all flags, so it must come before addFlags below, or the
                    // read grant would be wiped. NEW_TASK is required when startActivity is called
                    // on a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider". It must match a
                    // FileProvider declared for the app with a path that covers exportFolder, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(apkUri, "application/pdf");
                    // Grants the receiving viewer temporary read access to the content URI.
                    // Without it the viewer cannot read the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    dialog.dismiss();
                    context.startActivity(intent);
                }
            });
        } else {
            // Reached when no file is at the path, as after generatePdf deletes a partial file.
            Toast.makeText(context, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        // The last argument makes the dialog indeterminate. No percentage is shown because
        // generatePdf publishes no progress.
        progressDialog = ProgressDialog.show(context, context.getString(R.string.printing_title), context.getString(R.string.print_message), true);
        progressDialog.show();
    }

    private void generatePdf() {
        // Black with alpha 20 out of 255, so the table borders are drawn very faint.
        Color borderColor = new Color(0, 0, 0, 20);

        // Three sizes per script: 32 bold for the title, 20 bold for column headers and for footer
        // labels and values, and 18 for row content.
        Font enTitle = new Font(fonts.getLatinPdfFont(), 32f, Font.BOLD);
        Font enHeader = new Font(fonts.getLatinPdfFont(), 20f, Font.BOLD);
        Font enContent = new Font(fonts.getLatinPdfFont(), 18f);
        Font faTitle = new Font(fonts.getPersianPdfFont(), 32f, Font.BOLD);
        Font faHeader = new Font(fonts.getPersianPdfFont(), 20f, Font.BOLD);
        Font faContent = new Font(fonts.getPersianPdfFont(), 18f);
        // Only the last four digits of the millisecond count are used, as a suffix that tells
        // apart reports made on the same day. A count ending in 4821 gives the suffix "-4821".
        String timestamp = String.valueOf(System.currentTimeMillis());
        String curDateTime = "";
        // One language check picks both the calendar and the format: Gregorian with
        // MainActivity.dateFormat in English, the Persian calendar otherwise.
        if (MainActivity.settingsHelper.isEnglish()) {
            Date date = new Date(System.currentTimeMillis());
            // Locale.ENGLISH keeps any month names and digits in English form whatever the device
            // locale is.
            SimpleDateFormat df = new SimpleDateFormat(MainActivity.dateFormat, Locale.ENGLISH);
            String formattedDate = df.format(date);
            curDateTime = formattedDate + "-" + timestamp.substring(timestamp.length() - 4);
        } else {
            PersianCalendar persianCalendar = new PersianCalendar();
            // The Persian calendar is selected through the ULocale keyword, while the en language
            // keeps the digits Latin. The file name therefore uses ASCII digits in year-month-day
            // order.
            com.ibm.icu.text.SimpleDateFormat pdFormatter = new com.ibm.icu.text.SimpleDateFormat("y-MM-dd", new ULocale("en@calendar=persian"));
            String date = pdFormatter.format(persianCalendar);
            curDateTime = date + "-" + timestamp.substring(timestamp.length() - 4);
        }
        // fileName is assigned before the try block, so onPostExecute has a name to check even
        // when writing fails inside it.
        fileName = curDateTime + ".pdf";
        pdfFile = new File(MainActivity.exportFolder + "/" + fileName);
        Document document = new Document();
        // A custom page of 1500 by 2115 points. With the default 36-point margins about 2043
        // points of height remain. A later page holds a 90-point header plus 38 rows of 50 points
        // (1990), as long as no row's text wraps to a taller cell.
        document.setPageSize(new Rectangle(0f, 0f, 1500f, 2115f));

        // Any exception below is printed, the rest of the document is skipped and the partial
        // file is deleted. That includes NumberFormatException from the footer values and
        // IndexOutOfBoundsException from count. onPostExecute still runs.
        try {
            Log.e("PDFCreator", "PDF Path: " + MainActivity.exportFolder);
            // Opening the stream creates the file at once. From here on, a failure leaves a file
            // on disk that the catch deletes.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            // Initialize Page Header
            PageHeaderEvent pageHeaderEvent = new PageHeaderEvent();
            // Writer-level direction. Each table and cell below also sets its own run direction.
            writer.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            Chunk chunk = new Chunk("2");
            chunk.setTextRise(5f);
            // open() must come before any add. setPageSize above precedes it so the custom size
            // applies to the first page.
            document.open();
            // init header table
            PdfPTable headerPDFTable = new PdfPTable(3);
            headerPDFTable.setWidthPercentage(100f);
            // The blank side cells take 30% each, so the title sits in the middle 40%: about 571
            // of the 1428 points between the default margins.
            headerPDFTable.setWidths(new float[]{30f, 40f, 30f});
            headerPDFTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            headerPDFTable.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

            PdfPCell separatorCell = new PdfPCell();
            separatorCell.setMinimumHeight(150f);
            separatorCell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            separatorCell.setBorder(Rectangle.NO_BORDER);
            separatorCell.addElement(new Paragraph(""));

            headerPDFTable.addCell(separatorCell);

            Paragraph paragraph = new Paragraph();
            paragraph.setFont(MainActivity.settingsHelper.isEnglish() ? enTitle : faTitle);
            paragraph.add(context.getString(R.string.app_name_title) + "\n" + context.getString(R.string.app_name_subtitle));

            PdfPCell cell = new PdfPCell(paragraph);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            // Leading of 20 fixed plus 1 times the font size gives 20 + 32 = 52 points between the
            // two title lines.
            cell.setLeading(20f, 1f);
            cell.setMinimumHeight(150f);
            headerPDFTable.addCell(cell);

            // A fresh blank cell for the right side, matching the left one, so the title stays in
            // the middle column.
            separatorCell = new PdfPCell();
            separatorCell.setMinimumHeight(150f);
            separatorCell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            separatorCell.setBorder(Rectangle.NO_BORDER);
            separatorCell.addElement(new Paragraph(""));

            headerPDFTable.addCell(separatorCell);

            // A one-column wrapper. Its single cell keeps the default border and draws one frame
            // around the whole title row, whose own cells have no border.
            PdfPTable maintable = new PdfPTable(1);
            maintable.setWidthPercentage(100f);
            maintable.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            maintable.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell = new PdfPCell();
            cell.setColspan(1);
            cell.addElement(headerPDFTable);
            maintable.addCell(cell);
            document.add(maintable);

            // Initialize Body of Document
            PdfPTable mainBody = new PdfPTable(3);
            mainBody.setWidthPercentage(100f);
            mainBody.setWidths(MainActivity.settingsHelper.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
            mainBody.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            // Registered after the title is added but before any row. Each page end from here on
            // draws whatever label pageHeaderEvent currently holds.
            writer.setPageEvent(pageHeaderEvent);
            // Row numbers are 1-based, and i - 1 indexes consumer and count. An empty consumer
            // list skips the loop and leaves only the title, with no rows, footer or page label.
            for (int i = 1; i <= this.consumer.size(); i++) {
                // True at the first row of each block: 1, 34, 72, 110 and so on, each one past a
                // block end checked below. Rows 1 to 33 form the first block, and each later block
                // holds 38 rows, such as 34 to 71.
                if (i == 1 || i == 34 || (i - 34) % 38 == 0) {
                    // Initlialize a header title for consumer list
                    PdfPTable headerTablePDF = new PdfPTable(3);
                    headerTablePDF.setWidthPercentage(100f);
                    headerTablePDF.setWidths(MainActivity.settingsHelper.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
                    headerTablePDF.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    cell = new PdfPCell(new Paragraph(context.getString(R.string.row_number), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                    cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setMinimumHeight(90f);
                    cell.setBorderColor(borderColor);
                    headerTablePDF.addCell(cell);
                    cell = new PdfPCell(new Paragraph(context.getString(R.string.consumer), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                    cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setMinimumHeight(90f);
                    cell.setBorderColor(borderColor);
                    headerTablePDF.addCell(cell);
                    cell = new PdfPCell(new Paragraph(context.getString(R.string.count), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                    cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setMinimumHeight(90f);
                    cell.setBorderColor(borderColor);
                    headerTablePDF.addCell(cell);
                    // The header row goes to the document at once, while the block's rows collect
                    // in mainBody and are added only when the block ends. That order puts the
                    // header above its rows.
                    document.add(headerTablePDF);

                    // A new mainBody for each block, so rows already added with the previous block
                    // are not written again.
                    mainBody = new PdfPTable(3);
                    mainBody.setWidthPercentage(100f);
                    mainBody.setWidths(MainActivity.settingsHelper.isEnglish() ? new float[]{10f, 45f, 45f} : new float[]{45f, 45f, 10f});
                    mainBody.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                }
                // The row number, the consumer name and the count each pass through
                // digitConverter.localize before display.
                cell = new PdfPCell(new Paragraph(MainActivity.digitConverter.localize(String.valueOf(i)), (MainActivity.settingsHelper.isEnglish()) ? enContent : faContent));
                cell.setMinimumHeight(50f);
                cell.setRowspan(1);
                cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                mainBody.addCell(cell);
                cell = new PdfPCell(new Paragraph(MainActivity.digitConverter.localize(this.consumer.get(i - 1)), (MainActivity.settingsHelper.isEnglish()) ? enContent : faContent));
                cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                cell.setMinimumHeight(50f);
                cell.setRowspan(1);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                mainBody.addCell(cell);
                cell = new PdfPCell(new Paragraph(MainActivity.digitConverter.localize(this.count.get(i - 1)), (MainActivity.settingsHelper.isEnglish()) ? enContent : faContent));
                // The count cell is left-to-right in both languages, unlike the name cell, so its
                // numeric text keeps left-to-right order in the RTL report.
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setMinimumHeight(50f);
                mainBody.addCell(cell);

                // True at the last row of each block (33, 71, 109, ...) and at the final consumer.
                // The block's rows are added and the page label is set before document.newPage().
                if (i == 33 || (i - 33) % 38 == 0 || i == this.consumer.size()) {
                    // Only the final row adds the footer. When the last row also ends a block, as
                    // with exactly 33 consumers, this branch is taken and the footer shares that
                    // page.
                    if (i == this.consumer.size()) {
                        // Two columns: in English the values table takes 40% and the
                        // recommendation text 60%.
                        PdfPTable footerTablePDF = new PdfPTable(2);
                        footerTablePDF.setWidthPercentage(100f);
                        footerTablePDF.setWidths(MainActivity.settingsHelper.isEnglish() ? new float[]{40f, 60f} : new float[]{60f, 40f});
                        footerTablePDF.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        // Four columns, filled row by row. Row one has a blank corner plus the
                        // cold, hot and total labels. Row two has the sfu_unit label with the
                        // cold, hot and total fields. Row three has the gpm_unit label with the
                        // coldGpm, hotGpm and totalGpm fields.
                        PdfPTable innerTable = new PdfPTable(4);
                        innerTable.setWidthPercentage(100f);
                        // 10% for the unit-label column and 30% each for cold, hot and total.
                        innerTable.setWidths(MainActivity.settingsHelper.isEnglish() ? new float[]{10f, 30f, 30f, 30f} : new float[]{30f, 30f, 30f, 10f});
                        innerTable.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        // Blank corner cell above the unit labels, so the cold, hot and total
                        // labels line up over their value columns.
                        cell = new PdfPCell(new Paragraph(""));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        cell = new PdfPCell(new Paragraph(context.getString(R.string.cold), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        cell = new PdfPCell(new Paragraph(context.getString(R.string.hot), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        cell = new PdfPCell(new Paragraph(context.getString(R.string.total), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        cell = new PdfPCell(new Paragraph(context.getString(R.string.sfu_unit), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        Paragraph p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        // Reformatted with Locale.ENGLISH so the decimal separator is a point
                        // before localize. "3.456" becomes "3.46" and "2" becomes "2.00".
                        p.add(MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.cold))));
                        cell = new PdfPCell(p);
                        // Value cells are left-to-right in both languages, so the digits and the
                        // decimal point keep their order.
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        p.add(MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.hot))));
                        cell = new PdfPCell(p);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        // total is the only footer value that is not parsed or rounded. It is
                        // shown exactly as passed in.
                        p.add(MainActivity.digitConverter.localize(this.total));
                        cell = new PdfPCell(p);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        cell = new PdfPCell(new Paragraph(context.getString(R.string.gpm_unit), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        p.add(MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.coldGpm))));
                        cell = new PdfPCell(p);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        p.add(MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.hotGpm))));
                        cell = new PdfPCell(p);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        p = new Paragraph();
                        p.setFont((MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        p.add(MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(this.totalGpm))));
                        cell = new PdfPCell(p);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setMinimumHeight(50f);
                        cell.setBorderColor(borderColor);
                        cell.setLeading(15f, 1f);
                        innerTable.addCell(cell);

                        // Wrapping the 4-column table in a cell nests it as the footer's first
                        // column.
                        PdfPCell cellInner = new PdfPCell();
                        cellInner.setColspan(1);
                        cellInner.addElement(innerTable);
                        footerTablePDF.addCell(cellInner);

                        PdfPTable rightSideTable = new PdfPTable(1);
                        rightSideTable.setWidthPercentage(100f);
                        rightSideTable.setWidths(new float[]{100f});
                        rightSideTable.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        // Joins each size list with the R.string.or text only between entries. Two
                        // entries x and y give x, the or text, then y. One entry gives just
                        // itself, and an empty list gives an empty string.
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
                        Paragraph recommendation = new Paragraph(((calculationType == MainActivity.typePrivate) ? context.getString(R.string.calculation_base_private) : context.getString(R.string.calculation_base_public)) + "\n" + context.getString(R.string.rec_cold) + MainActivity.digitConverter.localize(result.toString()) + "\n" + context.getString(R.string.rec_hot) + MainActivity.digitConverter.localize(result2.toString()) + "\n" + context.getString(R.string.rec_total) + MainActivity.digitConverter.localize(result3.toString()), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader);
                        cell = new PdfPCell(recommendation);
                        cell.setRunDirection(MainActivity.settingsHelper.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        // Left and top alignment start the calculation-base line and the three
                        // size lines at the cell's corner. The 150-point minimum height and
                        // 10-point padding give them room.
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setVerticalAlignment(Element.ALIGN_TOP);
                        cell.setMinimumHeight(150f);
                        // Alpha 0 makes this cell's border invisible. The visible frame comes from
                        // the wrapping cellInner instead.
                        cell.setBorderColor(new Color(0, 0, 0, 0));
                        cell.setLeading(15f, 1f);
                        cell.setPadding(10f);
                        rightSideTable.addCell(cell);

                        cellInner = new PdfPCell();
                        cellInner.setColspan(1);
                        cellInner.addElement(rightSideTable);
                        footerTablePDF.addCell(cellInner);

                        // Rows are added before the footer, so the totals follow the last row.
                        // Both come before newPage, so the label set next belongs to this page.
                        document.add(mainBody);
                        document.add(footerTablePDF);
                        // Label for the page just filled. i = 33 gives page 1, otherwise ceil((i -
                        // 33) / 38.0) + 1: i = 71 gives 2, and a last row at i = 50 gives ceil(17
                        // / 38.0) + 1 = 2. The total is 1 for up to 33 consumers, else ceil((size
                        // - 33) / 38.0) + 1, so 72 consumers give 3 pages.
                        pageHeaderEvent.setHeader(new Paragraph(String.format(context.getString(R.string.page) + " " + (i == 33 ? MainActivity.digitConverter.localize("1") : MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.0f", (Math.ceil((i - 33) / 38.0) + 1)))) + " " + context.getString(R.string.of_page) + " " + ((this.consumer.size() <= 33) ? MainActivity.digitConverter.localize("1") : MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.0f", Math.ceil((this.consumer.size() - 33) / 38.0) + 1)))), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        // newPage ends the current page, which fires onEndPage and draws the label
                        // just set.
                        document.newPage();
                    } else {
                        // A block that is not the last: its rows go out, then the same label
                        // formula runs before the page break.
                        document.add(mainBody);
                        pageHeaderEvent.setHeader(new Paragraph(String.format(context.getString(R.string.page) + " " + (i == 33 ? MainActivity.digitConverter.localize("1") : MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.0f", (Math.ceil((i - 33) / 38.0) + 1)))) + " " + context.getString(R.string.of_page) + " " + ((this.consumer.size() <= 33) ? MainActivity.digitConverter.localize("1") : MainActivity.digitConverter.localize(String.format(Locale.ENGLISH, "%.0f", Math.ceil((this.consumer.size() - 33) / 38.0) + 1)))), (MainActivity.settingsHelper.isEnglish()) ? enHeader : faHeader));
                        document.newPage();
                    }
                }
            }

            // close() finishes and writes out the file. It is reached only when every block was
            // added without an exception.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial file, so onPostExecute shows the failure toast rather than
            // offering a broken PDF.
            pdfFile.delete();
        }
    }

    /**
     * header is replaced once per block, and onEndPage reads whatever was set last. It is null until
     * the first block ends.
     */
    private class PageHeaderEvent extends PdfPageEventHelper {
        /**
         * Written by setHeader and read by onEndPage on the same background thread, since newPage
         * in generatePdf triggers the event.
         */
        Paragraph header;

        void setHeader(Paragraph header) {
            this.header = header;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Draws at x equal to half the page width (750 on this 1500-point page) and 20 points
            // above the bottom edge. The label is unrotated, and its run direction follows the
            // language.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_MIDDLE, header, (document.getPageSize().getWidth() / 2.0F), 20.0F, 0.0F, (MainActivity.settingsHelper.isEnglish()) ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL, 0);
        }
    }
}
