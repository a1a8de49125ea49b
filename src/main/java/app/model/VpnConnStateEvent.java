package app.model;

/**
 * Posted sticky by the home page on each tunnel state change; the state itself is kept in
 * OrderRecoveryPresenter. Declares no fields or methods of its own.
 */
public class VpnConnStateEvent {
}
