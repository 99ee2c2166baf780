/*
 * Gson bean for the decoded domain list, holding the API hosts and the domain-list hosts as two
 * parallel lists.
 */
package com.mytv.bean.http;

import java.util.List;

/**
 * The domain list: API hosts and, at the same index, the host the domain list is fetched from.
 */
public class JDomain {

    private List<ApiBean> api;
    private List<PtjBean> ptj;

    public List<ApiBean> getApi() {
        return api;
    }

    public List<PtjBean> getPtj() {
        return ptj;
    }
}
