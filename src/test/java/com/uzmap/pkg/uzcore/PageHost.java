package com.uzmap.pkg.uzcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The engine's part, as tests and the example host need it: an Activity whose window holds the page. */
public class PageHost {
    /**
     * setup() creates and resumes the Activity before the fields below use it as their context.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final RelativeLayout window = new RelativeLayout(activity);
    public final UZWebView page = new UZWebView(activity);

    public PageHost() {
        // Modules add their views to the page's parent, so the page must sit in this window.
        window.addView(page, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(window);
    }

    /** Calls jsmethod_<method> of the module, as the page's JavaScript reaches it. */
    public static void call(UZModule module, String method, UZModuleContext context) throws Exception {
        // Finds only a public method taking one UZModuleContext; exceptions it throws come wrapped
        // in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
    }

    /** Lets the main looper run for that long. */
    public static void idle(long ms) {
        // Advances the looper's clock; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A call from the page with these parameters; it keeps every answer, with "success" and any "err" added. */
    public static class Call implements UZModuleContext.Callback {
        public final List<JSONObject> answers = new ArrayList<JSONObject>();
        public final UZModuleContext context;

        public Call(String json) {
            try {
                context = new UZModuleContext(new JSONObject(json), this);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public void answer(boolean success, JSONObject ret, JSONObject err) {
            try {
                // ret is copied through its text, so it must not be null; putOpt leaves out err
                // when it is null.
                answers.add(new JSONObject(ret.toString()).put("success", success).putOpt("err", err));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public JSONObject last() {
            // Throws when no answer has come yet.
            return answers.get(answers.size() - 1);
        }
    }
}
