/*
 * A bound service that, when created, registers for connectivity changes and starts the config and
 * speech config requests against HOST_MAIN. Each request runs on the io scheduler, is parsed on
 * the computation scheduler and is delivered on the main thread. The subscribe, parse and result
 * steps live in separate app.service classes that receive this service. Results are shared through
 * static fields (config, speechConfig, httpDnsMap, handler), so other components can read them
 * without binding; handler is cleared on destroy.
 */
package com.mytv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.mytv.bean.http.Config;
import com.mytv.bean.http.SpeechConfig;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base.LoadView;
import app.callback.ResultCallback;
import app.service.ConfigObserver;
import app.service.ConfigParser;
import app.service.ConfigSubscribeAction;
import app.service.HttpDnsObserver;
import app.service.HttpDnsParser;
import app.service.HttpDnsSubscribeAction;
import app.service.NetworkChangeReceiver;
import app.service.ServiceHandler;
import app.service.SpeechConfigObserver;
import app.service.SpeechConfigParser;
import app.service.SpeechConfigSubscribeAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the config and the speech config from HOST_MAIN, falls back to DNS-over-HTTPS when a host
 * can't be reached, and reloads the config when the network changes.
 */
public class DLService extends Service {

    /**
     * One shared logger, which the helper classes reach through this static field.
     */
    public static Logger logger = Logger.getInstance();
    /** DNS-over-HTTPS answers: host as in HOST_MAIN to its address. */
    public static Map<String, String> httpDnsMap = new ConcurrentHashMap<>();
    /**
     * volatile because the value is written after parsing and read from other threads; it stays
     * null until a config loads, and applyConfig reads it without a check.
     */
    public static volatile Config config;
    public static volatile SpeechConfig speechConfig;
    /**
     * Static so that helpers can post to it; it is null before onCreate and after onDestroy.
     */
    public static ServiceHandler handler;

    public final Gson gson = new Gson();
    private NetworkChangeReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        logger.log("DLService onCreate");
        handler = new ServiceHandler(this);
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The startup load has no listener, shows no loading and retries over DNS-over-HTTPS if it
        // fails.
        loadConfig(null, false, true, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder: binding keeps the service alive but offers no calls.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and queued messages are dropped before handler is cleared,
        // so no pending message runs against a destroyed service.
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Requests the config and the speech config. With retry set, a failure asks DNS-over-HTTPS for
     * HOST_MAIN and loads again.
     */
    public void loadConfig(LoadView listener, boolean showLoading, boolean retry, boolean hideLoading) {
        // Both URLs use HOST_MAIN as it stands now; the two requests run independently, so one can
        // succeed while the other fails.
        String host = InterfaceConfig.HTTP + InterfaceConfig.HOST.HOST_MAIN;
        HttpServerApi.getConfig(host + "/api5/desktop/v5/config?")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new ConfigSubscribeAction(listener, showLoading))
                .observeOn(Schedulers.computation())
                .map(new ConfigParser(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigObserver(this, listener, retry, hideLoading));
        HttpServerApi.getSpeechConfig(host + "/api5/desktop/v5/speechconfig?")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new SpeechConfigSubscribeAction(this, listener, showLoading))
                .observeOn(Schedulers.computation())
                .map(new SpeechConfigParser(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SpeechConfigObserver(this, listener, retry, hideLoading));
    }

    /**
     * Asks DNS-over-HTTPS for host; the answer is recorded in httpDnsMap and handed to the
     * callback as "host:ip".
     */
    public static void requestHttpDns(ResultCallback callback, LoadView listener, boolean showLoading,
                                      boolean hideLoading, String host) {
        // Uses no service state, which is why it can be static; HttpDnsSubscribeAction receives
        // null as its service.
        HttpServerApi.getHttpDns(host)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new HttpDnsSubscribeAction(null, listener, showLoading))
                .observeOn(Schedulers.computation())
                .map(new HttpDnsParser(host))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpDnsObserver(listener, host, callback, hideLoading));
    }

    /** Copies the stored config's live-list URL. */
    public static void applyConfig() {
        // Must run only after config is set, because it reads config without checking for null.
        InterfaceConfig.livelist = config.getLivelist();
        logger.log("livelist:" + InterfaceConfig.livelist);
    }

    /**
     * These static accessors hand the app.service helpers this service's Gson and Context.
     */
    public static Gson getGson(DLService service) {
        return service.gson;
    }

    public static Context getContext(DLService service) {
        return service;
    }
}
