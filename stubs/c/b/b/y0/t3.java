package c.b.b.y0;

import c.b.b.k;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

/**
 * Stand-in for the PDF library's PdfWriter: holds an OpenPDF PdfWriter.
 */
public class t3 {
    private PdfWriter writer;
    k document;

    /** getInstance */
    public static t3 a(k document, OutputStream out) {
        t3 w = new t3();
        w.writer = PdfWriter.getInstance(document, out);
        w.document = document;
        return w;
    }

    /** setRunDirection */
    public void b(int direction) {
        writer.setRunDirection(direction);
    }

    /** setPageEvent */
    public void a(y2 event) {
        event.writer = this;
        writer.setPageEvent(event);
    }

    /** getDirectContent */
    public PdfContentByte o() {
        return writer.getDirectContent();
    }
}
