package app.melnobex.ui;

import app.callback.ListCallback;
import app.holiday.MultiTask;

import com.dormevo.melnobex.bean.ShiftSetting;

import java.util.HashMap;

/**
 * Keeps the ShiftListFragment it was created for.
 */
public final class SourceHolder implements ListCallback {

	public final ShiftListFragment source;

	public SourceHolder(ShiftListFragment source) {
		this.source = source;
	}

	/**
	 * A shift dragged from one row to another: the list takes the new order, and every shift's
	 * sequence is saved as its new row number, counted from 1 like new shifts are.
	 */
	@Override
	public void drop(int from, int to) {
		ShiftListFragment fragment = this.source;
		Object moved = fragment.shiftSettings.remove(from);
		fragment.shiftSettings.add(to, moved);
		HashMap<String, Integer> sequences = new HashMap<>();
		for (int i = 0; i < fragment.shiftSettings.size(); i++) {
			ShiftSetting setting = (ShiftSetting) fragment.shiftSettings.get(i);
			setting.setSequence(i + 1);
			sequences.put(setting.getUid(), i + 1);
		}
		fragment.shiftHelper.accessor.runInTransaction(
				new MultiTask(fragment.shiftHelper, sequences, 24, false));
		fragment.adapter.notifyDataSetChanged();
	}

}
