// Stand-in for the native core behind vpnclient.Vpnclient (a gomobile library that talks to the app's
// account server and runs the tunnel; neither can be had here). A Robolectric shadow, registered in
// src/test/resources/robolectric.properties, doing the core's and the account server's work in process.
//
// Files, in the directory that assets/node.toml names as datadir (the app's files dir + "/core"):
//   state.json     accounts and their ledger, codes, rewarded devices, orders; read and written on every call,
//                  so an account survives an app restart (a new createStack) while the login does not
//   settings.json  the server's settings, written with defaults when missing: regions (loopback addresses),
//                  products and price tags, reward sizes in KB, the newest build (none by default)
//   outbox.txt     the e-mails "sent": one line "<email> <verify|reset> <6-digit code>" each
// and the log, the file node.toml names as logfile (the app's files dir + "/eachvpn.log"): a line per
// report of connState, gpFailReason and orderUpdate, starting with its time.
// Codes: 0 ok, -10 e-mail taken, -11 no such account, -12 wrong password, -13 not logged in, -14 invalid
// e-mail/password/product, -18 free gift already had, -20 wrong code, -32 account already rewarded,
// -33 unknown or own invite code, -34 device already rewarded, -44 payment refused, -1000 no network.
// Amounts are KB of traffic, times epoch seconds. Status: hasMoney = logged in with a balance > 0;
// peerConnect follows hasMoney (the peer link counts as up whenever the session may use it);
// configChanged is sent on logout and when the chosen region changes. No host is ever contacted:
// regionPinger times a TCP connect to loopback addresses only.
package corestub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vpnclient.Balance;
import vpnclient.LoginCallback;
import vpnclient.Node;
import vpnclient.RegisterCallback;
import vpnclient.UserInfo;
import vpnclient.VpnStatus;
import vpnclient.VpnStatusCallback;
import vpnclient.Vpnclient;

@Implements(Vpnclient.class)
public class ShadowVpnclient {
    static final int OK = 0, TAKEN = -10, NO_ACCOUNT = -11, WRONG_PASSWORD = -12, NOT_LOGGED_IN = -13,
            INVALID = -14, GIFT_HAD = -18, WRONG_CODE = -20, ACCOUNT_REWARDED = -32, UNKNOWN_INVITE = -33,
            DEVICE_REWARDED = -34, REFUSED = -44;
    private static final String EMAIL_TAKEN = "This e-mail is already registered", WRONG_PASSWORD_TEXT = "Wrong password",
            SHORT_PASSWORD = "The password needs at least 6 characters";

    private static final Gson GSON = new Gson();
    private static final Gson FILES = new GsonBuilder().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final String DEFAULT_SETTINGS = "{"
            + "\"regions\":[{\"region\":\"Hong Kong\",\"ip\":\"127.0.0.1\"},{\"region\":\"Singapore\",\"ip\":\"127.0.0.2\"},"
            + "{\"region\":\"Japan\",\"ip\":\"127.0.0.3\"},{\"region\":\"United States\",\"ip\":\"127.0.0.4\"}],"
            + "\"ping_port\":2000,\"ss_port\":8388,"
            + "\"products\":[{\"coin\":1000000,\"product\":{\"sku_id\":\"traffic_1gb\",\"title\":\"1 GB\","
            + "\"description\":\"1 GB of traffic\",\"currency\":\"USD\",\"microprice\":\"990000\"}},"
            + "{\"coin\":10000000,\"product\":{\"sku_id\":\"traffic_10gb\",\"title\":\"10 GB\","
            + "\"description\":\"10 GB of traffic\",\"currency\":\"USD\",\"microprice\":\"4990000\"}}],"
            + "\"price_tags\":[{\"id\":1,\"name\":\"1 GB\",\"type\":1,\"coin\":1000000,\"price\":1000000,\"orig_price\":99000,"
            + "\"discount\":0,\"going_price\":99000,\"discount_desc\":\"\"},"
            + "{\"id\":2,\"name\":\"10 GB\",\"type\":1,\"coin\":10000000,\"price\":10000000,\"orig_price\":998000,"
            + "\"discount\":1,\"going_price\":499000,\"discount_desc\":\"50% off\"}],"
            + "\"register_gift\":100000,\"inviter_reward\":500000,\"invitee_reward\":500000,\"free_gift\":5000,"
            + "\"newest_build\":{\"version\":\"\",\"link\":\"\",\"md5\":\"\",\"force\":0,\"basic_version\":\"\"}}";

