/*
 * Fetches the anchor's live settings with no parameters and posts the answer on the event bus as a
 * LiveSettings bean.
 */
package com.eldanex.live.sdk.api;

import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.bean.LiveSettings;

import java.util.HashMap;

/** The anchor's live settings (push address, video bitrates), posted as a LiveSettings. */
public class LiveSettingsApi extends SimpleRequest {

    /**
     * Passes an empty map, not null; subscribers must be registered before the call to receive the
     * answer.
     */
    public void requestLiveSettings() {
        get("http://api.example/cgi/live/settings", new HashMap<String, String>(), null, new LiveSettings());
    }
}
