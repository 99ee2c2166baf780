/*
 * Chooses the API and PTJ hosts from a domain JSON, then hands off to the UI thread. It
 * initialises the JNI API and prepares an AuthManager whose view is the service. It parses the
 * saved domain JSON, falling back to Configs.JAVA_DOMAIN when none is saved or parsing fails. The
 * first listed API and PTJ names become HOST_MAIN and PTJ_MAIN. The domain index is reset to 0 and
 * the local domain applied before BindServicesTask runs.
 */
package app.service;

import android.text.TextUtils;

import app.auth.AuthManager;

import com.lzy.okgo.utils.HttpUtils;
import com.mytv.base.MyApplication;
import com.mytv.bean.http.ApiBean;
import com.mytv.bean.http.PtjBean;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.MyAccessibilityService;
import com.mytv.util.Configs;
import com.mytv.util.SharedPreferencesUtils;

import java.util.List;

/**
 * 初始化域名和接口配置的线程任务
 */
public class DomainInitTask implements Runnable {
    public final MyAccessibilityService service;

    public DomainInitTask(MyAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MyApplication.initJniApi();
        AuthManager authManager = new AuthManager();
        authManager.view = service;
        authManager.cachedDomainJson= SharedPreferencesUtils.getJavaDomain(MyApplication.instance);
        authManager.logger.log("JAVA_DOMAIN:" + authManager.cachedDomainJson);
        if (TextUtils.isEmpty(authManager.cachedDomainJson)) {
            authManager.cachedDomainJson = Configs.JAVA_DOMAIN;
        }
        try {
            authManager.localDomain = authManager.parseDomain(authManager.cachedDomainJson);
        } catch (Exception e) {
            // A saved JSON that fails to parse is overwritten with the built-in one, so the next
            // run starts from that.
            authManager.localDomain = authManager.parseDomain(Configs.JAVA_DOMAIN);
            SharedPreferencesUtils.saveJavaDomain(MyApplication.instance, Configs.JAVA_DOMAIN);
        }
        List<ApiBean> apis = authManager.localDomain.getApi();
        List<PtjBean> ptjs = authManager.localDomain.getPtj();
        // When apis is non-empty, ptjs must hold at least one entry too, or get(0) throws; an
        // empty api list keeps the current hosts.
        if (apis.size() > 0) {
            //使用第一个提供的api
            InterfaceConfig.HOST.HOST_MAIN = apis.get(0).getName().trim();
            InterfaceConfig.HOST.PTJ_MAIN = ptjs.get(0).getName().trim();
        }
        authManager.logger.log("domain:" + InterfaceConfig.HOST.HOST_MAIN + " " + InterfaceConfig.HOST.PTJ_MAIN);
        authManager.domainIndex = 0;
        authManager.useLocalDomain();

        HttpUtils.runOnUiThread(new BindServicesTask(this));
    }
}
