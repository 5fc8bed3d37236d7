package c.b.b.y0;

import c.b.b.m;

/**
 * Stand-in for the PDF library's PdfPTable, on OpenPDF's PdfPTable.
 */
public class p2 extends com.lowagie.text.pdf.PdfPTable implements m {
    public p2(int columns) {
        super(columns);
    }

    /** addCell */
    public void a(l2 cell) {
        addCell(cell);
    }

    /** setWidths */
    public void a(float[] widths) {
        setWidths(widths);
    }

    /** setWidthPercentage */
    public void d(float percent) {
        setWidthPercentage(percent);
    }

    /** setHorizontalAlignment */
    public void f(int alignment) {
        setHorizontalAlignment(alignment);
    }

    /** setRunDirection */
    public void g(int direction) {
        setRunDirection(direction);
    }
}
