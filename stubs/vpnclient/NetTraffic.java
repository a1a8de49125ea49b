// Stand-in for the gomobile binding's vpnclient.NetTraffic: only named by Vpnclient.getNetStat, which
// nothing calls.
package vpnclient;

public class NetTraffic {
}
