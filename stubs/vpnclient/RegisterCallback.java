// Stand-in for the gomobile binding's vpnclient.RegisterCallback: the answer to Vpnclient.register.
package vpnclient;

public interface RegisterCallback {
    void onCallback(long code, String message);
}
