package app.ui.typeface;

// Decompiled Material internals (TextAppearance's paint-updating TextAppearanceFontCallback), used only by the
// TextAppearance copy beside it, so they stay out of the build.
/*
import app.font.AppHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps a caller's AppHelper so an asynchronously loaded typeface is written into the TextPaint
 * before the caller is told.
 */
/*
public final class PaintFontCallback extends AppHelper {
    public final Context context;
    public final TextPaint paint;
    public final AppHelper delegate;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, AppHelper delegate) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFailed(int i) {
        this.delegate.onFailed(i);
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean z) {
        // The paint is updated first, so the delegate already sees the new typeface when it is
        // notified.
        this.appearance.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontLoaded(typeface, z);
    }
}
*/
