// Stand-in for the APICloud engine's call context: the parameters a page's JavaScript passed to
// module.method({...}, callback), and the way back to that callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    /** What the engine does with an answer: the page's callback gets it. */
    public interface Callback {
        void answer(boolean success, JSONObject ret, JSONObject err);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public void success(JSONObject ret, boolean delete) {
        callback.answer(true, ret, null);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.answer(false, ret, err);
    }
}
