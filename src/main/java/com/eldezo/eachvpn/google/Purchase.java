package com.eldezo.eachvpn.google;

/**
 * Represents an in-app billing purchase. The billing helper here buys nothing, so none is ever made;
 * the app's callers only take one in and pass it along.
 */
public class Purchase {
	String itemType;
	String orderId;
	String sku;
	String token;
	String originalJson;
	String signature;

	public String getItemType() {
		return itemType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase " + itemType + " " + originalJson;
	}
}
