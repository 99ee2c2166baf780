/*
 * Map step for the speech-config request. It replaces DLService.speechConfig, and saves it
 * AES-encrypted to SharedPreferences, only when its Gson JSON differs from the current config's.
 */
package app.service;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.mytv.bean.http.SpeechConfig;
import com.mytv.service.DLService;
import com.mytv.util.SharedPreferencesUtils;

import app.crypto.AesCrypto;

import io.reactivex.functions.Function;

/**
 * 解析SpeechConfig对象
 */
public class SpeechConfigParser implements Function<Response,Object>{

    public final DLService service;

    public SpeechConfigParser(DLService service) {
        this.service = service;
    }


    @Override
    public Object apply(Response  response) throws Exception {
        DLService.logger.log("apply isFromCache:"+response.isFromCache()+" isSuccessful:"+response.isSuccessful());
        LzyResponse<SpeechConfig> res = (LzyResponse<SpeechConfig>)response.body();
        SpeechConfig conf = res.data;
        if (conf!=null) {
            // Gson writes a null current config as "null", so the first non-null response always
            // counts as changed.
            String oldJson=DLService.getGson(service).toJson(DLService.speechConfig);
            String newJson=DLService.getGson(service).toJson(conf);
            boolean isSame=oldJson.equals(newJson);
            DLService.logger.log("isSame:"+isSame);
            DLService.logger.log("json:" + newJson);
            // An identical config skips both the field update and the write; a repeat response
            // with the same fields leaves the stored preferences untouched.
            if (!isSame){
                DLService.speechConfig =conf;
                SharedPreferencesUtils.saveSpeechConfig(DLService.getContext(service), AesCrypto.encryptBytes(newJson,
                        "REPLACE_ME_KEY16"));
            }
        }
        return conf;
    }
}
