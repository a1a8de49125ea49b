package com.eldezo.eachvpn.google;

/**
 * Exception thrown when something went wrong with in-app billing. It carries the IabResult of the
 * failed operation.
 */
public class IabException extends Exception {
	IabResult result;

	public IabException(int response, String message) {
		super(message);
		result = new IabResult(response, message);
	}

	public IabResult getResult() {
		return result;
	}
}
