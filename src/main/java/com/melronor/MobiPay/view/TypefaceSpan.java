/*
 * The measure and draw hooks set the same typeface, so line layout is measured with the font the
 * text is drawn in. The cache is keyed on the asset file name, so each font file is read once and
 * shared.
 */
package com.melronor.MobiPay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Span drawing its text in a font loaded from assets by file name. Loaded fonts are cached.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Static, so it is shared by every span and lives as long as the class is loaded.
     */
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();
    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String fontFile) {
        Typeface typeface = sTypefaceCache.get(fontFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            sTypefaceCache.put(fontFile, typeface);
        }
        mTypeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
