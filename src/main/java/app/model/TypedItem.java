/*
 * Implemented by items that report an int type code through getType.
 */
package app.model;

public interface TypedItem<T> {
    int getType();
}
