/*
 * Builds a cold RxJava Observable for each API call. Nothing is sent until something subscribes,
 * and each subscription runs one blocking OkHttp call on the subscribing thread. All requests
 * share one client, whose DNS step first looks in DLService.httpDnsMap, so hosts already resolved
 * over HTTPS skip the system resolver. Bodies are wrapped in OkGo's Response, either parsed with
 * Gson into LzyResponse envelopes or kept as plain strings.
 */
package com.mytv.model.httpapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.mytv.bean.http.Config;
import com.mytv.bean.http.SpeechConfig;
import com.mytv.service.DLService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSink;
import okio.Okio;

/**
 * The API requests, on OkHttp. Each answer is read whole and parsed; an HTTP status that is not a
 * success ends the stream with HttpException.
 */
public class HttpServerApi {

    /** The DNS-over-HTTPS JSON service; the host name is appended. */
    public static String httpDnsUrl = "https://dns.google/resolve?type=A&name=";

    /**
     * One Gson and one client are shared by all calls, so the client's connection pool is reused
     * across requests.
     */
    private static final Gson GSON = new Gson();

    /** Resolves a host through DLService.httpDnsMap when it holds an answer for it. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().dns(hostname -> {
        for (Map.Entry<String, String> entry : DLService.httpDnsMap.entrySet()) {
            // Map keys may carry spaces and a port, so each is trimmed and cut at the first colon
            // before comparing; for example the key " api.host:8080" matches the hostname
            // "api.host".
            if (hostname.equals(entry.getKey().trim().split(":")[0])) {
                // The stored value is trimmed and resolved as given; getAllByName returns a
                // literal address without doing a lookup.
                return Arrays.asList(InetAddress.getAllByName(entry.getValue().trim()));
            }
        }
        // Hosts that are not in the map fall back to the system resolver.
        return Dns.SYSTEM.lookup(hostname);
    }).build();

    private static okhttp3.Response execute(String url) throws IOException {
        okhttp3.Response raw = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        // On a status outside 2xx the response is closed, releasing its connection, and then the
        // error is thrown; fromCallable delivers it as onError, and ExceptionHandle maps it to
        // HTTP_ERROR.
        if (!raw.isSuccessful()) {
            raw.close();
            throw new HttpException(raw.code());
        }
        return raw;
    }

    private static <T> Observable<Response<T>> get(final String url, final Type type) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response once the body has been read, whether or not
            // parsing succeeds.
            try (okhttp3.Response raw = execute(url)) {
                String text = raw.body().string();
                @SuppressWarnings("unchecked")
                T body = type == String.class ? (T) text : GSON.fromJson(text, type);
                return new Response<>(body, raw, null);
            }
        });
    }

    private static Type lzy(Type data) {
        // Builds the runtime type LzyResponse<data> so that Gson fills data with the right class
        // despite erasure; for example, lzy(Config.class) gives LzyResponse<Config>.
        return TypeToken.getParameterized(LzyResponse.class, data).getType();
    }

    /** The getutc request: data is the server's UTC time in ms. */
    public static Observable<Response<LzyResponse<String>>> getToken(String url) {
        return get(url, lzy(String.class));
    }

    public static Observable<Response<LzyResponse<String>>> getTokenDomain(String url) {
        // Sends the same request as getToken.
        return getToken(url);
    }

    /** The licence check for the key that getutc gave; data is the auth code. */
    public static Observable<Response<LzyResponse<String>>> getStbAuth(String url, String key) {
        return get(url + "key=" + key, lzy(String.class));
    }

    /** The remote domain list, the raw Base64 body, asked of the PTJ_MAIN host. */
    public static Observable<Response<String>> getJDomain() {
        // With PTJ_MAIN still empty the URL has no host, so domain selection has to set it before
        // this is called.
        return get(InterfaceConfig.HTTP + InterfaceConfig.HOST.PTJ_MAIN + "/api5/desktop/v5/domain?", String.class);
    }

    public static Observable<Response<LzyResponse<Config>>> getConfig(String url) {
        return get(url, lzy(Config.class));
    }

    public static Observable<Response<LzyResponse<SpeechConfig>>> getSpeechConfig(String url) {
        return get(url, lzy(SpeechConfig.class));
    }

    /** Asks httpDnsUrl for the address of host, without its port; the body is the JSON answer. */
    public static Observable<Response<String>> getHttpDns(String host) {
        // For example, the host " api.host:8080" asks for name=api.host.
        return get(httpDnsUrl + host.trim().split(":")[0], String.class);
    }

    /** The latest version code of the app. */
    public static Observable<Response<LzyResponse<String>>> getApkVersion(String url) {
        return get(url, lzy(String.class));
    }

    public static Observable<File> download(final String url, final File file) {
        // Nothing happens until something subscribes; a status outside 2xx throws before the file
        // is opened, so an earlier file stays untouched.
        return Observable.fromCallable(() -> {
            try (okhttp3.Response raw = execute(url)) {
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    // Streams the body straight into the file, replacing whatever it held before.
                    sink.writeAll(raw.body().source());
                }
                return file;
            }
        });
    }
}
