/*
 * Exercises the player module's script-facing methods one call at a time on top of PlayerCase,
 * which registers a 100-second source and calls init before each test. Answers are captured as
 * Call objects, and listen registers an event listener whose Call collects each firing of that
 * event. Playback runs on Robolectric's media player, so preparation, position and completion move
 * only when the test idles the main looper. The display turns only when a test sets the qualifiers
 * itself.
 */
package com.baidu.cloud.apicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.PageHost;
import com.uzmap.pkg.uzcore.PageHost.Call;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlayMp4ModuleTest extends PlayerCase {

    /**
     * A refused call answers with success and status both false and puts its message under
     * err.msg; only the last answer is checked.
     */
    private static void assertRefused(Call call, String msg) throws Exception {
        JSONObject answer = call.last();
        assertFalse(answer.getBoolean("success"));
        assertFalse(answer.getBoolean("status"));
        assertEquals(msg, answer.getJSONObject("err").getString("msg"));
    }

    @Test
    public void everyCallBeforePlayAsksForPlayFirst() throws Exception {
        // init alone is not enough: each of these calls is refused until play has created the
        // player. isFullScreen and addEventListener are not in this list.
        for (String method : new String[] {"playUrl", "pause", "start", "seekTo", "getDuration", "getCurrentPosition",
                "full", "unfull", "setVolume", "showPlayer", "hidePlayer", "stop"}) {
            assertRefused(call(method, "{\"url\":\"" + URL + "\"}"), "请先调用播放接口");
        }
    }

    @Test
    public void playShowsThePlayerAtRectAndPlaysOncePrepared() throws Exception {
        Call played = listen("play");
        // With a rect, the player's root view is added to the host window at those margins and
        // that size.
        Call answer = call("play", "{\"url\":\"" + URL + "\",\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":200}}");

        assertTrue(answer.last().getBoolean("status"));
        View root = (View) player().getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
        assertEquals(host.window, root.getParent());
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        // Preparation runs as posted work even with a zero preparation delay, so nothing plays and
        // no play event fires until the looper idles.
        assertFalse(player().isPlaying());
        assertEquals(0, played.answers.size());

        PageHost.idle(0);
        assertTrue(player().isPlaying());
        assertEquals(1, played.answers.size());
        // The duration comes from the registered 100000 ms source.
        assertEquals(100000, call("getDuration", "{}").last().getInt("duration"));
    }

    @Test
    public void bufferingShowsLoadingAndFillsTheSeekBar() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100000, 0);
        // The underrun starts one second in and lasts half a second; the buffering update arrives
        // at two seconds.
        info.scheduleBufferUnderrunAtOffset(1000, 500);
        // The player's own event handler hands a buffering update to this field.
        info.scheduleEventAtOffset(2000, (mp, shadow) -> ReflectionHelpers
                .<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener").onBufferingUpdate(mp, 42));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        play("");

        // At 1100 ms the underrun is under way, so the loading view shows. At 2600 ms it is over,
        // and the 42 percent update has reached the seek bar's secondary progress.
        PageHost.idle(1100);
        assertEquals(View.VISIBLE, view("app_video_loading").getVisibility());
        PageHost.idle(1500);
        assertEquals(View.GONE, view("app_video_loading").getVisibility());
        assertEquals(42, ((SeekBar) view("app_video_seekBar")).getSecondaryProgress());
    }

    @Test
    public void playResumesAtProcess() throws Exception {
        // process sets the start position: 30000 ms plus one second of playback gives 31000.
        play(",\"process\":30000");
        PageHost.idle(1000);

        assertEquals(31000, call("getCurrentPosition", "{}").last().getInt("currentPosition"));
        assertTrue(player().isPlaying());
    }

    @Test
    public void playRefusesMissingAndUnsupportedSources() throws Exception {
        assertRefused(call("play", "{\"url\":\"\"}"), "播放地址不能为空");
        assertRefused(call("play", "{\"url\":\"fs://none.mp4\"}"), "播放文件不存在");
        assertRefused(call("play", "{\"url\":\"widget://none.mp4\"}"), "播放文件不存在");
        assertRefused(call("play", "{\"url\":\"rtsp://localhost/live\"}"), "该地址类型不支持");
        // The window holds only the page, as before any play.
        assertEquals(1, host.window.getChildCount());
    }

    @Test
    public void playUrlSwitchesTheSourceInThePlayer() throws Exception {
        play("");
        String other = "http://localhost/other.mp4";
        // The second source is 40 seconds long, so the duration shows which source is loaded.
        media(other, 40000, 0);

        // playUrl gives the existing player a new source, start position and title.
        Call answer = call("playUrl", "{\"url\":\"" + other + "\",\"title\":\"Other\",\"process\":5000}");
        PageHost.idle(0);

        assertTrue(answer.last().getBoolean("status"));
        assertEquals(40000, player().getDuration());
        assertEquals(5000, player().getCurrentPosition());
        assertEquals("Other", ((TextView) view("app_video_filename")).getText().toString());
    }

    @Test
    public void pauseAndStartFireTheirEvents() throws Exception {
        Call paused = listen("pause");
        Call played = listen("play");
        play("");

        assertTrue(call("pause", "{}").last().getBoolean("status"));
        assertFalse(player().isPlaying());
        assertEquals(1, paused.answers.size());

        assertTrue(call("start", "{}").last().getBoolean("status"));
        assertTrue(player().isPlaying());
        // There are two play events: one from play and one from start.
        assertEquals(2, played.answers.size());
    }

    @Test
    public void seekToStartsOverBeyondTheDurationAndBelowZero() throws Exception {
        play("");
        // 40000 lies inside the 100000 ms duration, so the seek lands there.
        call("seekTo", "{\"process\":40000}");
        PageHost.idle(0);
        assertEquals(40000, call("getCurrentPosition", "{}").last().getInt("currentPosition"));

        // 100001 is past the duration, so the player goes back to 0 instead; -5, below zero, does
        // the same.
        call("seekTo", "{\"process\":100001}");
        PageHost.idle(0);
        assertEquals(0, player().getCurrentPosition());

        call("seekTo", "{\"process\":40000}");
        // This seek replaces the one before it before the looper runs either of them.
        call("seekTo", "{\"process\":-5}");
        PageHost.idle(0);
        assertEquals(0, player().getCurrentPosition());
    }

    @Test
    public void fullAndUnfullInLandscapeMode() throws Exception {
        Call full = listen("full");
        Call unfull = listen("unfull");
        play("");

        assertTrue(call("full", "{}").last().getBoolean("status"));
        // Landscape fullscreen asks the activity for landscape and lets the root view's width wrap
        // its content.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ((View) player().getParent()).getLayoutParams().width);
        assertEquals(1, full.answers.size());
        // Robolectric does not turn the display by itself, so the test sets the landscape
        // qualifier, which isFullScreen then reads.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(call("isFullScreen", "{}").last().getBoolean("status"));
        // A second full while fullscreen is refused.
        assertRefused(call("full", "{}"), "已经是全屏");

        assertTrue(call("unfull", "{}").last().getBoolean("status"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(1, unfull.answers.size());
        // The test turns the display back by hand, as a device would after unfull asked for
        // portrait.
        RuntimeEnvironment.setQualifiers("+port");
        assertFalse(call("isFullScreen", "{}").last().getBoolean("status"));
        assertRefused(call("unfull", "{}"), "已经是竖屏");
    }

    @Test
    public void fullAndUnfullInPortraitMode() throws Exception {
        Call full = listen("full");
        Call unfull = listen("unfull");
        // PORTRAIT mode keeps the display upright: fullscreen only lets the height wrap, and
        // unfull brings back the rect's height of 180.
        play(",\"fullscreenMode\":\"PORTRAIT\",\"rect\":{\"x\":0,\"y\":50,\"w\":320,\"h\":180}");

        assertTrue(call("full", "{}").last().getBoolean("status"));
        View root = (View) player().getParent();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, root.getLayoutParams().height);
        assertEquals(1, full.answers.size());
        // Portrait fullscreen keeps the display upright, and isFullScreen reports the display.
        assertFalse(call("isFullScreen", "{}").last().getBoolean("status"));
        // full is still refused, so this refusal does not follow the display that isFullScreen
        // reports.
        assertRefused(call("full", "{}"), "已经是全屏");

        assertTrue(call("unfull", "{}").last().getBoolean("status"));
        assertEquals(180, root.getLayoutParams().height);
        assertEquals(1, unfull.answers.size());
        assertRefused(call("unfull", "{}"), "已经是竖屏");
    }

    @Test
    public void setVolumeMapsPercentOntoTheStreamSteps() throws Exception {
        play("");
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // The stream's maximum comes from Robolectric's audio service, so each expected volume is
        // derived from it: with 15 steps, 50 percent gives 15 * 50 / 100 = 7.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        assertTrue(call("setVolume", "{\"volume\":50}").last().getBoolean("status"));
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Values outside 0 to 100 are clamped: 150 gives the maximum and -3 gives 0.
        call("setVolume", "{\"volume\":150}");
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        call("setVolume", "{\"volume\":-3}");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void hideAndShowPlayer() throws Exception {
        play("");
        View root = (View) player().getParent();

        assertTrue(call("hidePlayer", "{}").last().getBoolean("status"));
        // Hiding and showing act on the player's root view, not only on the video view.
        assertEquals(View.GONE, root.getVisibility());
        assertTrue(call("showPlayer", "{}").last().getBoolean("status"));
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void stopRemovesThePlayer() throws Exception {
        play("");

        assertTrue(call("stop", "{}").last().getBoolean("status"));
        // stop takes the whole player out of the window, and the module is back in its state
        // before play.
        assertNull(player());
        assertEquals(1, host.window.getChildCount());
        assertRefused(call("pause", "{}"), "请先调用播放接口");
    }

    @Test
    public void addEventListenerKeepsTheLatestListenerOfAName() throws Exception {
        Call first = listen("pause");
        // A second listener under the same name replaces the first, which then receives nothing.
        Call second = listen("pause");
        play("");

        call("pause", "{}");
        assertEquals(0, first.answers.size());
        assertEquals(1, second.answers.size());
    }
}