    /** The started core: what one app process holds in memory. Everything lasting is in its data dir. */
    static final class Core extends Node {
        final File dir, log;
        final long tz;
        final List<String> peers = new ArrayList<>();
        final Map<String, Integer> rtts = new HashMap<>();
        final String key = String.format(Locale.US, "%016x", RANDOM.nextLong());
        long session;
        String chosenRegion = "";
        boolean admin;
        VpnStatusCallback status;

        Core(File dir, File log, long tz) {
            this.dir = dir;
            this.log = log;
            this.tz = tz;
        }
    }

    static final class State {
        long nextId = 1;
        List<Account> accounts = new ArrayList<>();
        Map<String, String> codes = new HashMap<>();
        List<String> rewardedDevices = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static final class Account {
        long uid, invitedBy, version;
        String email, password, nickname, device;
        boolean verified, freeGift;
        int inform;
        List<Rec> recs = new ArrayList<>();
    }

    /** A ledger entry: kind "gift" (goodId 1 registration, 5 inviter, 6 invitee), "recharge" or "usage" (coin < 0, flow bytes). */
    static final class Rec {
        long id, coin, time, flow;
        String kind;
        int goodId;
    }

    static final class Order {
        String payload, sku, state;
        long uid, time;
    }

    private interface Op {
        String run(State s, Account a);
    }

    /**
     * Empty here. In gomobile bindings _init is a native call made when the class loads; this
     * shadow skips it, so Vpnclient loads without its native library.
     */
    @Implementation
    protected static void _init() {
    }

    @Implementation
    protected static Node createStack(String enodes, String config, long timeZoneOffset) {
        Core c = new Core(new File(setting(config, "datadir")), new File(setting(config, "logfile")), timeZoneOffset);
        c.dir.mkdirs();
        for (String e : GSON.fromJson(enodes, String[].class)) {
            c.peers.add(e.substring("enode://".length(), e.indexOf('@')));
        }
        if (!new File(c.dir, "settings.json").exists()) {
            JsonObject settings = JsonParser.parseString(DEFAULT_SETTINGS).getAsJsonObject();
            JsonArray regions = settings.getAsJsonArray("regions");
            for (int i = 0; i < regions.size(); i++) {
                regions.get(i).getAsJsonObject().addProperty("node", c.peers.isEmpty() ? "node" + i : c.peers.get(i % c.peers.size()));
            }
            write(c, "settings.json", FILES.toJson(settings));
        }
        return c;
    }

    @Implementation
    protected static void startStack(Node n, VpnStatusCallback cb) {
        synchronized (n) {
            ((Core) n).status = cb;
        }
        emit(n, false);
    }

    @Implementation
    protected static void setAdmin(Node n) {
        synchronized (n) {
            ((Core) n).admin = true;
        }
    }

    // ---- accounts

    @Implementation
    protected static String verifyUsername(Node n, String email) {
        synchronized (n) {
            return find(load(n), email) == null ? reply(OK, "", null) : reply(TAKEN, EMAIL_TAKEN, null);
        }
    }

