/*
 * An accessibility service used as the program's start point. When the system connects it, it
 * registers for connectivity changes and runs domain selection in the background, and it serves as
 * the AuthView that reports licence results by log and toast. Static methods called from the
 * app.service helpers drive the later steps by sending message 1010 to AccessibilityHandler after
 * the services are bound, when the network changes or when a config loads. Subscriptions added
 * through attachDisposable or bindLifecycle are disposed with the service.
 */
package com.mytv.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.lzy.base.ResponseThrowable;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.DbUtil;
import com.mytv.util.Logger;

import java.io.File;

import app.contract.AuthView;
import app.exec.ThreadManager;
import app.service.AccessibilityHandler;
import app.service.ConnectivityReceiver;
import app.service.DomainInitTask;
import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the program once the system connects it: domain selection and the licence check, the
 * bound services, then the update check and the live list. It is the view of the licence check.
 */
public class MyAccessibilityService extends AccessibilityService implements AuthView {

    /**
     * Set true as soon as a version answer is handled, whether or not an update follows.
     */
    public static volatile boolean isUpdate;
    /**
     * Set by LiveListCallback once a live list has been stored.
     */
    public static volatile boolean isLiveListLoaded;
    /**
     * Set by onNetworkChanged; nothing shown here clears it again.
     */
    public static volatile boolean netChanged;
    /**
     * The connected instance, or null before onServiceConnected and after onDestroy; it lets the
     * static onConfigLoaded reach the service.
     */
    private static volatile MyAccessibilityService connected;

    public final Logger logger = Logger.getInstance();
    public final AccessibilityHandler handler = new AccessibilityHandler(this);
    /**
     * Collects request subscriptions so that onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ConnectivityReceiver receiver;
    private DbUtil dbUtil;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        logger.log("onServiceConnected");
        // Published before the receiver and the domain task start, so onConfigLoaded triggered by
        // them can already find this instance.
        connected = this;
        receiver = new ConnectivityReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Domain selection runs off the main thread.
        ThreadManager.getInstance().executeInBackground(new DomainInitTask(this));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Cleared first so that onConfigLoaded stops posting to a service that is being torn down.
        connected = null;
        // receiver is still null if the service is destroyed before onServiceConnected.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        handler.removeCallbacksAndMessages(null);
        // Cancels requests still in flight; anything added to a disposed CompositeDisposable later
        // is disposed at once.
        disposables.dispose();
        super.onDestroy();
    }

    public static void autoStop(MyAccessibilityService s) {
        s.logger.log("autoStop");
        s.stopSelf();
    }

    /**
     * Asks HOST_APK for the latest version code; when it is newer than the installed one, the APK
     * is downloaded and handed to the system installer. Until the config sets HOST_APK there is
     * nothing to ask.
     */
    public static void startUpdate(final MyAccessibilityService s) {
        // Before the config sets HOST_APK, or if it sets it empty, this returns without making a
        // request.
        if (TextUtils.isEmpty(InterfaceConfig.HOST.HOST_APK)) {
            return;
        }
        final String host = InterfaceConfig.HTTP + InterfaceConfig.HOST.HOST_APK;
        // The name is fixed inside the cache directory, so each download overwrites the previous
        // one.
        final File apk = new File(s.getCacheDir(), "update.apk");
        s.logger.log("step:update " + host);
        s.attachDisposable(HttpServerApi.getApkVersion(host + "/apk/version?")
                .flatMap(response -> {
                    isUpdate = true;
                    // data must parse as a long; anything else throws NumberFormatException, which
                    // reaches the error consumer and is logged.
                    long latest = Long.parseLong(response.body().data);
                    // For example, latest 42 with installed 41 starts the download, while 41 with
                    // 41 completes without one.
                    long installed = s.getPackageManager().getPackageInfo(s.getPackageName(), 0).versionCode;
                    s.logger.log("step:update latest " + latest + " installed " + installed);
                    // The empty Observable completes with no item, so the install step never runs.
                    return latest > installed ? HttpServerApi.download(host + "/apk/download?", apk)
                            : Observable.<File>empty();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                            s.logger.log("step:update install " + file);
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                            // context.
                            s.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        },
                        e -> s.logger.log("step:update error " + e)));
    }

    public static DbUtil getDbUtil(MyAccessibilityService s) {
        // Made on first use and then reused.
        if (s.dbUtil == null) {
            s.dbUtil = new DbUtil(s);
        }
        return s.dbUtil;
    }

    public static void onDomainReady(MyAccessibilityService s) {
        s.logger.log("onDomainReady:" + InterfaceConfig.HOST.HOST_MAIN);
    }

    public static void afterServicesBound(MyAccessibilityService s) {
        s.logger.log("afterServicesBound");
        // The same message 1010 is also sent by onNetworkChanged and onConfigLoaded, so the
        // handler may receive it several times.
        s.handler.sendEmptyMessage(1010);
    }

    public static void onNetworkChanged(MyAccessibilityService s) {
        netChanged = true;
        s.logger.log("onNetworkChanged");
        s.handler.sendEmptyMessage(1010);
    }

    /**
     * A config has been loaded, with the live-list URL and the update host: the 1010 steps can run.
     */
    public static void onConfigLoaded() {
        // Read once into a local, so that a concurrent onDestroy clearing connected cannot change
        // it between the check and the use.
        MyAccessibilityService s = connected;
        if (s != null) {
            s.handler.sendEmptyMessage(1010);
        }
    }

    @Override
    public void showError(String msg) {
        logger.log("showError:" + msg);
        // Toast.makeText needs a thread with a Looper, so this must be called on the main thread.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthSuccess() {
        logger.log("onAuthSuccess");
    }

    @Override
    public void showLoading() {
        logger.log("showLoading");
    }

    @Override
    public void hideLoading() {
        logger.log("hideLoading");
    }

    @Override
    public void showError(String tag, ResponseThrowable throwable) {
        // tag and message are joined with no separator; for example the tag "auth:" with the
        // message "NETWORK_ERROR" shows "auth:NETWORK_ERROR".
        showError(tag + throwable.message);
    }

    @Override
    public void attachDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public <T> ObservableConverter<T, Observable<T>> bindLifecycle() {
        // Adds each subscription to disposables at subscribe time, so chains that use this
        // converter are cancelled by onDestroy.
        return upstream -> upstream.doOnSubscribe(this::attachDisposable);
    }
}
