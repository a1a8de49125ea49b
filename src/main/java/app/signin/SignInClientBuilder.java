package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
	@Override
	public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
								 com.google.android.gms.common.internal.d clientSettings,
								 Object options, com.google.android.gms.common.api.d.a_2 connectionCallbacks,
								 com.google.android.gms.common.api.d.b_2 cb) {
		// Options arrive untyped. Anything other than SignInOptions fails here with a
		// ClassCastException.
		SignInOptions signInOptions = (SignInOptions) options;
		// Null falls back to the shared default instance, so the client never receives null
		// options.
		if (signInOptions == null) {
			signInOptions = SignInOptions.DEFAULT_OPTIONS;
		}

		return new com.google.android.gms.signin.internal.a_2(context, looper,
				true, clientSettings, signInOptions, connectionCallbacks, cb);
	}
}
