package app.signin;

import android.content.Context;
import android.os.Looper;

final class UnsupportedClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
	@Override
	public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
								 com.google.android.gms.common.internal.d clientSettings,
								 Object object, com.google.android.gms.common.api.d.a_2 connectionCallbacks,
								 com.google.android.gms.common.api.d.b_2 cb) {
		// This always throws, so connecting through the internal API fails when the client is
		// constructed.
		throw new NoSuchMethodError();
	}
}
