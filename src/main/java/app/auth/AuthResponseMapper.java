/*
 * Unwraps the auth response body into its data string, which is the status code that
 * AuthStatusHandler parses.
 */
package app.auth;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Function;

public class AuthResponseMapper implements Function<Response<LzyResponse<String>>, String> {

    public final AuthRequester requester;

    public AuthResponseMapper(AuthRequester requester) {
        this.requester = requester;
    }

    @Override
    public String apply(Response<LzyResponse<String>> o) throws Exception {
        requester.logger.log(new StringBuilder("apply isFromCache:")
                .append(o.isFromCache())
                .append(" isSuccessful:")
                .append(o.isSuccessful()).toString());
        LzyResponse<String> response = o.body();
        // A null data field makes the RxJava 2 map emit a NullPointerException through onError
        // instead of onNext.
        return response.data;
    }
}
