/*
 * Unwraps a token response on the computation scheduler, recording the server time and caching the
 * token before it reaches the observer.
 */
package app.auth;

import android.text.TextUtils;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Function;

public class TokenFetchMapper implements Function<Response<LzyResponse<String>>, String> {

    public final TimeSync manager;

    public TokenFetchMapper(TimeSync manager) {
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
        // Stored from msg on every response, even when the token is empty.
        TimeSync.serverTime = response.msg;

        if (!TextUtils.isEmpty(token)) {
            // Cached under "Token " with the value 90000 only for a non-empty token, and then
            // applied together with the server time.
            TimeSync.getCache().putOfCacheTime("Token ", token, 90000L);
            TimeSync.applyServerTime(manager, token);
        }
        // An empty token is returned and later dropped by the observer; a null one makes the map
        // emit an error.
        return token;
    }
}
