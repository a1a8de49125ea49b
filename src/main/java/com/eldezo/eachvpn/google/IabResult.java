package com.eldezo.eachvpn.google;

/**
 * Represents the result of an in-app billing operation. A result is composed of
 * a response code (an integer) and possibly a message (String). You can get
 * those by calling {@link #getCode()} and {@link #getMessage()},
 * respectively. You can also inquire whether a result is a success or a failure
 * by calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
	int code;
	String message;

	/**
	 * A null or blank message is replaced by the description of response. Otherwise the
	 * description is appended, as in "msg (response: desc)".
	 */
	public IabResult(int response, String message) {
		code = response;
		if (message == null || message.trim().length() == 0)
			this.message = IabHelper.getResponseDesc(response);
		else
			this.message = message + " (response: "
					+ IabHelper.getResponseDesc(response) + ")";
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * Only code 0 counts as success. Every other code, negative ones included, is a failure.
	 */
	public boolean isSuccess() {
		return code == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