    @Implementation
    protected static long register(Node n, String email, String password, String nickname, String deviceId,
            String appVersion, String sdk, String brand, RegisterCallback cb) {
        int code;
        String answer;
        synchronized (n) {
            State s = load(n);
            if (!validEmail(email) || password == null || password.length() < 6) {
                code = INVALID;
                answer = "Invalid e-mail or password (at least 6 characters)";
            } else if (find(s, email) != null) {
                code = TAKEN;
                answer = EMAIL_TAKEN;
            } else {
                Account a = new Account();
                a.uid = s.accounts.size() + 1;
                a.email = email;
                a.password = password;
                a.nickname = nickname;
                a.device = deviceId + " " + appVersion + " " + sdk + " " + brand;
                s.accounts.add(a);
                credit(s, a, "gift", 1, settings(n).get("register_gift").getAsLong());
                save(n, s);
                ((Core) n).session = a.uid;
                code = OK;
                answer = user(a);
            }
        }
        if (code == OK) {
            emit(n, false);
        }
        cb.onCallback(code, answer);
        return code;
    }

    @Implementation
    protected static long login(Node n, String email, String password, LoginCallback cb) {
        int code;
        String answer;
        VpnStatusCallback invites = null;
        synchronized (n) {
            Account a = find(load(n), email);
            if (a == null) {
                code = NO_ACCOUNT;
                answer = "No account with this e-mail";
            } else if (!a.password.equals(password)) {
                code = WRONG_PASSWORD;
                answer = WRONG_PASSWORD_TEXT;
            } else {
                ((Core) n).session = a.uid;
                invites = a.inform > 0 ? ((Core) n).status : null;
                code = OK;
                answer = user(a);
            }
        }
        if (code == OK) {
            emit(n, false);
        }
        if (invites != null) {
            invites.hasInvite();
        }
        cb.onCallback(code, answer);
        return code;
    }

    @Implementation
    protected static boolean isLogin(Node n) {
        synchronized (n) {
            return ((Core) n).session != 0;
        }
    }

    @Implementation
    protected static void logout(Node n) {
        synchronized (n) {
            ((Core) n).session = 0;
        }
        emit(n, true);
    }

    @Implementation
    protected static String emailVerified(Node n, String uid) {
        return withAccount(n, (s, a) -> reply(OK, "", m("verified", a.verified)));
    }

    @Implementation
    protected static String captchaVerifyEmail(Node n, String uid, String language) {
        return withAccount(n, (s, a) -> mail(n, s, "verify", a.email));
    }

    @Implementation
    protected static String verifyEmail(Node n, String uid, String code) {
        return withAccount(n, (s, a) -> {
            if (code == null || !code.equals(s.codes.get("verify:" + a.email))) {
                return reply(WRONG_CODE, "Wrong verification code", null);
            }
            s.codes.remove("verify:" + a.email);
            a.verified = true;
            return reply(OK, "", null);
        });
    }

    @Implementation
    protected static String changeEmail(Node n, String uid, String password, String newEmail) {
        return withAccount(n, (s, a) -> {
            if (!a.password.equals(password)) {
                return reply(WRONG_PASSWORD, WRONG_PASSWORD_TEXT, null);
            } else if (!validEmail(newEmail)) {
                return reply(INVALID, "Invalid e-mail", null);
            } else if (find(s, newEmail) != null) {
                return reply(TAKEN, EMAIL_TAKEN, null);
            }
            a.email = newEmail;
            a.verified = false;
            return reply(OK, "", null);
        });
    }

    @Implementation
    protected static String sendResetCode(Node n, String email, String language) {
        synchronized (n) {
            State s = load(n);
            Account a = find(s, email);
            String r = a == null ? reply(NO_ACCOUNT, "No account with this e-mail", null) : mail(n, s, "reset", a.email);
            save(n, s);
            return r;
        }
    }

    @Implementation
    protected static String forgetPassword(Node n, String email, String code, String newPassword) {
        synchronized (n) {
            State s = load(n);
            Account a = find(s, email);
            if (a == null) {
                return reply(NO_ACCOUNT, "No account with this e-mail", null);
            } else if (code == null || !code.equals(s.codes.get("reset:" + a.email))) {
                return reply(WRONG_CODE, "Wrong verification code", null);
            } else if (newPassword == null || newPassword.length() < 6) {
                return reply(INVALID, SHORT_PASSWORD, null);
            }
            s.codes.remove("reset:" + a.email);
            a.password = newPassword;
            save(n, s);
            return reply(OK, "", null);
        }
    }

