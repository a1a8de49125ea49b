// Stand-in for the gomobile binding's vpnclient.LoginCallback: the answer to Vpnclient.login.
package vpnclient;

public interface LoginCallback {
    void onCallback(long code, String message);
}
