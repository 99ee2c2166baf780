/*
 * Gson bean for the data of the config answer: the update host under buff, and the live-list URL.
 */
package com.mytv.bean.http;

public class Config {

    private Buff buff;
    /**
     * DLService.applyConfig copies this into InterfaceConfig.livelist.
     */
    private String livelist;

    public Buff getBuff() {
        return buff;
    }

    public String getLivelist() {
        return livelist;
    }

    public static class Buff {

        /** The host that updates are fetched from. */
        private String up;

        public String getUp() {
            return up;
        }
    }
}
