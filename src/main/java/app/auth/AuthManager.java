/*
 * Picks a working API host for authentication by walking domain lists, then authenticates the
 * device with a key. useLocalDomain tries local entries one at a time, and each failure re-enters
 * it through DomainRetryCallback. Once the local entries run out, it fetches the remote list, and
 * DomainObserver restarts selection at index zero through selectDomain. selectDomain skips hosts
 * already in the local list and retries through DomainSwitchCallback. Each attempt writes the
 * chosen host into the static InterfaceConfig.HOST fields, which later requests such as the auth
 * call read.
 */
package app.auth;

import android.util.Base64;

import com.google.gson.Gson;
import com.mytv.bean.http.ApiBean;
import com.mytv.bean.http.JDomain;
import com.mytv.bean.http.PtjBean;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.Logger;

import java.util.List;

import app.base.BasePresenter;
import app.contract.AuthContract;
import app.contract.AuthView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthManager extends BasePresenter<AuthView> implements AuthContract {

    public Logger logger = Logger.getInstance();
    public TimeSync taskRunner = new TimeSync();
    public AuthRequester requester = new AuthRequester();
    /**
     * Shared cursor for both walks; it only grows, except that DomainObserver resets it to zero
     * before the remote walk.
     */
    public int domainIndex;

    /**
     * Must be set before useLocalDomain or selectDomain. Its ptj list is read at the same index as
     * its api list, so it needs at least as many entries.
     */
    public JDomain localDomain;
    /**
     * Raw body that DomainResponseMapper compares with each fetched domain list; a differing body
     * replaces remoteDomain, so this must be non-null when the mapper runs.
     */
    public String cachedDomainJson;
    public JDomain remoteDomain;

    /**
     * Base64-decodes the text without line wrapping, then maps the resulting JSON onto JDomain
     * with Gson.
     */
    public final JDomain parseDomain(String encryptedDomain) {
        String decodeDomain = new String(Base64.decode(encryptedDomain.getBytes(), Base64.NO_WRAP));
        Gson gson = new Gson();
        return gson.fromJson(decodeDomain, JDomain.class);
    }

    public final void useLocalDomain() {
        List<ApiBean> localApis = localDomain.getApi();
        List<PtjBean> localPtjs = localDomain.getPtj();
        int count = localApis.size();
        logger.log(new StringBuilder().append(domainIndex).append("/").append(count).toString());
        // With two local entries, the calls at index 0 and 1 each try a host; the third call finds
        // 2 == count and fetches the remote list instead.
        if (domainIndex < count){
            InterfaceConfig.HOST.HOST_MAIN = localApis.get(domainIndex).getName().trim();
            InterfaceConfig.HOST.PTJ_MAIN = localPtjs.get(domainIndex).getName().trim();
            logger.log(new StringBuilder().append(domainIndex).append("/").append(count).append(" domain:").append(InterfaceConfig.HOST.HOST_MAIN).append(" ").append(InterfaceConfig.HOST.PTJ_MAIN).toString());
            taskRunner.fetchTimeFresh(new DomainRetryCallback(this), view, false, false, true);
            // Advanced after the request is issued, so a failure that re-enters useLocalDomain
            // reads the next entry.
            ++domainIndex;
        }else{
            HttpServerApi.getJDomain().subscribeOn(Schedulers.io())
                    .doOnSubscribe(new DomainSubscribeAction(this, view, false))
                    .observeOn(Schedulers.computation())
                    .map(new DomainResponseMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DomainObserver(this, view, false));
        }
    }

    /**
     * Sends the auth request against the current host with loading shown; AuthStatusHandler turns
     * the returned code into view calls.
     */
    public static void authenticate(AuthManager authManager, String key) {
        authManager.requester.requestAuth(new AuthStatusHandler(authManager), authManager.view, true, key, true);
    }

    public final void selectDomain() {
        List<ApiBean> remoteApis = remoteDomain.getApi();
        List<PtjBean> remotePtjs = remoteDomain.getPtj();
        int count = remoteApis.size();
        logger.log(new StringBuilder().append(domainIndex).append("/").append(count).toString());

        // skip remote domains that are already in the local list
        List<ApiBean> localApis = localDomain.getApi();
        int size = localApis.size();
        boolean found = false;
        for (int i = 0; i < size; i++) {
            // Example: with remote [a, b] and local [a], index 0 matches, so the index moves to 1
            // and the method recurses; b has no match and becomes the host.
            if (domainIndex < count && remoteApis.get(domainIndex).getName().trim().equals(localApis.get(i).getName().trim())) {
                logger.log("found:" + i);
                found = true;
                break;
            }
        }
        if (domainIndex < count) {
            if (found) {
                ++domainIndex;
                selectDomain();
                return;
            }
            InterfaceConfig.HOST.HOST_MAIN = remoteApis.get(domainIndex).getName().trim();
            InterfaceConfig.HOST.PTJ_MAIN = remotePtjs.get(domainIndex).getName().trim();
            logger.log(new StringBuilder().append(domainIndex).append("/").append(count).append(" domain:").append(InterfaceConfig.HOST.HOST_MAIN).append(" ").append(InterfaceConfig.HOST.PTJ_MAIN).toString());
            taskRunner.fetchTimeFresh(new DomainSwitchCallback(this), view, false, false, true);
            ++domainIndex;
        } else {
            // Every remote entry has been used or skipped, so a last plain fetchTime runs on
            // whatever host is set, and DomainNextCallback ends the walk.
            taskRunner.fetchTime(new DomainNextCallback(this), view, false, false, true);
        }
    }

    public final void setLoading(boolean loading) {

    }

    /**
     * Static entry point that DomainObserver calls after it resets domainIndex.
     */
    public static void restartDomainSelection(AuthManager manager) {
        manager.selectDomain();
    }
}
