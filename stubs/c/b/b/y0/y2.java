package c.b.b.y0;

import c.b.b.k;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Stand-in for the PDF library's PdfPageEventHelper, on OpenPDF's: d runs at each page end with
 * the writer and document of t3.
 */
public class y2 extends PdfPageEventHelper {
    t3 writer;

    @Override
    public void onEndPage(PdfWriter pdfWriter, Document document) {
        d(writer, writer.document);
    }

    /** onEndPage */
    public void d(t3 writer, k document) {
    }
}
