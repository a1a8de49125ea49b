package app.model;

/**
 * Declares no fields or methods; only the type itself is used.
 */
public class Placeholder {
}