    @Implementation
    protected static String resetPassword(Node n, String uid, String oldPassword, String newPassword) {
        return withAccount(n, (s, a) -> {
            if (!a.password.equals(oldPassword)) {
                return reply(WRONG_PASSWORD, WRONG_PASSWORD_TEXT, null);
            } else if (newPassword == null || newPassword.length() < 6) {
                return reply(INVALID, SHORT_PASSWORD, null);
            }
            a.password = newPassword;
            return reply(OK, "", null);
        });
    }

    // ---- regions

    @Implementation
    protected static String nodesRegion(Node n) {
        synchronized (n) {
            return reply(OK, "", m("infos", settings(n).get("regions")));
        }
    }

    @Implementation
    protected static String regionPinger(Node n, String regions) {
        int port;
        synchronized (n) {
            port = settings(n).get("ping_port").getAsInt();
        }
        List<Object> infos = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(regions).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String name = r.get("region").getAsString();
            int rtt = ping(r.get("ip").getAsString(), port);
            synchronized (n) {
                ((Core) n).rtts.put(name, rtt);
            }
            infos.add(m("name", name, "rtt", rtt, "node", r.get("node").getAsString()));
        }
        return GSON.toJson(m("infos", infos));
    }

    @Implementation
    protected static void setChosenNode(Node n, String node, String region) {
        boolean changed;
        synchronized (n) {
            Core c = (Core) n;
            changed = !c.chosenRegion.equals(region);
            c.chosenRegion = region;
        }
        if (changed) {
            emit(n, true);
        }
    }

    @Implementation
    protected static String getSSInfo(Node n) {
        synchronized (n) {
            JsonObject r = regionInUse(n);
            return r == null ? "" : r.get("region").getAsString();
        }
    }

    /** The tunnel's settings for the region in use (ss://method:password@server:port@extraPort:extraInfo), "" without money. */
    @Implementation
    protected static String getSSConfig(Node n) {
        synchronized (n) {
            Account a = me(n, load(n));
            JsonObject r = regionInUse(n);
            if (a == null || balance(a) <= 0 || r == null) {
                return "";
            }
            int port = settings(n).get("ss_port").getAsInt();
            return "ss://chacha20-ietf-poly1305:" + ((Core) n).key + "@" + r.get("ip").getAsString() + ":" + port
                    + "@" + (port + 1) + ":" + r.get("region").getAsString();
        }
    }

    @Implementation
    protected static String getDevices(Node n) {
        synchronized (n) {
            Core c = (Core) n;
            return "peers[" + c.peers.size() + "]region[" + (c.chosenRegion.isEmpty() ? "auto" : c.chosenRegion)
                    + "]login[" + (c.session != 0) + "]" + (c.admin ? "admin;" : ";");
        }
    }

    // ---- balance and records

    @Implementation
    protected static Balance getBalance(Node n) {
        synchronized (n) {
            Core c = (Core) n;
            Account a = me(n, load(n));
            if (a == null) {
                return new Balance(0, 0, 0, 0);
            }
            long now = now();
            long today = 0, yesterday = 0, days30 = 0;
            for (Rec r : a.recs) {
                if ("usage".equals(r.kind)) {
                    today -= day(c, r.time).equals(day(c, now)) ? r.coin : 0;
                    yesterday -= day(c, r.time).equals(day(c, now - 86400)) ? r.coin : 0;
                    days30 -= r.time > now - 30 * 86400L ? r.coin : 0;
                }
            }
            return new Balance(balance(a), today, yesterday, days30);
        }
    }

