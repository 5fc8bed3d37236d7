package c.b.b;

/**
 * Stand-in for the PDF library's colour: an RGB colour with alpha, on java.awt.Color.
 */
public class e extends java.awt.Color {
    public e(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
