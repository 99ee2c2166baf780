/*
 * Gson bean for the data of the speech config answer, read through its public fields.
 */
package com.mytv.bean.http;

public class SpeechConfig {

    public String productId;
    public String apiKey;
    public String wakeupWord;
}
