package c.b.b;

/**
 * Stand-in for the PDF library's Document, on OpenPDF's Document.
 */
public class k extends com.lowagie.text.Document {
    /** setPageSize */
    public void a(i0 size) {
        setPageSize(size);
    }

    /** add */
    public void a(m element) {
        add(element);
    }

    /** open */
    public void d() {
        open();
    }

    /** newPage */
    public void f() {
        newPage();
    }

    /** getPageSize, as set by a(i0) */
    public i0 j() {
        return (i0) getPageSize();
    }
}
