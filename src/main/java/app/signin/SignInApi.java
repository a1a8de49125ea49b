/*
 * Builds the sign-in Api descriptors for Google Play services, each pairing a name with a client
 * builder and a client key. SIGN_IN_API builds real clients through SignInClientBuilder, while the
 * internal Api's builder throws when asked for a client.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi {
	public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER;
	public static final Api<SignInOptions> SIGN_IN_API;
	private static final Api.AbstractClientBuilder<SignInClientImpl, Api.ApiOptions.NoOptions> INTERNAL_CLIENT_BUILDER;
	private static final Api<Api.ApiOptions.NoOptions> SIGN_IN_INTERNAL_API;
	private static final Scope PROFILE_SCOPE;
	private static final Scope EMAIL_SCOPE;
	private static final Api.ClientKey<SignInClientImpl> CLIENT_KEY;
	private static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY;

	static {
		// Keys and builders are assigned first because the Api constructors below read these
		// fields; in the reverse order they would receive null.
		CLIENT_KEY = new Api.ClientKey<>();
		INTERNAL_CLIENT_KEY = new Api.ClientKey<>();
		CLIENT_BUILDER = new SignInClientBuilder();
		INTERNAL_CLIENT_BUILDER = new UnsupportedClientBuilder();
		PROFILE_SCOPE = new Scope("profile");
		EMAIL_SCOPE = new Scope("email");
		SIGN_IN_API = new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
		SIGN_IN_INTERNAL_API = new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
	}
}
