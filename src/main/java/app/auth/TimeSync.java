/*
 * Fetches the server time over RxJava and can move the device clock forward to match it. Both
 * fetch methods build the same getutc URL from InterfaceConfig's HTTP prefix and HOST_MAIN, and
 * can bind the Observable to the LoadView lifecycle. They subscribe on io, map on computation and
 * deliver to an observer on the main thread. fetchTime first checks the shared static cache under
 * the "Token " key; on a hit it calls the callback at once and sends no request. Only
 * setSystemTime changes the clock.
 */
package app.auth;

import android.os.SystemClock;
import android.text.TextUtils;

import app.callback.ResultCallback;
import app.base.LoadView;

import com.mytv.base.MyMemCache;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 系统时间同步
 */
public class TimeSync {

    public static MyMemCache<String,String> getCache() {
        return cache;
    }

    /**
     * Static, so every TimeSync instance and every caller of getCache share one cache.
     */
    public static MyMemCache<String,String> cache=new MyMemCache<>();
    public static String serverTime;

    public Logger log=Logger.getInstance();


    public void fetchTimeFresh(final ResultCallback callback,
                               final LoadView listener, final boolean closeOnDone,
                               final boolean openLoading, final boolean autoDomain){
        String url=InterfaceConfig.HTTP+InterfaceConfig.HOST.HOST_MAIN+"/api5/desktop/v5/getutc?";
        Observable obs= HttpServerApi.getTokenDomain(url);
        // When openLoading is true, listener must not be null, since bindLifecycle is called on
        // it.
        if (openLoading){
            obs= (Observable) obs.as(listener.bindLifecycle());
        }
        // The request runs on Schedulers.io() and the mapping on Schedulers.computation(). The
        // observer is moved to the main thread so it can touch views.
        obs
                .subscribeOn(Schedulers.io()).doOnSubscribe(new FreshTokenSubscribeAction(this,listener,closeOnDone))
                .observeOn(Schedulers.computation())
                .map(new FreshTokenFetchMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DLTokenObserver(this,listener,callback,autoDomain,closeOnDone,openLoading));
    }

    public void fetchTime(ResultCallback callback,
                          final LoadView listener, final boolean closeOnDone,
                          final boolean openLoading, final boolean autoDomain){

        String cached=getCache().getOfCacheTime("Token ");
        // A cached value skips the network entirely: the callback, if any, gets it on the calling
        // thread and no loading view is involved.
        if (!TextUtils.isEmpty(cached)){
            log.log("isFromCached:"+cached);
            if (callback!=null){
                callback.onSuccess(cached);
            }
        }else {
            String url=InterfaceConfig.HTTP+InterfaceConfig.HOST.HOST_MAIN+"/api5/desktop/v5/getutc?";
            Observable obs= HttpServerApi.getToken(url);
            if (openLoading){
                obs= (Observable) obs.as(listener.bindLifecycle());
            }
            obs
                    .subscribeOn(Schedulers.io()).doOnSubscribe(new TokenFetchSubscribeAction(this,listener,closeOnDone))
                    .observeOn(Schedulers.computation())
                    .map(new TokenFetchMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TokenRefreshObserver(this,listener,callback,autoDomain,closeOnDone,openLoading));
        }
    }

    public final void setSystemTime(String time){
        try {
            // time must be epoch milliseconds as a decimal string; a null or non-numeric value
            // throws, and the catch below leaves the clock untouched.
            long stsp=Long.valueOf(time);
            long now= System.currentTimeMillis();
            long dif=stsp-now;
            log.log("dif:"+dif);
            // Only moves the clock forward by more than one day (86,400,000 ms). For example, now
            // 1,000 and server 86,401,001 gives dif 86,400,001 and sets the clock; a server time
            // behind the device is ignored.
            if (dif>24*60*60*1000) {
                log.log("update SystemClock");
                SystemClock.setCurrentTimeMillis(stsp);
            }
        }catch (Exception e){}
    }

    /**
     * Static entry point for callers that hold a TimeSync, same as calling setSystemTime on it.
     */
    public static void applyServerTime(TimeSync sync, String time) {
       sync.setSystemTime(time);
    }

    public static Logger logOf(TimeSync sync) {
        return sync.log;
    }

}
