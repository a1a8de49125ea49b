// Stand-in for the gomobile binding's vpnclient.Balance: the account's traffic balance and the traffic
// used today, yesterday and in the last 30 days, all in KB.
package vpnclient;

public class Balance {
    private final long current;
    private final long today;
    private final long yesterday;
    private final long pre30Days;

    public Balance(long current, long today, long yesterday, long pre30Days) {
        this.current = current;
        this.today = today;
        this.yesterday = yesterday;
        this.pre30Days = pre30Days;
    }

    public long getCurrent() {
        return current;
    }

    public long getToday() {
        return today;
    }

    public long getYesterday() {
        return yesterday;
    }

    public long getPre30Days() {
        return pre30Days;
    }
}
