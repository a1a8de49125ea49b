package app.model;

/**
 * Posted by NetWorkChangReceiver on a connectivity change: enabled tells whether a network is
 * available. Holds one enabled flag that is set only in the constructor.
 */
public class NetworkStateEvent {
    private boolean enabled;

    public NetworkStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
