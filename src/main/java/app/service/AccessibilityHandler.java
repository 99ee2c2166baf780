/*
 * Handler bound to the accessibility service that reacts to two message codes after normal Handler
 * dispatch. Code 65282 stops the service's automatic run. Code 1010 starts an update unless one is
 * flagged, then, unless the live list is flagged as loaded, posts an empty JSON body to the
 * live-list URL. LiveListCallback then fills a fresh LiveListStore and the service's DbUtil.
 * Neither flag is set here, so each later 1010 repeats whatever steps the flags still allow.
 */
package app.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.live.LiveListCallback;
import app.live.LiveListStore;

import com.lzy.okgo.request.PostRequest;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.MyAccessibilityService;
import com.mytv.util.DbUtil;
import com.mytv.util.EvMACUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccessibilityHandler extends Handler {
    public final MyAccessibilityService service;

    public AccessibilityHandler(MyAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // super runs first, so a Runnable posted with the message, or handleMessage, runs before
        // the cases below.
        super.dispatchMessage(msg);

        switch (msg.what) {
            case 65282:
                Log.e("AAAA", "MSG_AUTO_STOP");
                MyAccessibilityService.autoStop(service);
                break;
            case 1010: {
                InterfaceConfig.Sysout("step:start");
                if (!MyAccessibilityService.isUpdate) {
                    MyAccessibilityService.startUpdate(service);
                }
                if (!MyAccessibilityService.isLiveListLoaded) {
                    //获取livelisturl
                    LiveListStore store = new LiveListStore();
                    String urlLiveList = InterfaceConfig.livelist;
                    DbUtil util = MyAccessibilityService.getDbUtil(service);
                    InterfaceConfig.Sysout("step:livelist start " + urlLiveList);
                    // A live-list URL that is not HTTP skips the request without any report.
                    if (InterfaceConfig.isHttpUrl(urlLiveList)) {
                        String HOST = Uri.parse(urlLiveList).getHost();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");
                        PostRequest<String> postRequest = new PostRequest<String>(urlLiveList);
                        // The headers carry the device MAC, the URL's own host and the send time
                        // in epoch milliseconds.
                        postRequest.headers("mac", EvMACUtils.getMac())
                                .headers("host", HOST)
                                .headers("time", String.valueOf(System.currentTimeMillis()))
                                .upRequestBody(body)
                                .execute(
                                        new LiveListCallback(store, util));
                    }
                }
            }
            break;
        }

    }
}
