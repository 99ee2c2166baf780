/*
 * Adds what the licence check reports to LoadView: a plain error message, and success.
 */
package app.contract;

import app.base.LoadView;

public interface AuthView extends LoadView {

    void showError(String msg);

    void onAuthSuccess();
}
