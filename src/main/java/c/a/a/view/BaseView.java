/*
 * Empty marker interface that declares no methods.
 */
package c.a.a.view;

public interface BaseView {

}
