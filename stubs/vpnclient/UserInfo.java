// Stand-in for the gomobile binding's vpnclient.UserInfo: the logged-in account (uid 0 and an empty
// nickname when nobody is logged in).
package vpnclient;

public class UserInfo {
    private final long uid;
    private final String nickname;

    public UserInfo(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
