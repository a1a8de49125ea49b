package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {
	public static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, SignInOptions> CLIENT_BUILDER;
	public static final com.google.android.gms.common.api.a_2<SignInOptions> SIGN_IN_API;
	private static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, Object> INTERNAL_CLIENT_BUILDER;
	private static final com.google.android.gms.common.api.a_2<Object> SIGN_IN_INTERNAL_API;
	private static final Scope PROFILE_SCOPE;
	private static final Scope EMAIL_SCOPE;
	private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.signin.internal.a_2> CLIENT_KEY;
	private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.signin.internal.a_2> INTERNAL_CLIENT_KEY;

	static {
		// Keys, builders and scopes are assigned before the two API objects. Each API constructor
		// reads its builder and key, so moving them later would pass null.
		CLIENT_KEY = new com.google.android.gms.common.api.a_2.g<>();
		INTERNAL_CLIENT_KEY = new com.google.android.gms.common.api.a_2.g<>();
		CLIENT_BUILDER = new SignInClientBuilder();
		// This builder throws on every call, so no client can be built for SIGN_IN_INTERNAL_API.
		INTERNAL_CLIENT_BUILDER = new UnsupportedClientBuilder();
		PROFILE_SCOPE = new Scope("profile");
		EMAIL_SCOPE = new Scope("email");
		SIGN_IN_API = new com.google.android.gms.common.api.a_2<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
		SIGN_IN_INTERNAL_API = new com.google.android.gms.common.api.a_2<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
	}
}
