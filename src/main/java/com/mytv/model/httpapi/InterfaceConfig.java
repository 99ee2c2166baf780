/*
 * Holds the mutable endpoints that the network code builds URLs from. They start empty until
 * domain selection and the config fill them. A logging shortcut and a URL check sit alongside
 * them.
 */
package com.mytv.model.httpapi;

import com.mytv.util.Logger;

public class InterfaceConfig {

    public static final String HTTP = "http://";

    /** The live-list URL, set from the config. */
    public static String livelist;

    /**
     * The hosts in use: the API host and the host of the remote domain list come from domain
     * selection, the update host from the config.
     */
    public static class HOST {
        public static String HOST_MAIN = "";
        public static String PTJ_MAIN = "";
        public static String HOST_APK = "";
    }

    public static void Sysout(String msg) {
        Logger.getInstance().log(msg);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.toLowerCase().matches("^https?://.+");
    }
}
