/*
 * Handles the live-list answer on an OkGo callback. Gson parses the body into channels, which
 * replace the store's list, are saved through DbUtil and set
 * MyAccessibilityService.isLiveListLoaded. Errors are only logged.
 */
package app.live;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mytv.service.MyAccessibilityService;
import com.mytv.util.DbUtil;
import com.mytv.util.Logger;

import java.util.List;

/**
 * Takes the answer of the live-list POST: a JSON array of channels, kept in the store and
 * written to the database.
 */
public class LiveListCallback extends StringCallback {

    public final LiveListStore store;
    public final DbUtil util;

    public LiveListCallback(LiveListStore store, DbUtil util) {
        this.store = store;
        this.util = util;
    }

    @Override
    public void onSuccess(Response<String> response) {
        List<LiveListStore.Channel> channels = new Gson().fromJson(response.body(),
                new TypeToken<List<LiveListStore.Channel>>() {}.getType());
        // Clearing before adding makes each answer replace the list instead of appending to it, so
        // repeated loads leave no duplicates.
        store.channels.clear();
        store.channels.addAll(channels);
        util.saveLiveList(store.channels);
        MyAccessibilityService.isLiveListLoaded = true;
        // The logged count is read back from the database after the save, not taken from the
        // parsed list.
        Logger.getInstance().log("step:livelist stored " + util.countLiveList() + " rows");
    }

    @Override
    public void onError(Response<String> response) {
        Logger.getInstance().log("step:livelist error " + response.code() + " " + response.getException());
    }
}
