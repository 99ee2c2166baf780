/*
 * Holds built-in constants; JAVA_DOMAIN is the fallback domain list, in the same Base64 text form
 * that getJDomain returns.
 */
package com.mytv.util;

public class Configs {

    /**
     * The built-in domain list, Base64 of {"api":[{"name":…}],"ptj":[{"name":…}]}, used when none
     * is saved. Its hosts, api.example.com and ptj.example.com, are placeholders.
     */
    public static final String JAVA_DOMAIN = "eyJhcGkiOlt7Im5hbWUiOiJhcGkuZXhhbXBsZS5jb20ifV0sInB0aiI6W3sibmFtZSI6InB0ai5leGFtcGxlLmNvbSJ9XX0=";
}
