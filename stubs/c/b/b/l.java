package c.b.b;

/**
 * Stand-in for the PDF library's DocumentException, on OpenPDF's.
 */
public class l extends com.lowagie.text.DocumentException {
    public l(Exception e) {
        super(e);
    }
}
