/*
 * Map step for the config request. It takes the LzyResponse body's data and, when that data has a
 * buff section, makes it the current DLService.config, applies it, and uses a non-empty up value
 * as the new HOST_APK.
 */
package app.service;

import android.text.TextUtils;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.mytv.bean.http.Config;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.DLService;

import io.reactivex.functions.Function;

/**
 * 解析Config对象
 */
public class ConfigParser implements Function<Response,Object>{

    public ConfigParser(DLService service) {

    }


    @Override
    public Object apply(Response  response) throws Exception {
        DLService.logger.log("apply isFromCache:"+response.isFromCache()+" isSuccessful:"+response.isSuccessful());
        LzyResponse<Config> res = (LzyResponse<Config>)response.body();
        Config conf = res.data;
        if (conf!=null && conf.getBuff()!=null) {
            DLService.config=conf;
            DLService.applyConfig();
            // A failure while reading the up value leaves HOST_APK as it was; the config itself
            // has already been applied.
            try {
                String apiUp = DLService.config.getBuff().getUp();
                if (!TextUtils.isEmpty(apiUp)) {
                    InterfaceConfig.HOST.HOST_APK = apiUp;
                }
            }catch (Exception e){}
        }
        return conf;
    }
}
