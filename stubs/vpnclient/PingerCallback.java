// Stand-in for the gomobile binding's vpnclient.PingerCallback: only implemented by Vpnclient's own proxy.
package vpnclient;

public interface PingerCallback {
    void onCallback(String s);
}
