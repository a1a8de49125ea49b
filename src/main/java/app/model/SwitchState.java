package app.model;

public class SwitchState {
    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    private boolean enabled = false;

    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
