/*
 * Gson bean for one domain-list host entry, read through getName.
 */
package com.mytv.bean.http;

public class PtjBean {

    private String name;

    public String getName() {
        return name;
    }
}
