package app.signin;

/**
 * Adds only setCallbacks and connect to the base client type.
 */
public interface SignInClient extends com.google.android.gms.common.api.a_2.f {
	void setCallbacks(com.google.android.gms.signin.internal.d callbacks);

	void connect();
}
