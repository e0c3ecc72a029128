package app.ui.typeface;

// Decompiled Material internals (CancelableFontCallback and its ApplyFont target): they need a target type
// that has no public form, and nothing uses them, so they stay out of the build.
/*
import app.common.StateHolder;
import app.text.TextState;
import app.font.AppHelper;

import android.graphics.Typeface;

/**
 * Listener for a font load tied to one TextState. Setting suppressed makes both callbacks ignore
 * late results, for example after the state is torn down.
 */
/*
public final class TypefaceCallback extends AppHelper {

	public final StateHolder stateHolder;

	public final Typeface typeface;
	public boolean suppressed;

	public TypefaceCallback(StateHolder stateHolder, Typeface typeface) {
        this.typeface = typeface;
        this.stateHolder = stateHolder;
	}

	@Override
    public final void onFailed(int reason) {
		if (suppressed) {
			return;
		}

		// stateHolder.value must hold a TextState, or this cast throws ClassCastException.
		TextState s = (TextState) stateHolder.value;
		// Loading is cleared only if the state still waits for this typeface, so a stale failure
		// cannot end a newer request.
		if (s.isPendingFor(typeface)) {
			s.setLoading(false);
		}
	}

	@Override
    public final void onFontLoaded(Typeface typeface, boolean fromMemCache) {
		if (suppressed) {
			return;
		}

        // The typeface parameter shadows the field here, so the pending check uses the typeface
        // that was actually delivered.
        TextState s = (TextState) stateHolder.value;
        if (s.isPendingFor(typeface)) {
			s.setLoading(false);
		}
	}
}
*/
