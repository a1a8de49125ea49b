package com.eldezo.eachvpn.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public class Inventory {
	/**
	 * Both maps are keyed by sku, so each sku holds at most one details entry and one purchase.
	 */
	Map<String, SkuDetails> skuDetailsMap;
	Map<String, Purchase> purchaseMap;

	Inventory() {
		skuDetailsMap = new HashMap<>();
		purchaseMap = new HashMap<>();
	}

	/**
	 * Returns a list of SKUs of the given type for which we have
	 * purchases in this inventory.
	 *
	 * @param itemType
	 *            The type of the items (all of which must match the given one).
	 * @return The list of SKUs.
	 */
	List<String> getSkusOfType(String itemType) {
		// Order follows HashMap iteration, not insertion order. Every stored purchase needs a
		// non-null item type or this throws.
		List<String> list = new ArrayList<>();
		for (Purchase p: purchaseMap.values()) {
			if (p.getItemType().equals(itemType)) list.add(p.getSku());
		}
		return list;
	}

	/** Adds a purchase to the current inventory. */
	void addPurchase(Purchase p) {
		// A second purchase with the same sku replaces the first.
		purchaseMap.put(p.getSku(), p);
	}



	/**
	 * Details for a sku already present replace the earlier details.
	 */
	void addSkuDetails(SkuDetails d) {
		skuDetailsMap.put(d.getSku(), d);
	}

	/**
	 * Returns the purchase of an in-app product.
	 *
	 * @param sku
	 *            The sku of the item.
	 * @return The purchase, or null if the requested sku was not found in
	 *         this inventory.
	 */
	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	/**
	 * Returns whether this inventory contains a purchase of the given sku.
	 *
	 * @param sku The sku of the item.
	 * @return true if yes, otherwise false.
	 */
	public boolean hasPurchase(String sku) {
		// True exactly when getPurchase returns non-null for this sku.
		if (purchaseMap.containsKey(sku)) return true;
		return false;
	}


}
