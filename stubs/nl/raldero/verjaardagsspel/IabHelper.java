/*
 * Stand-in for the store's in-app billing helper; billing is a store service and is not rebuilt here.
 * It has only the members VragenSelectie calls and answers its listeners on the main thread: setup
 * succeeds, and it answers unpaid (no purchase in the inventory, the purchase flow ends in a failure
 * result). Only a test's own call to setBought makes it report an item as bought.
 */
package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/** Items reported as bought; empty unless a test's own call fills it. */
	private static final Set<String> bought = new HashSet<String>();

	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private boolean debugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the stand-in reports sku as bought (true) or unpaid again (false). */
	static void setBought(String sku, boolean isBought) {
		if (isBought) bought.add(sku);
		else bought.remove(sku);
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(new HashSet<String>(bought));
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		final boolean paid = bought.contains(sku);
		answer(new Runnable() {
			public void run() {
				if (paid) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
							new Purchase(sku, extraData));
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
							"Not paid: " + sku), null);
				}
			}
		});
	}

	/** Drops the answers that have not been given yet. */
	public void dispose() {
		mainThread.removeCallbacksAndMessages(null);
	}

	private void answer(Runnable r) {
		if (debugLog) Log.d("IabHelper", "answering on the main thread");
		mainThread.post(r);
	}
}
