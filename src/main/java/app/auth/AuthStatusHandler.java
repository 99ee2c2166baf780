/*
 * Turns the numeric auth status into a view call: 1 reports success, 0 and 2 through 5 each show
 * their own string resource, and any other number shows the unknown message. Every branch skips
 * the view call when the manager has no view attached.
 */
package app.auth;

import com.android.aispeech.tv.R;
import com.mytv.base.MyApplication;

import app.callback.DomainListener;

public class AuthStatusHandler implements DomainListener {

    public final AuthManager manager;

    public AuthStatusHandler(AuthManager manager) {
        this.manager = manager;
    }

    public void handleAuthCode(String code) {
        // Integer.valueOf throws NumberFormatException on non-numeric text, so "1" reaches
        // onAuthSuccess, "7" falls to the default branch, and "abc" reaches no branch at all.
        switch (Integer.valueOf(code)) {
            case 0:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.dev_unactivate));
                break;
            case 1:
                // Clears the loading flag before reporting success.
                manager.setLoading(false);
                if (null != manager.view)
                    manager.view.onAuthSuccess();
                break;
            case 2:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.dev_forbin));
                break;
            case 3:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.dev_expired));
                break;
            case 4:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.dev_abnormal));
                break;
            case 5:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.dev_regional_lockout));
                break;
            default:
                if (null != manager.view)
                    manager.view.showError(MyApplication.instance.getString(R.string.unknown));
                break;
        }
    }
}
