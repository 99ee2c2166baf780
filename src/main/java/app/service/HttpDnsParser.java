/*
 * Map step for an HTTP-DNS request. It parses the string body into a GDNS_Root with Gson. When
 * status is 0 and both data and host are non-empty, it stores the first answer's data in
 * DLService.httpDnsMap under the untrimmed host; the config observers check that map before
 * retrying. Parse failures are swallowed, so the downstream observer decides how the result is
 * reported.
 */
package app.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.mytv.bean.http.GDNS_Root;
import com.mytv.service.DLService;

import io.reactivex.functions.Function;

public class HttpDnsParser implements Function<Response,Object> {
    public final String host;

    public HttpDnsParser(String host) {
        this.host = host;
    }

    @Override
    public Object apply(Response response) throws Exception {
        DLService.logger.log("apply isFromCache:" + response.isFromCache() + " isSuccessful:" + response.isSuccessful());
        String json = (String) response.body();
        DLService.logger.log("json:" + json);
        GDNS_Root root = null;
        try {
            root = new Gson().fromJson(json, GDNS_Root.class);
            String data = root.getAnswer().get(0).getData();
            if (root.getStatus() == 0 && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(host)) {
                String hostDns = host.trim() + ":" + data.trim();
                DLService.logger.log("setHttpDns:" + hostDns);
                DLService.httpDnsMap.put(host, data);
            }
        } catch (Exception e) {
        }
        return root;
    }


}
