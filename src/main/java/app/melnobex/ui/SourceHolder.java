package app.melnobex.ui;

import app.callback.ListCallback;

/**
 * Keeps the ShiftListFragment it was created for.
 */
public final class SourceHolder implements ListCallback {

	public final ShiftListFragment source;

	public SourceHolder(ShiftListFragment source) {
		this.source = source;
	}

}
