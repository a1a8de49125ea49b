/*
 * Declares the static entry points into a native VPN client through the go.Seq bridge. Loading the
 * class first brings up Seq and then the native side. Callers get a Node handle from createStack
 * and pass it to every other call, which covers the tunnel stack, accounts, email checks,
 * payments, traffic and region data. The nested proxy classes wrap callback objects that live on
 * the native side, each one identified by a reference number that Seq tracks.
 */
package vpnclient;

import go.Seq;

public abstract class Vpnclient {
    static {
        // Seq must be initialized before _init runs, because _init is native and depends on the
        // native side that Seq sets up. Swapping these two calls would reach native code before it
        // is ready.
        Seq.touch();
        _init();
    }

    /**
     * The class is abstract and its constructor is private, so it can never be instantiated and
     * every member is used statically.
     */
    private Vpnclient() {
    }
    
    /**
     * The body is empty on purpose: a call to this method only forces the static initializer above
     * to run, so the native setup happens early.
     */
    public static void touch() {
    }
    
    private static native void  _init();
    
    /**
     * This is a compile-time constant, so it is inlined into any code that reads it, and a change
     * to it needs that code recompiled.
     */
    public static final long ErrNetwork = -1000L;
    
    public static native void addTraffic(Node n, long sent, long recv);
    
    public static native String  bAppPay(Node n, String paymentNumber, String pack);
    
    public static native String  captchaVerifyEmail(Node n, String emailCaptcha, String vpncAppname);
    
    public static native String  changeEmail(Node n, String oldEmail, String newEmail, String vpncAppname);
    
    public static native String  connState(Node n, String location, String format, String playload);
    
    /**
     * This is the only entry point here that returns a Node, and every other native method except
     * touch takes a Node as its first argument, so a caller needs one before doing anything else.
     */
    public static native Node  createStack(String baseDir, String appDir, long appVer);
    
    public static native String  emailVerified(Node n, String emailAppname);
    
    public static native String  flowDetail(Node n, String startDate);
    
    public static native String  forgetPassword(Node n, String emailNewpwd, String emailVerifyCode, String vpncAppname);
    
    public static native String  freePayCheck(Node n);
    
    public static native String  freePayRecharge(Node n);
    
    public static native String  getApkInfo(Node n, String packageName, String channelId);
    
    public static native Balance  getBalance(Node n);
    
    public static native long  getConnectNum(Node n);
    
    public static native String  getDevices(Node n);
    
    public static native String  getGeo(Node n);
    
    public static native String  getHistory(Node n, String cost, String remainings);
    
    public static native String  getInform(Node n);
    
    public static native String  getInviteCode(Node n, String vpncAppname);
    
    public static native NetTraffic  getNetStat(Node n);
    
    /**
     * These three calls return raw bytes rather than a String; region and status are passed as
     * longs and their meaning is defined on the native side.
     */
    public static native byte[]  getNewerVPNDetails(Node n, long region, long status);
    
    public static native byte[]  getNewestVPNDetails(Node n, long region);
    
    public static native byte[]  getOlderVPNDetails(Node n, long region, long status);
    
    public static native String  getReward(Node n, String receivedReward, String vpncAppname, String vpncVipType);
    
    public static native String  getSSConfig(Node n);
    
    public static native String  getSSInfo(Node n);
    
    public static native String  getUserBalance(Node n);
    
    public static native UserInfo  getUserInfo(Node n);
    
    public static native String  getVerifyCode(Node n, String appname, String token);
    
    public static native String  gpFailReason(Node n, long googlePurchaseBillingResponseCode, long time, long value, long vpncAppnameAdv, String emailForgetUsernameAppname, String serialNumber, String id, String receipt);
    
    public static native String  gpOrderConsume(Node n, String availablePlayPoints, String appname);
    
    public static native String  gpOrderVerify(Node n, String getter, String setter);
    
    public static native String  gpProductList(Node n, String language);
    
    public static native String  hasInvited(Node n, String enhanceType);
    
    public static native String  invDetail(Node n, String cntxs);
    
    public static native boolean  isLogin(Node n);
    
    public static native boolean  isVpnConnect(Node n);
    
    public static native String  listGoods(Node n);
    
    /**
     * Both login and register return a long directly and also take a callback that receives a long
     * code and a message.
     */
    public static native long  login(Node n, String emailUsernameResults, String processingTime, LoginCallback s);
    
    public static native void  logout(Node n);
    
    public static native void  markVpnClose(Node n);
    
    public static native void  markVpnOpen(Node n);
    
    public static native String  nodesRegion(Node n);
    
    public static native String  orderAbnormal(Node n, String paymentNumber, String pack);
    
    public static native String  orderPrepare(Node n, String productId);
    
    public static native String  orderUpdate(Node n, String md5TwoUp, long twoZipping, long zip);
    
    public static native String  recDetail(Node n, String rechargeNum);
    
    public static native String  recharge(Node n, long money);
    
    public static native String  regionPinger(Node n, String vfileStoreMemoryInfo);
    
    public static native long  register(Node n, String emailUsernameResults, String processingTime, String time, String cost, String core, String bodyParams, String state, RegisterCallback s);
    
    public static native String  resetPassword(Node n, String emailForgetUsernameAppname, String emailNewpwd, String emailVerifyType);
    
    public static native void  restartStack(Node n);
    
    public static native String  sendResetCode(Node n, String emailAppname, String emailVerifyType);
    
    public static native void  setAdmin(Node n);
    
    public static native void  setChosenNode(Node n, String chosenRegionStr, String targetStr);
    
    /**
     * The status callback given here reports the VPN state back to Java through onCallback and
     * hasInvite.
     */
    public static native void  startStack(Node n, VpnStatusCallback s);
    
    public static native String  verifyEmail(Node n, String emailAppname, String emailVerifyCode);
    
    public static native String  verifyUsername(Node n, String emailUsernameResults);
    
    public static native void  waitStack(Node n);
    
    /**
     * Wraps a native-side object behind the Java interface; refnum is that object's identity,
     * fixed for the life of the wrapper.
     */
    private static final class proxyVpnStatusCallback implements Seq.Proxy, VpnStatusCallback {
        private final int refnum;
        
        /**
         * This is called before the wrapper's reference crosses back to the native side; it raises
         * the native reference count for refnum and returns the same number unchanged.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        /**
         * Registering the wrapper with Seq ties the native object's lifetime to this Java object.
         */
        proxyVpnStatusCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * These methods are native, so calling them on the proxy runs the native object's own
         * implementation rather than any Java code.
         */
        @Override public native void hasInvite();
        
        @Override public native void onCallback(VpnStatus s);
        
    }
    
    /**
     * This follows the same reference pattern as the status proxy; onCallback forwards the code
     * and message to the native object.
     */
    private static final class proxyRegisterCallback implements Seq.Proxy, RegisterCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyRegisterCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public native void onCallback(long code, String message);
        
    }
    
    /**
     * Wraps a native pinger callback; its single String result goes to the native object
     * identified by refnum.
     */
    private static final class proxyPingerCallback implements Seq.Proxy, PingerCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyPingerCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public native void onCallback(String s);
        
    }
    
    /**
     * This is the login counterpart of the register proxy and carries the same long code and
     * message through onCallback.
     */
    private static final class proxyLoginCallback implements Seq.Proxy, LoginCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyLoginCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public native void onCallback(long code, String message);
        
    }
    
}
