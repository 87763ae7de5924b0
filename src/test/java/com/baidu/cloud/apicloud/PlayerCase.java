package com.baidu.cloud.apicloud;

import android.view.View;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.PageHost;
import com.uzmap.pkg.uzcore.PageHost.Call;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player module on a page, as the engine creates it, with a 100-second video to play. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerCase {
    static final String URL = "http://localhost/video.mp4";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh page and module.
     */
    final PageHost host = new PageHost();
    final PlayMp4Module module = new PlayMp4Module(host.page);

    /**
     * Each test starts from the 100-second video with no prepare delay and from an init without
     * options. A test can register other media after this.
     */
    @Before
    public void resetInit() throws Exception {
        media(URL, 100000, 0);
        call("init", "{}");
    }

    /**
     * This returns without idling, so answers posted to the looper arrive only once the test
     * idles.
     */
    Call call(String method, String json) throws Exception {
        Call call = new Call(json);
        PageHost.call(module, method, call.context);
        return call;
    }

    Call listen(String name) throws Exception {
        return call("addEventListener", "{\"name\":\"" + name + "\"}");
    }

    /** The media player plays that source for ms, once prepared after prepareMs. */
    static void media(String url, int ms, int prepareMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, prepareMs));
    }

    /** Plays the video with these extra parameters, and lets it be prepared. */
    Call play(String extra) throws Exception {
        Call call = call("play", "{\"url\":\"" + URL + "\"" + extra + "}");
        // With a prepare delay of 0, one idle prepares the source and starts playback.
        PageHost.idle(0);
        return call;
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(String name) {
        // Views are found by resource name in the page window. This gives null once the player is
        // removed, for example after stop.
        return (T) host.window.findViewById(UZResourcesIDFinder.getResIdID(name));
    }

    BDCloudVideoView player() {
        return view("app_video_view");
    }
}
