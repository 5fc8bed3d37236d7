package com.obtalin.apps.btspipesizerapp.Utility;

import android.content.Context;
import android.graphics.Typeface;

import c.b.b.l;

import c.b.b.y0.c_2;

import java.io.IOException;

/**
 * Each font is loaded twice: as a Typeface for on-screen views and as a PDF font for reports. The
 * PDF paths carry an "assets/" prefix that the AssetManager paths do not.
 */
public class FontProvider {
    private Typeface persianFont;
    private Typeface latinFont;
    private c_2 persianPdfFont;
    private c_2 latinPdfFont;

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
            persianPdfFont = c_2.a("assets/fonts/IRANSansMobile_Medium.ttf", "Identity-H", true);
            latinPdfFont = c_2.a("assets/fonts/roboto.ttf", "Identity-H", true);
        } catch (l | IOException e) {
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
    public c_2 getLatinPdfFont() {
        return latinPdfFont;
    }

    /**
     * Gets the Persian PDF font.
     *
     * @return Persian PDF font
     */
    public c_2 getPersianPdfFont() {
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
