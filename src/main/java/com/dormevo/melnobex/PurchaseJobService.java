/*
 * Uploads purchases in the background. enqueuePurchases packs the purchase list into an intent
 * extra and, while holding QueuedWorkService.LOCK, adds it to this service's work queue under job
 * ID 1000. onHandleWork later reads the same extra and sends the list to the server.
 */
package com.dormevo.melnobex;

import work.QueuedWorkService;
import work.WorkQueue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.AppHelper;

import com.dormevo.melnobex.service.ShiftApiClient;
import com.dormevo.product.bean.ApiResponse;

public class PurchaseJobService extends QueuedWorkService {

	public static void enqueuePurchases(Context context, ArrayList<? extends Parcelable> work) {
		Intent intent = new Intent(context, PurchaseJobService.class);
		intent.putParcelableArrayListExtra("extra.google.purchase", work);
		ComponentName serviceComponent = new ComponentName(context, PurchaseJobService.class);
		// getWorkQueue, ensureJobId and enqueue all run under the shared lock, so callers on
		// different threads do not interleave them.
		synchronized (QueuedWorkService.LOCK) {
			WorkQueue workQueue = QueuedWorkService.getWorkQueue(context, serviceComponent, true, 1000);
			workQueue.ensureJobId(1000);
			workQueue.enqueue(intent);
		}
	}

	/**
	 * Sends the queued purchases to the server for verification, as the purchase screen does: a
	 * verified list becomes the app's purchases and the stored SKU string.
	 */
	@Override
	protected void onHandleWork(Intent intent) {
		ArrayList purchases = intent.getParcelableArrayListExtra("extra.google.purchase");
		// An intent without the extra ends the work item at once.
		if (purchases == null) {
			return;
		}
		try {
			ApiResponse apiResponse = new ShiftApiClient(this).uploadPurchases(purchases);
			// Only a status of exactly "1" counts as success; any other status leaves the app's
			// purchases and the stored SKU string unchanged.
			if ("1".equals(apiResponse.getStatus())) {
				FinanceApp.updatePurchases((List) apiResponse.getData());
				// commit writes synchronously, so the SKU string is saved before onHandleWork
				// returns.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString("prefPurchaseSku", FinanceApp.getSkuString()).commit();
			}
		} catch (IOException e) {
			// An IOException from the upload is logged and the work item ends with nothing stored.
			AppHelper.logException(e);
		}
	}

}
