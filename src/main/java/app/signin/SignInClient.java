/*
 * Api.Client that also accepts a callbacks object and can be told to connect.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zad;

public interface SignInClient extends Api.Client {
	void setCallbacks(zad callbacks);

	void connect();
}
