package app.ui.typeface;

// Decompiled Material internals (TextAppearance's ResourcesCompat.FontCallback), used only by the
// TextAppearance copy beside it, so they stay out of the build.
/*
import app.font.AppHelper;
import app.holiday.FontRequestCallback;

import android.graphics.Typeface;

/**
 * Adapts FontRequestCallback results onto a TextAppearance and then forwards them to an AppHelper.
 */
/*
public final class ResourceFontCallback extends FontRequestCallback {
	public final TextAppearance textAppearance;
	public final AppHelper callback;

	public ResourceFontCallback(TextAppearance textAppearance, AppHelper callback) {
        this.textAppearance = textAppearance;
		this.callback = callback;
	}

	@Override
    public final void onFontRequestFailed(int reason) {
        // Set before forwarding, so a callback that calls loadFontAsync again returns at once
        // instead of requesting again.
        textAppearance.fontLoaded = true;
		callback.onFailed(reason);
	}

	@Override
    public final void onFontRetrieved(Typeface resolvedTypeface) {
        TextAppearance textAppearance = this.textAppearance;
        // Re-applies the appearance's textStyle, because the retrieved typeface does not carry it.
        textAppearance.resolvedTypeface = Typeface.create(resolvedTypeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        // Reported as not from the memory cache, since this result came through an asynchronous
        // request.
        callback.onFontLoaded(this.textAppearance.resolvedTypeface, false);
	}
}
*/
