// Stand-in for com.google.android.gms.ads.rewarded.ServerSideVerificationOptions of the Google Mobile
// Ads SDK: there is no ad server to verify a reward, so the user id it is given goes nowhere.
package com.google.android.gms.ads.rewarded;

public final class ServerSideVerificationOptions {
	ServerSideVerificationOptions() {
	}

	public static final class Builder {
		public Builder setUserId(String userId) {
			return this;
		}

		public ServerSideVerificationOptions build() {
			return new ServerSideVerificationOptions();
		}
	}
}
