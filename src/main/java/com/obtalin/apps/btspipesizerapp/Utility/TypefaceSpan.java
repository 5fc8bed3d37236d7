package com.obtalin.apps.btspipesizerapp.Utility;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A span that draws and measures its text in the given typeface.
 */
public class TypefaceSpan extends android.text.style.TypefaceSpan {

    private final Typeface typeface;

    public TypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
