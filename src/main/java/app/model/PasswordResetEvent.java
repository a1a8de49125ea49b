package app.model;

/**
 * Posted by the forgotten-password page once the password is reset, so the change-password page
 * closes.
 */
public class PasswordResetEvent {
    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    private boolean enabled = false;

    public PasswordResetEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