    /** Traffic the tunnel carried: a usage record of sent + recv bytes, (sent + recv) / 1000 KB off the balance. */
    @Implementation
    protected static void addTraffic(Node n, long sent, long recv) {
        withAccount(n, (s, a) -> {
            credit(s, a, "usage", 0, -((sent + recv) / 1000));
            a.recs.get(a.recs.size() - 1).flow = sent + recv;
            return "";
        });
        emit(n, false);
    }

    @Implementation
    protected static String getUserBalance(Node n) {
        return withAccount(n, (s, a) -> reply(OK, "", m("balance", balance(a), "balanceversion", a.version)));
    }

    @Implementation
    protected static UserInfo getUserInfo(Node n) {
        synchronized (n) {
            Account a = me(n, load(n));
            return a == null ? new UserInfo(0, "") : new UserInfo(a.uid, a.nickname);
        }
    }

    @Implementation
    protected static byte[] getNewestVPNDetails(Node n, long count) {
        return records(n, Long.MAX_VALUE, count);
    }

    @Implementation
    protected static byte[] getOlderVPNDetails(Node n, long lastId, long count) {
        return records(n, lastId, count);
    }

    @Implementation
    protected static String flowDetail(Node n, String month) {
        return monthPage(n, "usage", month, "flows", "flow");
    }

    @Implementation
    protected static String recDetail(Node n, String month) {
        return monthPage(n, "recharge", month, "recharges", "recharges");
    }

    @Implementation
    protected static String invDetail(Node n, String month) {
        return monthPage(n, "gift", month, "gifts", "gifts");
    }

    // ---- invites and gifts

    @Implementation
    protected static String getInviteCode(Node n, String uid) {
        return withAccount(n, (s, a) -> reply(OK, "", m("code", inviteCode(a))));
    }

    @Implementation
    protected static String hasInvited(Node n, String deviceId) {
        return withAccount(n, (s, a) -> reply(OK, "", m("invited", a.invitedBy != 0 || s.rewardedDevices.contains(deviceId))));
    }

    @Implementation
    protected static String getReward(Node n, String uid, String deviceId, String code) {
        String r = withAccount(n, (s, a) -> {
            Account inviter = null;
            for (Account b : s.accounts) {
                if (inviteCode(b).equalsIgnoreCase(code.trim())) {
                    inviter = b;
                }
            }
            if (inviter == null || inviter == a) {
                return reply(UNKNOWN_INVITE, "Unknown invite code", null);
            } else if (a.invitedBy != 0) {
                return reply(ACCOUNT_REWARDED, "This account already had its invite reward", null);
            } else if (s.rewardedDevices.contains(deviceId)) {
                return reply(DEVICE_REWARDED, "This device already had an invite reward", null);
            }
            JsonObject settings = settings(n);
            credit(s, a, "gift", 6, settings.get("invitee_reward").getAsLong());
            credit(s, inviter, "gift", 5, settings.get("inviter_reward").getAsLong());
            a.invitedBy = inviter.uid;
            inviter.inform++;
            s.rewardedDevices.add(deviceId);
            return reply(OK, "", null);
        });
        emit(n, false);
        return r;
    }

