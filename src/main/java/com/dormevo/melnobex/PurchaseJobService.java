package com.dormevo.melnobex;

import work.QueuedWorkService;
import work.WorkQueue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurchaseJobService extends QueuedWorkService {

	/**
	 * Queues the given purchases for background handling under the extra "extra.google.purchase".
	 */
	public static void enqueuePurchases(Context context, ArrayList<? extends Parcelable> work) {
		Intent intent = new Intent(context, PurchaseJobService.class);
		intent.putParcelableArrayListExtra("extra.google.purchase", work);
		ComponentName serviceComponent = new ComponentName(context, PurchaseJobService.class);
		// The queue lookup, job ID check and enqueue all run under one lock, so concurrent callers
		// share a single queue.
		synchronized (QueuedWorkService.LOCK) {
			WorkQueue workQueue = QueuedWorkService.getWorkQueue(context, serviceComponent, true, 1000);
			// The job ID 1000 must match the ID passed to getWorkQueue.
			workQueue.ensureJobId(1000);
			workQueue.enqueue(intent);
		}
	}

}
