/*
 * Drives the player's on-screen controls as a user would, with clicks, taps, swipes and seek-bar
 * drags on views that PlayerCase looks up by resource name. Each test then checks the playback
 * state, the views' visibility and the events that listen collects. SMALL places the player at 320
 * by 180 in the top-left corner, so touch coordinates are fractions of that view: x 160 is half
 * the width and y 90 is half the height. Time moves only when the test idles the main looper, so
 * the waits let the work that a click or touch posted run before the checks.
 */
package com.baidu.cloud.apicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.PageHost;
import com.uzmap.pkg.uzcore.PageHost.Call;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayerControlsTest extends PlayerCase {
    /**
     * A small player anchored at the origin, so touch coordinates need no offset.
     */
    private static final String SMALL = ",\"rect\":{\"x\":0,\"y\":0,\"w\":320,\"h\":180}";
    /**
     * Adds isSmallOpenGesture, which the double-tap and swipe tests set so that gestures are
     * handled on the small player.
     */
    private static final String GESTURES = SMALL + ",\"isSmallOpenGesture\":true";

    private void click(String name) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // button has one.
        assertTrue(view(name).performClick());
    }

    private static void touch(View target, int action, float x, float y, long downTime, long eventTime) {
        // obtain takes the event from a pool, so it is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(long downTime) {
        View area = view("app_video_touch_area");
        // A tap in the middle of the small player, held 10 ms; the caller picks downTime so that
        // two taps can fall close enough together to form a double tap.
        touch(area, MotionEvent.ACTION_DOWN, 100, 90, downTime, downTime);
        touch(area, MotionEvent.ACTION_UP, 100, 90, downTime, downTime + 10);
    }

    private void swipe(float x1, float y1, float x2, float y2) {
        View area = view("app_video_touch_area");
        long t = SystemClock.uptimeMillis();
        touch(area, MotionEvent.ACTION_DOWN, x1, y1, t, t);
        // Both moves and the release share one down time, at 50, 400 and 800 ms after it, so the
        // handlers see an intermediate step before the end point. The idle then runs whatever the
        // release posted.
        touch(area, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, t, t + 50);
        touch(area, MotionEvent.ACTION_MOVE, x2, y2, t, t + 400);
        touch(area, MotionEvent.ACTION_UP, x2, y2, t, t + 800);
        PageHost.idle(0);
    }

    private int controls() {
        // The bottom box's visibility stands for whether the controls are showing.
        return view("app_video_bottom_box").getVisibility();
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        Call paused = listen("pause");
        Call played = listen("play");
        play(SMALL);

        click("app_video_play");
        assertFalse(player().isPlaying());
        // The play button pauses and fires pause; clicked again it resumes and fires play, whose
        // first event came from play itself.
        assertEquals(1, paused.answers.size());
        click("app_video_play");
        assertTrue(player().isPlaying());
        assertEquals(2, played.answers.size());
    }

    @Test
    public void playButtonWhileLoadingPlaysOncePrepared() throws Exception {
        Call played = listen("play");
        // One second of preparation keeps the player loading when the button is clicked.
        media(URL, 100000, 1000);
        play(SMALL);

        click("app_video_play");
        // The play event fires at the click, but playback waits until the source is prepared,
        // which the 1100 ms idle covers.
        assertEquals(1, played.answers.size());
        PageHost.idle(1100);
        assertTrue(player().isPlaying());
    }

    @Test
    public void completionShowsTheControlsAndPlayStartsOver() throws Exception {
        Call ended = listen("playEnd");
        media(URL, 3000, 0);
        play(SMALL);

        // The 3-second source completes within 3100 ms, which fires playEnd once and brings up the
        // controls.
        PageHost.idle(3100);
        assertEquals(1, ended.answers.size());
        assertEquals(View.VISIBLE, controls());
        // Without isReplayView the replay overlay stays hidden, and the play button starts the
        // video again from near its beginning.
        assertEquals(View.GONE, view("app_video_replay").getVisibility());
        click("app_video_play");
        PageHost.idle(0);
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() < 1000);
    }

    @Test
    public void completionShowsTheReplayOverlayWhoseIconResumes() throws Exception {
        Call ended = listen("playEnd");
        media(URL, 3000, 0);
        play(SMALL + ",\"isReplayView\":true");

        PageHost.idle(3100);
        assertEquals(1, ended.answers.size());
        // With isReplayView the overlay shows at completion, and its icon resumes playback.
        assertEquals(View.VISIBLE, view("app_video_replay").getVisibility());
        click("app_video_replay_icon");
        assertTrue(player().isPlaying());
    }

    @Test
    public void playerErrorFiresPlayEnd() throws Exception {
        Call ended = listen("playEnd");
        // No media is registered for this source; the test expects the failure to fire playEnd
        // once and nothing to play.
        call("play", "{\"url\":\"http://localhost/unknown.mp4\"}");
        PageHost.idle(0);

        assertEquals(1, ended.answers.size());
        assertFalse(player().isPlaying());
    }

    @Test
    public void fullscreenButtonEntersAndLeavesLandscape() throws Exception {
        Call full = listen("full");
        Call unfull = listen("unfull");
        play(SMALL);
        View root = (View) player().getParent();

        click("app_video_fullscreen");
        PageHost.idle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, root.getLayoutParams().width);
        assertEquals(1, full.answers.size());

        // The test stands in for the system turning the display, after which the same button
        // leaves fullscreen and restores the rect's width of 320.
        RuntimeEnvironment.setQualifiers("+land");
        click("app_video_fullscreen");
        PageHost.idle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(320, root.getLayoutParams().width);
        assertEquals(1, unfull.answers.size());

        // Back in portrait the button enters fullscreen again; once the display has turned, the
        // exit button leaves it and fires a second unfull.
        RuntimeEnvironment.setQualifiers("+port");
        click("app_video_fullscreen");
        RuntimeEnvironment.setQualifiers("+land");
        click("app_video_exit");
        PageHost.idle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(320, root.getLayoutParams().width);
        assertEquals(2, unfull.answers.size());
    }

    @Test
    public void fullscreenAndExitButtonsInPortraitMode() throws Exception {
        Call full = listen("full");
        Call unfull = listen("unfull");
        Call back = listen("backBtn");
        play(SMALL + ",\"fullscreenMode\":\"PORTRAIT\"");
        View root = (View) player().getParent();

        click("app_video_fullscreen");
        PageHost.idle(300);
        // In PORTRAIT mode the button toggles only the height, between wrap and the rect's 180,
        // with no qualifier change.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, root.getLayoutParams().height);
        assertEquals(1, full.answers.size());
        click("app_video_fullscreen");
        PageHost.idle(300);
        assertEquals(180, root.getLayoutParams().height);
        assertEquals(1, unfull.answers.size());

        click("app_video_fullscreen");
        // Exit in fullscreen leaves fullscreen and fires unfull, not backBtn.
        click("app_video_exit");
        PageHost.idle(300);
        assertEquals(180, root.getLayoutParams().height);
        assertEquals(2, unfull.answers.size());
        assertEquals(0, back.answers.size());

        // On the small player, exit fires backBtn instead.
        click("app_video_exit");
        assertEquals(1, back.answers.size());
    }

    @Test
    public void exitButtonEndsForcedFullscreen() throws Exception {
        Call ended = listen("playEnd");
        // enableFull starts playback straight in landscape fullscreen, without a full call.
        play(",\"enableFull\":true");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        click("app_video_exit");
        // Exit here ends playback: portrait is asked for again, playEnd fires, and the player is
        // removed, leaving only the page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(1, ended.answers.size());
        assertEquals(1, host.window.getChildCount());
    }

    @Test
    public void buttonsFireTheirEvents() throws Exception {
        // Each pair holds an event name and the button that fires it; the name also serves as the
        // assertion message.
        String[][] buttons = {{"download", "app_video_download"}, {"collection", "app_video_collection"},
                {"qingxidu", "app_video_qingxidu"}, {"xuanji", "app_video_xuanji"}};
        Call[] events = new Call[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            events[i] = listen(buttons[i][0]);
        }
        play(SMALL);

        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i][1]);
            assertEquals(buttons[i][0], 1, events[i].answers.size());
        }
    }

    @Test
    public void initButtonPlanShowsQualityAndEpisodeInLandscapeAndHidesTheSystemBars() throws Exception {
        // init runs again over the one that PlayerCase made, this time with a button plan that
        // shows different buttons in each orientation.
        assertTrue(call("init", "{\"fullBtnPlan\":2,\"isShowBottomBtn\":true}").last().getBoolean("status"));
        play(SMALL);
        tap(SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, view("app_video_fullscreen").getVisibility());
        assertEquals(View.GONE, view("app_video_qingxidu").getVisibility());
        // The toolbar height on the small player, for comparison after fullscreen.
        int smallToolbar = view("app_video_toolbar").getLayoutParams().height;

        call("full", "{}");
        RuntimeEnvironment.setQualifiers("+land");
        PageHost.idle(500);
        View decor = host.activity.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_FULLSCREEN in the decor view's flags means that the status bar is hidden.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        tap(SystemClock.uptimeMillis());
        PageHost.idle(0);
        // In landscape all four extra buttons show and the fullscreen button goes, the reverse of
        // the small player.
        for (String name : new String[] {"app_video_qingxidu", "app_video_xuanji", "app_video_download", "app_video_collection"}) {
            assertEquals(name, View.VISIBLE, view(name).getVisibility());
        }
        assertEquals(View.GONE, view("app_video_fullscreen").getVisibility());
        // With the fullscreen button gone, the episode button ends the bar and quality stands next to it.
        View episode = view("app_video_xuanji");
        assertEquals(((View) episode.getParent()).getWidth(), episode.getRight());
        assertEquals(episode.getLeft(), view("app_video_qingxidu").getRight());
        // Immersive fullscreen makes room for the status bar above the toolbar's buttons.
        assertTrue(view("app_video_toolbar").getLayoutParams().height > smallToolbar);
    }

    @Test
    public void singleTapShowsAndHidesTheControls() throws Exception {
        Call clicks = listen("click");
        play(SMALL);

        tap(SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, controls());
        // The first tap shows the controls and fires click.
        assertEquals(1, clicks.answers.size());
        // A second later the next tap is not taken as part of a double tap, so it hides the
        // controls.
        PageHost.idle(1000);
        tap(SystemClock.uptimeMillis());
        assertEquals(View.GONE, controls());
        assertEquals(2, clicks.answers.size());
    }

    @Test
    public void doubleTapPausesAndResumes() throws Exception {
        play(GESTURES);

        long t = SystemClock.uptimeMillis();
        // Taps 100 ms apart form a double tap, which pauses; the one-second wait keeps the next
        // pair apart from this one, and that pair resumes.
        tap(t);
        tap(t + 100);
        assertFalse(player().isPlaying());
        PageHost.idle(1000);
        t = SystemClock.uptimeMillis();
        tap(t);
        tap(t + 100);
        assertTrue(player().isPlaying());
    }

    @Test
    public void horizontalSwipeSeeksOnReleaseAndFiresScroll() throws Exception {
        Call scrolls = listen("scroll");
        play(GESTURES);

        // Half the width forward, of a 100-second video at its start.
        swipe(40, 90, 200, 90);
        assertFalse(scrolls.answers.isEmpty());
        assertEquals(View.VISIBLE, view("app_video_fastForward_box").getVisibility());
        // 160 px of the 320 px width is half, and half of the 100-second duration from position 0
        // is 50000 ms, applied on release while playback carries on.
        assertEquals(50000, player().getCurrentPosition());
        assertTrue(player().isPlaying());
        // Half a second later the fast-forward box has hidden itself.
        PageHost.idle(500);
        assertEquals(View.GONE, view("app_video_fastForward_box").getVisibility());
    }

    @Test
    public void verticalSwipeSetsVolumeOnTheLeftAndBrightnessOnTheRight() throws Exception {
        play(GESTURES);
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at 0, so the result comes from the swipe alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // An upward swipe of 90 px on the left half, over a 180 px view, is half the height, so
        // the volume becomes half the maximum.
        swipe(60, 170, 60, 80);
        assertEquals((int) (0.5f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, view("app_video_volume_box").getVisibility());

        ContentResolver settings = host.activity.getContentResolver();
        // Brightness starts in automatic mode at 100; the swipe must also switch the mode to
        // manual.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        // Each move adds ten steps per view height to the current brightness: +2, then +5.
        swipe(260, 170, 260, 80);
        // 100 + 2 + 5 = 107, and out of 255 that is 107 * 100 / 255 = 41, shown as 41%.
        assertEquals(107, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals("41%", ((TextView) view("app_video_brightness")).getText().toString());
    }

    @Test
    public void draggingTheSeekBarSeeks() throws Exception {
        play(SMALL);
        SeekBar seekBar = view("app_video_seekBar");
        // The tap brings up the controls that hold the seek bar before the bar is touched.
        tap(SystemClock.uptimeMillis());
        PageHost.idle(400);

        // A point three quarters along the track between the paddings: on a 0 to 100 range that is
        // progress 75, and 75 percent of 100000 ms is 75000.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.75f;
        float y = seekBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(seekBar, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(seekBar, MotionEvent.ACTION_MOVE, x, y, t, t + 100);
        touch(seekBar, MotionEvent.ACTION_UP, x, y, t, t + 200);
        PageHost.idle(0);
        assertEquals(75, seekBar.getProgress());
        assertEquals(75000, player().getCurrentPosition());
    }

    @Test
    public void progressAndTimeFollowThePositionOnceASecond() throws Exception {
        play(SMALL);
        tap(SystemClock.uptimeMillis());

        PageHost.idle(5500);
        SeekBar seekBar = view("app_video_seekBar");
        // After 5500 ms, with updates once a second, the progress stands at 5 of 100 and the label
        // reads five seconds of one minute forty.
        assertEquals(5, seekBar.getProgress());
        assertEquals("00:05/01:40", ((TextView) view("app_video_endTime")).getText().toString());
    }

    @Test
    public void activityPauseAndResumeReachThePlayer() throws Exception {
        play(SMALL);
        // A separate delegate instance, not the one created with the module, still reaches the
        // player through the activity.
        PlayMp4Delegate delegate = new PlayMp4Delegate();

        delegate.onActivityPause(host.activity);
        PageHost.idle(0);
        assertFalse(player().isPlaying());
        delegate.onActivityResume(host.activity);
        PageHost.idle(0);
        assertTrue(player().isPlaying());
    }

    @Test
    public void closedPageReleasesThePlayer() throws Exception {
        play(SMALL);

        // Closing the page takes the player out of the window, leaving only the page.
        module.onClean();
        assertNull(player());
        assertEquals(1, host.window.getChildCount());
    }
}