    /** Invitees of the account, newest first: those with an id below lastId (0: from the newest), pageSize of them. */
    @Implementation
    protected static String getHistory(Node n, String lastId, String pageSize) {
        return withAccount(n, (s, a) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Account b : s.accounts) {
                for (Rec r : b.recs) {
                    if (b.invitedBy == a.uid && r.goodId == 6) {
                        int at = b.email.indexOf('@');
                        all.add(m("id", r.id, "username", b.email.substring(0, Math.min(2, at)) + "***" + b.email.substring(at), "timestamp", r.time));
                    }
                }
            }
            all.sort((x, y) -> Long.compare((Long) y.get("id"), (Long) x.get("id")));
            long cursor = Long.parseLong(lastId);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> i : all) {
                if ((cursor <= 0 || (Long) i.get("id") < cursor) && page.size() < Integer.parseInt(pageSize)) {
                    page.add(i);
                }
            }
            return reply(OK, "", m("sum", all.size(), "invitees", page));
        });
    }

    /** How many invitees redeemed the account's code since it last asked; asking clears it. */
    @Implementation
    protected static String getInform(Node n) {
        return withAccount(n, (s, a) -> {
            int inform = a.inform;
            a.inform = 0;
            return reply(OK, "", m("inform", inform));
        });
    }

    @Implementation
    protected static String freePayCheck(Node n) {
        return withAccount(n, (s, a) -> reply(OK, "", m("checked", a.freeGift)));
    }

    @Implementation
    protected static String freePayRecharge(Node n) {
        String r = withAccount(n, (s, a) -> {
            if (a.freeGift) {
                return reply(GIFT_HAD, "The free gift can only be had once", null);
            }
            a.freeGift = true;
            credit(s, a, "recharge", 0, settings(n).get("free_gift").getAsLong());
            return user(a);
        });
        emit(n, false);
        return r;
    }

    // ---- products, orders, payments

    @Implementation
    protected static String gpProductList(Node n, String language) {
        synchronized (n) {
            return reply(OK, "", m("products", settings(n).get("products")));
        }
    }

    @Implementation
    protected static String listGoods(Node n) {
        synchronized (n) {
            return reply(OK, "", m("price_tags", settings(n).get("price_tags")));
        }
    }

    @Implementation
    protected static String orderPrepare(Node n, String sku) {
        return withAccount(n, (s, a) -> {
            if (product(n, sku) == null) {
                return reply(INVALID, "Unknown product", null);
            }
            Order o = new Order();
            o.payload = String.format(Locale.US, "%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
            o.sku = sku;
            o.uid = a.uid;
            o.time = now();
            o.state = "pending";
            s.orders.add(o);
            return reply(OK, "", m("payload", o.payload));
        });
    }

    /** The account's order with this payload if it is still unpaid, else an empty payload. */
    @Implementation
    protected static String orderAbnormal(Node n, String payload, String language) {
        return withAccount(n, (s, a) -> {
            for (Order o : s.orders) {
                if (o.payload.equals(payload) && o.uid == a.uid && "pending".equals(o.state)) {
                    return reply(OK, "", m("uid", o.uid, "sku_id", o.sku, "product", product(n, o.sku), "payload", o.payload));
                }
            }
            return reply(OK, "", m("payload", ""));
        });
    }

    @Implementation
    protected static String gpOrderVerify(Node n, String purchaseJson, String signature) {
        return reply(REFUSED, "Purchases cannot be verified here", m("verified", false));
    }

    @Implementation
    protected static String gpOrderConsume(Node n, String token, String sku) {
        return reply(REFUSED, "Purchases cannot be verified here", m("result", false));
    }

    @Implementation
    protected static String bAppPay(Node n, String sku, String language) {
        return reply(REFUSED, "Wallet payments are not available here", m("qr_code", "", "pay_url", ""));
    }

    // ---- reports, update, geo

    @Implementation
    protected static String connState(Node n, String click, String start, String fail) {
        return report(n, "connState", click, start, fail);
    }

    @Implementation
    protected static String gpFailReason(Node n, long playStore, long googleReachable, long vpnState, long event,
            String message, String appVersion, String sdk, String brand) {
        return report(n, "gpFailReason", playStore, googleReachable, vpnState, event, message, appVersion, sdk, brand);
    }

    @Implementation
    protected static String orderUpdate(Node n, String payload, long result, long stage) {
        return report(n, "orderUpdate", payload, result, stage);
    }

    /** The newest build from the settings; with none set, the app's own version (nothing newer). */
    @Implementation
    protected static String getApkInfo(Node n, String appVersion, String channel) {
        synchronized (n) {
            JsonObject build = settings(n).getAsJsonObject("newest_build");
            if (build.get("version").getAsString().isEmpty()) {
                build.addProperty("version", appVersion);
            }
            return GSON.toJson(m("error", "", "data", build));
        }
    }

    @Implementation
    protected static String getGeo(Node n) {
        return reply((int) Vpnclient.ErrNetwork, "This device cannot be located", m("isocode", "", "name", ""));
    }

    // ---- helpers

    private static String withAccount(Node n, Op op) {
        synchronized (n) {
            State s = load(n);
            Account a = me(n, s);
            if (a == null) {
                return reply(NOT_LOGGED_IN, "Not logged in", null);
            }
            String r = op.run(s, a);
            save(n, s);
            return r;
        }
    }

    private static String setting(String config, String key) {
        Matcher m = Pattern.compile(key + "\\s*=\\s*\"([^\"]*)\"").matcher(config);
        if (!m.find()) {
            throw new IllegalStateException("node.toml names no " + key + ": [" + config + "]");
        }
        return m.group(1);
    }

    private static void emit(Node n, boolean configChanged) {
        VpnStatusCallback cb;
        boolean money;
        synchronized (n) {
            Account a = me(n, load(n));
            money = a != null && balance(a) > 0;
            cb = ((Core) n).status;
        }
        if (cb != null) {
            cb.onCallback(new VpnStatus(money, configChanged, money));
        }
    }

    private static Account me(Node n, State s) {
        for (Account a : s.accounts) {
            if (a.uid == ((Core) n).session) {
                return a;
            }
        }
        return null;
    }

    private static Account find(State s, String email) {
        for (Account a : s.accounts) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String inviteCode(Account a) {
        return Long.toString(100000 + a.uid, 36).toUpperCase(Locale.US);
    }

    private static void credit(State s, Account a, String kind, int goodId, long coin) {
        Rec r = new Rec();
        r.id = s.nextId++;
        r.kind = kind;
        r.goodId = goodId;
        r.coin = coin;
        r.time = now();
        a.recs.add(r);
        a.version++;
    }

    private static long balance(Account a) {
        long sum = 0;
        for (Rec r : a.recs) {
            sum += r.coin;
        }
        return sum;
    }

    private static String user(Account a) {
        return reply(OK, "", m("user", m("uid", a.uid, "nick", a.nickname, "balance", balance(a), "balance_version", a.version)));
    }

    private static String mail(Node n, State s, String purpose, String email) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.codes.put(purpose + ":" + email, code);
        append(new File(((Core) n).dir, "outbox.txt"), email + " " + purpose + " " + code);
        return reply(OK, "", null);
    }

    /** The account's records newest first, those with an id below the given one, at most count of them. */
    private static byte[] records(Node n, long below, long count) {
        List<Object> out = new ArrayList<>();
        synchronized (n) {
            Account a = me(n, load(n));
            for (int i = a == null ? -1 : a.recs.size() - 1; i >= 0 && out.size() < count; i--) {
                Rec r = a.recs.get(i);
                if (r.id < below) {
                    out.add(m("id", r.id, "coin", r.coin, "nickname", a.nickname, "devicename", a.device,
                            "flow_bytes_end", r.flow, "package_begin", r.time, "package_end", r.time, "opt", "usage".equals(r.kind) ? 2 : 0));
                }
            }
        }
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One month of the account's records of a kind: the newest month up to the one asked for that has
     * any, as a single group; end tells that no older month has any. Usage is summed per day.
     */
    private static String monthPage(Node n, String kind, String month, String groupsKey, String itemsKey) {
        return withAccount(n, (s, a) -> {
            Core c = (Core) n;
            String newest = null;
            for (Rec r : a.recs) {
                String mo = day(c, r.time).substring(0, 7);
                if (kind.equals(r.kind) && mo.compareTo(month) <= 0 && (newest == null || mo.compareTo(newest) > 0)) {
                    newest = mo;
                }
            }
            List<Object> groups = new ArrayList<>();
            boolean older = false;
            if (newest != null) {
                List<Object> items = new ArrayList<>();
                Map<String, Map<String, Object>> days = new LinkedHashMap<>();
                long coins = 0;
                for (int i = a.recs.size() - 1; i >= 0; i--) {
                    Rec r = a.recs.get(i);
                    String d = day(c, r.time);
                    if (!kind.equals(r.kind)) {
                        continue;
                    } else if (d.substring(0, 7).compareTo(newest) < 0) {
                        older = true;
                    } else if (d.startsWith(newest)) {
                        coins += r.coin;
                        if ("usage".equals(kind)) {
                            Map<String, Object> e = days.get(d);
                            if (e == null) {
                                days.put(d, e = m("date_in_day", d, "coin", 0L, "flow", 0L));
                            }
                            e.put("coin", (Long) e.get("coin") + r.coin);
                            e.put("flow", (Long) e.get("flow") + r.flow);
                        } else {
                            items.add(m("id", r.id, "gift".equals(kind) ? "good_id" : "goodId", r.goodId, "coin", r.coin, "timestamp", r.time));
                        }
                    }
                }
                items.addAll(days.values());
                groups.add(m("month", newest, "coins", coins, itemsKey, items));
            }
            return reply(OK, "", m("date", month, "end", !older, groupsKey, groups));
        });
    }

    /** The chosen region, else the fastest measured, else the first. */
    private static JsonObject regionInUse(Node n) {
        Core c = (Core) n;
        JsonObject best = null;
        int bestRtt = Integer.MAX_VALUE;
        for (JsonElement e : settings(n).getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            Integer rtt = c.rtts.get(r.get("region").getAsString());
            int key = r.get("region").getAsString().equals(c.chosenRegion) ? -1 : rtt == null || rtt < 0 ? Integer.MAX_VALUE - 1 : rtt;
            if (key < bestRtt) {
                best = r;
                bestRtt = key;
            }
        }
        return best;
    }

    private static JsonObject product(Node n, String sku) {
        for (JsonElement e : settings(n).getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().getAsJsonObject("product");
            if (p.get("sku_id").getAsString().equals(sku)) {
                return p;
            }
        }
        return null;
    }

    /** Local time of day as yyyy-MM-dd, with the offset the app passed to createStack. */
    private static String day(Core c, long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date((time + c.tz) * 1000L));
    }

    /** Time of a TCP connect (answered or refused) to a loopback address; -1 for any other address, which is never contacted. */
    private static int ping(String ip, int port) {
        if (!ip.matches("127(\\.\\d{1,3}){3}") && !ip.equals("::1")) {
            return -1;
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getByName(ip), port), 1000);
        } catch (SocketTimeoutException e) {
            return -1;
        } catch (IOException refused) {
            // a refusal is an answer too
        }
        return (int) Math.max(1, (System.nanoTime() - start + 999999) / 1000000);
    }

    private static String report(Node n, Object... fields) {
        StringBuilder line = new StringBuilder(String.valueOf(now()));
        for (Object f : fields) {
            line.append(' ').append(f);
        }
        synchronized (n) {
            append(((Core) n).log, line.toString());
        }
        return reply(OK, "", null);
    }

    private static String reply(int code, String error, Object data) {
        Map<String, Object> r = m("code", code, "error", error);
        if (data != null) {
            r.put("data", data);
        }
        return GSON.toJson(r);
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static State load(Node n) {
        File f = new File(((Core) n).dir, "state.json");
        return f.exists() ? FILES.fromJson(read(f), State.class) : new State();
    }

    private static void save(Node n, State s) {
        write((Core) n, "state.json", FILES.toJson(s));
    }

    private static JsonObject settings(Node n) {
        return JsonParser.parseString(read(new File(((Core) n).dir, "settings.json"))).getAsJsonObject();
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Core c, String name, String text) {
        try {
            Files.write(new File(c.dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void append(File f, String line) {
        try {
            Files.write(f.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
