/*
 * Stand-in for the store's inventory (see IabHelper): the items the stand-in reports as bought.
 */
package nl.raldero.verjaardagsspel;

import java.util.Set;

public class Inventory {

	private final Set<String> mBought;

	Inventory(Set<String> bought) {
		mBought = bought;
	}

	/** The purchase of sku, or null where it was not bought. */
	public Purchase getPurchase(String sku) {
		return mBought.contains(sku) ? new Purchase(sku, "") : null;
	}
}
