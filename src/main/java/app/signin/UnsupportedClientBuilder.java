/*
 * Client builder whose buildClient ignores every argument and always throws NoSuchMethodError;
 * SignInApi gives it to its internal Api, so building that client fails.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class UnsupportedClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context, Looper looper,
								 ClientSettings clientSettings,
								 Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
								 GoogleApiClient.OnConnectionFailedListener cb) {
		throw new NoSuchMethodError();
	}
}
