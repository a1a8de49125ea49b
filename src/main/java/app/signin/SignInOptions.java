/*
 * Holds sign-in options, but every field is set to its empty value (false or null) and the
 * constructor is private, so DEFAULT_OPTIONS, made in the static block, is the only instance. Each
 * getter returns its field unchanged, so callers always see false or null.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions.Optional {
	public static final SignInOptions DEFAULT_OPTIONS;
	private final String accountName;
	private final boolean consentRequired;
	private final Long expiration;
	private final boolean forceCodeForRefreshToken;
	private final boolean idTokenRequested;
	private final boolean offlineAccess;
	private final String serverClientId;
	private final Long timeout;

	// Every option is fixed to its default; the arguments are ignored.
	private SignInOptions(boolean forceCode, boolean offline, String account,
						  boolean idToken, String serverId, boolean consent,
						  Long expirationTime, Long timeoutMillis) {
		forceCodeForRefreshToken = false;
		offlineAccess = false;
		accountName = null;
		idTokenRequested = false;
		consentRequired = false;
		serverClientId = null;
		expiration = null;
		timeout = null;
	}

	public final Long getExpiration() {
		return expiration;
	}

	public final String getServerClientId() {
		return serverClientId;
	}

	public final Long getTimeout() {
		return timeout;
	}

	public final String getAccountName() {
		return accountName;
	}

	public final boolean isIdTokenRequested() {
		return idTokenRequested;
	}

	public final boolean isOfflineAccess() {
		return offlineAccess;
	}

	public final boolean isForceCodeForRefreshToken() {
		return forceCodeForRefreshToken;
	}

	public final boolean isConsentRequired() {
		return consentRequired;
	}

	static {
		// Creates and discards a Builder; it has no members, so nothing is configured by it.
		new Builder();
		DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, false,
				null, null);
	}

	/**
	 * Has no members, so no options can be set from outside this class.
	 */
	public static final class Builder {

	}
}
