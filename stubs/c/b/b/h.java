package c.b.b;

/**
 * Stand-in for the PDF library's Chunk, on OpenPDF's Chunk.
 */
public class h extends com.lowagie.text.Chunk {
    public h(String text) {
        super(text);
    }

    /** setTextRise */
    public void a(float rise) {
        setTextRise(rise);
    }
}
