package app.model;

/**
 * Posted when an invite dialog or page closes, so the home page reloads the balance and records.
 * Declares no fields or methods; only the type itself is used.
 */
public class InviteRewardedEvent {
}
