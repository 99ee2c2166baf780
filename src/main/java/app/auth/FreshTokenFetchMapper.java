/*
 * Maps a token answer to its data string inside an RxJava chain. After logging where the answer
 * came from, it records the envelope's msg as server time on TimeSync. A non-empty token is then
 * cached and handed to TimeSync.applyServerTime together with the shared TimeSync instance.
 */
package app.auth;

import android.text.TextUtils;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Function;

/**
 * Same mapping as TokenFetchMapper. It copies response.msg into TimeSync.serverTime whether or not
 * a token arrived.
 */
public class FreshTokenFetchMapper implements Function<Response<LzyResponse<String>>, String> {

    public final TimeSync manager;

    public FreshTokenFetchMapper(TimeSync manager) {
        this.manager = manager;
    }

    @Override
    public String apply(Response<LzyResponse<String>> o) throws Exception {
        TimeSync.logOf(manager).log(new StringBuilder("apply isFromCache:")
                .append(o.isFromCache())
                .append(" isSuccessful:")
                .append(o.isSuccessful()).toString());
        LzyResponse<String> response = o.body();

        String token = response.data;
        TimeSync.serverTime = response.msg;

        if (!TextUtils.isEmpty(token)) {
            // The key "Token " has a trailing space, shared with TokenFetchMapper. Server time is
            // applied only for a non-empty token.
            TimeSync.getCache().putOfCacheTime("Token ", token, 90000L);
            TimeSync.applyServerTime(manager, token);
        }
        // Returns data unchanged, so a null or empty token still goes downstream, just without
        // being cached or applied.
        return token;
    }
}
