package c.b.b;

import c.b.b.y0.c_2;

/**
 * Stand-in for the PDF library's Font, on OpenPDF's Font.
 */
public class p extends com.lowagie.text.Font {
    public p(c_2 font, float size, int style) {
        super(font.font, size, style);
    }

    public p(c_2 font, float size) {
        super(font.font, size);
    }
}
