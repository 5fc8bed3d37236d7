package c.b.b.y0;

import c.b.b.l;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

/**
 * Stand-in for the PDF library's BaseFont: holds an OpenPDF BaseFont.
 */
public class c_2 {
    public BaseFont font;

    /** createFont: the path is looked up on the class path */
    public static c_2 a(String path, String encoding, boolean embedded) throws l, IOException {
        c_2 f = new c_2();
        try {
            f.font = BaseFont.createFont(path, encoding, embedded);
        } catch (DocumentException e) {
            throw new l(e);
        }
        return f;
    }
}
