package com.eldezo.eachvpn.google;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
	String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
