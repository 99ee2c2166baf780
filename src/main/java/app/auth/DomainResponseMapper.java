package app.auth;

import com.lzy.okgo.model.Response;
import com.mytv.base.MyApplication;
import com.mytv.bean.http.JDomain;
import com.mytv.util.SharedPreferencesUtils;

import io.reactivex.functions.Function;

/**
 * Compares the raw body with cachedDomainJson. Only a changed body is parsed into remoteDomain,
 * stored and returned; an unchanged one maps to UNCHANGED.
 */
public class DomainResponseMapper implements Function<Response<String>, JDomain> {

    /** Stands for an unchanged list, since an RxJava 2 map may not return null. */
    public static final JDomain UNCHANGED = new JDomain();

    public final AuthManager manager;

    public DomainResponseMapper(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public JDomain apply(Response<String> o) throws Exception {
        String body = o.body();
        manager.logger.log(new StringBuilder("apply isFromCache:")
                .append(o.isFromCache())
                .append(" isSuccessful:")
                .append(o.isSuccessful()).toString());

        JDomain data = manager.parseDomain(body);
        // cachedDomainJson must be non-null. Any textual difference in the Base64 body counts as a
        // change, even if the decoded list is the same.
        if (!manager.cachedDomainJson.equals(body)) {
            manager.logger.log("JDomain not same");
            // Must be set before returning, because DomainObserver restarts selectDomain, which
            // reads remoteDomain.
            manager.remoteDomain = data;
            SharedPreferencesUtils.saveJavaDomain(MyApplication.instance,body);
            return data;
        }
        manager.logger.log("JDomain is same");
        return UNCHANGED;
    }
}
