package c.b.b;

/**
 * Stand-in for the PDF library's Paragraph, on OpenPDF's Paragraph.
 */
public class h0 extends com.lowagie.text.Paragraph implements m {
    public h0() {
    }

    public h0(String text) {
        super(text);
    }

    public h0(String text, p font) {
        super(text, font);
    }

    /** setFont */
    public void a(p font) {
        setFont(font);
    }

    /** add: the text in this paragraph's font */
    public void a(String text) {
        add(text);
    }
}
