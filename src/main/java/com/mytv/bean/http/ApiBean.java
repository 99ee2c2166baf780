/*
 * Gson bean for one API host entry of the domain list, read through getName.
 */
package com.mytv.bean.http;

public class ApiBean {

    private String name;

    public String getName() {
        return name;
    }
}
