package c.b.b;

/**
 * Stand-in for the PDF library's Rectangle, on OpenPDF's Rectangle.
 */
public class i0 extends com.lowagie.text.Rectangle {
    public i0(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }

    /** getWidth */
    public float E() {
        return getWidth();
    }
}
