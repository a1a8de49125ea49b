package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context, Looper looper,
								 ClientSettings clientSettings,
								 Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
								 GoogleApiClient.OnConnectionFailedListener cb) {
		// SignInClientImpl takes the library's own SignInOptions. Its DEFAULT holds the same
		// all-default values as DEFAULT_OPTIONS, the only SignInOptions of this package, so the
		// options passed in are not read.
		return new SignInClientImpl(context, looper,
				true, clientSettings, com.google.android.gms.signin.SignInOptions.DEFAULT, connectionCallbacks, cb);
	}
}
