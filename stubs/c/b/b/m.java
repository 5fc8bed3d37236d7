package c.b.b;

/**
 * Stand-in for the PDF library's Element, on OpenPDF's Element.
 */
public interface m extends com.lowagie.text.Element {
}
