package app.model;

/**
 * Holds one enabled flag that is set only in the constructor.
 */
public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
