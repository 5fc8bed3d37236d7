package c.b.b.y0;

import c.b.b.e;
import c.b.b.h0;
import c.b.b.m;

/**
 * Stand-in for the PDF library's PdfPCell, on OpenPDF's PdfPCell.
 */
public class l2 extends com.lowagie.text.pdf.PdfPCell {
    public l2() {
    }

    public l2(h0 text) {
        super(text);
    }

    /** addElement */
    public void a(m element) {
        addElement(element);
    }

    /** setLeading */
    public void a(float fixed, float multiplied) {
        setLeading(fixed, multiplied);
    }

    /** setBorderColor */
    public void a(e color) {
        setBorderColor(color);
    }

    /** setBorder */
    public void b(int border) {
        setBorder(border);
    }

    /** setColspan */
    public void d(int span) {
        setColspan(span);
    }

    /** setHorizontalAlignment */
    public void e(int alignment) {
        setHorizontalAlignment(alignment);
    }

    /** setRowspan */
    public void f(int span) {
        setRowspan(span);
    }

    /** setRunDirection */
    public void g(int direction) {
        setRunDirection(direction);
    }

    /** setVerticalAlignment */
    public void h(int alignment) {
        setVerticalAlignment(alignment);
    }

    /** setPadding */
    public void l(float padding) {
        setPadding(padding);
    }

    /** setMinimumHeight */
    public void m(float height) {
        setMinimumHeight(height);
    }
}
