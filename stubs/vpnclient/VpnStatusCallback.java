// Stand-in for the gomobile binding's vpnclient.VpnStatusCallback: the core's status channel to the app.
package vpnclient;

public interface VpnStatusCallback {
    void hasInvite();

    void onCallback(VpnStatus s);
}
