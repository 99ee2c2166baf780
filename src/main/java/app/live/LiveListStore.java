/*
 * Keeps the channels from the last live-list answer in one mutable list, each with the name and
 * url fields that Gson fills.
 */
package app.live;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fetched live list.
 */
public class LiveListStore {

    public final List<Channel> channels = new ArrayList<>();

    public static class Channel {
        public String name;
        public String url;
    }
}
