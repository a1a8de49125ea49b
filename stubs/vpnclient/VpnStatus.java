// Stand-in for the gomobile binding's vpnclient.VpnStatus: what the core reports to VpnStatusCallback.
package vpnclient;

public class VpnStatus {
    private final boolean peerConnect;
    private final boolean configChanged;
    private final boolean hasMoney;

    public VpnStatus(boolean peerConnect, boolean configChanged, boolean hasMoney) {
        this.peerConnect = peerConnect;
        this.configChanged = configChanged;
        this.hasMoney = hasMoney;
    }

    public boolean getPeerConnect() {
        return peerConnect;
    }

    public boolean getConfigChanged() {
        return configChanged;
    }

    public boolean getHasMoney() {
        return hasMoney;
    }

    @Override
    public String toString() {
        return "VpnStatus{peerConnect=" + peerConnect + ", configChanged=" + configChanged + ", hasMoney=" + hasMoney + "}";
    }
}
