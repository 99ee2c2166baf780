/*
 * Holds the view a presenter drives, as a public field that stays null until it is set.
 */
package app.base;

public class BasePresenter<V> {

    public V view;
}
