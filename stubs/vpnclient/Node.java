// Stand-in for the gomobile binding's vpnclient.Node: the opaque handle of a started core. The app only
// passes it back to Vpnclient; the core stand-in (corestub.ShadowVpnclient.Core) extends it.
package vpnclient;

public class Node {
}
