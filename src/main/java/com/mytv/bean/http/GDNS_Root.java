/*
 * Gson bean for a DNS-over-HTTPS JSON answer: a status code and the answer records. answer stays
 * null when the JSON has no Answer field.
 */
package com.mytv.bean.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A DNS-over-HTTPS JSON answer.
 */
public class GDNS_Root {

    @SerializedName("Status")
    private int status;
    @SerializedName("Answer")
    private List<Answer> answer;

    public int getStatus() {
        return status;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    public static class Answer {

        /**
         * For an A record this is the address as dotted text.
         */
        private String data;

        public String getData() {
            return data;
        }
    }
}
