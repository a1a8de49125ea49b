package app.model;

/**
 * Posted after the account email changes. Declares no fields or methods; only the type itself is used.
 */
public class AccountUpdatedEvent {
}
