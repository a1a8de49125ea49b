// Stand-in for the gomobile runtime class go.Seq that vpnclient.Vpnclient's binding calls. There is no
// native library here (the core is stubs/corestub/ShadowVpnclient.java), so nothing is loaded and the
// reference counting across the boundary has nothing to count.
package go;

public final class Seq {
    private Seq() {
    }

    public static void touch() {
    }

    public static void incGoRef(int refnum, Proxy p) {
    }

    public static void trackGoRef(int refnum, Proxy p) {
    }

    public interface Proxy {
        int incRefnum();
    }
}
