package c.b.b.y0;

import c.b.b.h0;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

/**
 * Stand-in for the PDF library's ColumnText, on OpenPDF's ColumnText.
 */
public class l {
    /** showTextAligned */
    public static void a(PdfContentByte canvas, int alignment, h0 text, float x, float y, float rotation, int runDirection, int arabicOptions) {
        ColumnText.showTextAligned(canvas, alignment, text, x, y, rotation, runDirection, arabicOptions);
    }
}
