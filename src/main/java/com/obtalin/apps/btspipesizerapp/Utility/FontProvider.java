package com.obtalin.apps.btspipesizerapp.Utility;

import android.content.Context;
import android.graphics.Typeface;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

/**
 * Each font is loaded twice: as a Typeface for on-screen views and as a PDF font for reports. The
 * PDF paths carry an "assets/" prefix that the AssetManager paths do not.
 */
public class FontProvider {
    private Typeface persianFont;
    private Typeface latinFont;
    private BaseFont persianPdfFont;
    private BaseFont latinPdfFont;

    /**
     * Constructor for FontProvider.
     * Loads fonts from assets.
     *
     * @param context Application context
     */
    public FontProvider(Context context) {
        persianFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");
        latinFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");
        // If loading fails, the PDF fonts stay null and the exception is only printed. The
        // Typeface loads above are not caught. Identity-H is the PDF horizontal identity encoding,
        // which lets glyphs outside single-byte encodings, such as Persian, be written.
        try {
            persianPdfFont = BaseFont.createFont("assets/fonts/IRANSansMobile_Medium.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            latinPdfFont = BaseFont.createFont("assets/fonts/roboto.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the Latin font Typeface.
     *
     * @return Latin font Typeface
     */
    public Typeface getLatinFont() {
        return latinFont;
    }

    /**
     * Gets the Latin PDF font.
     *
     * @return Latin PDF font
     */
    public BaseFont getLatinPdfFont() {
        return latinPdfFont;
    }

    /**
     * Gets the Persian PDF font.
     *
     * @return Persian PDF font
     */
    public BaseFont getPersianPdfFont() {
        return persianPdfFont;
    }

    /**
     * Gets the Persian font Typeface.
     *
     * @return Persian font Typeface
     */
    public Typeface getPersianFont() {
        return persianFont;
    }
}
