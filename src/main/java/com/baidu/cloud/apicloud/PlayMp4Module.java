/*
 * Runs a scriptable video player: jsmethod_play validates a URL, inflates the player layout, wires
 * this module as the video view's listener, loads optional logo and background images and inserts
 * the view into the window, either at a given rect or full screen. The other jsmethods act on that
 * view and answer an error until play has created it. Player callbacks set the status field
 * through statusChange, which decides which overlays show. The shared MyHandler drives progress
 * refresh, control fade-out, gesture seeks and hiding the center boxes. Touch gestures map to
 * seek, brightness or volume, and events go to contexts stored by jsmethod_addEventListener.
 */
package com.baidu.cloud.apicloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint({"NewApi", "ClickableViewAccessibility", "DefaultLocale", "Wakelock", "HandlerLeak"})
public class PlayMp4Module extends UZModule implements OnInfoListener, OnBufferingUpdateListener, OnPreparedListener, OnSeekCompleteListener, OnCompletionListener, OnErrorListener, OnClickListener {
    // Static, so one jsmethod_init call affects every later player. When true, hideActionBar and
    // showActionBar change the system UI flags; when false, both do nothing.
    public static boolean mIsShowBottomBtn = false;
    // A value of 1 shows the full-screen button and keeps the qingxidu, xuanji, download and
    // collection buttons hidden. Any other value shows those four in landscape and hides the
    // full-screen button there. Set by init; play forces it back to 1 for PORTRAIT mode, and being
    // static that sticks for later players.
    private static int fullBtnPlan = 1;
    private static String ttf = null;
    private static String logoimage = null;
    // Same rules as logoimage. A name ending in "gif" is decoded as an animated GIF; anything else
    // is decoded as a bitmap.
    private static String mBackgroundPath = null;
    // Adds the status bar height to the toolbar when it shows in landscape or portrait full
    // screen. Forced false below API 21 by both the constructor and init.
    private static boolean isImmerse = true;
    // Message codes for MyHandler. The handler also reacts to codes 16 and 17, which this class
    // never posts itself.
    private final int MESSAGE_SHOW_PROGRESS = 1;
    private final int MESSAGE_FADE_OUT = 2;
    private final int MESSAGE_SEEK_NEW_POSITION = 3;
    private final int MESSAGE_HIDE_CENTER_BOX = 4;
    // Status codes, given the values -1 to 4 in the constructor. The status field holds one of
    // them, and the gesture listener and statusChange branch on it.
    private int STATUS_ERROR;
    private int STATUS_IDLE;
    private int STATUS_LOADING;
    private int STATUS_PLAYING;
    private int STATUS_PAUSE;
    private int STATUS_COMPLETED;
    // Root of the inflated player layout. It is null before play and after stop, which the
    // jsmethods test to answer the "call play first" error.
    private View mVideoView;
    // Touch area that feeds the gesture detector. Its width and height turn drag distances into
    // fractions for seeking, volume and brightness.
    private View mRoot;
    // Small-window rect from play's rect argument. Every path that leaves full screen reinserts
    // the view with these values.
    private int mW;
    private int mH;
    private int mX;
    private int mY;
    // Maximum index of the music stream; setVolume and onVolumeSlide scale percentages against it.
    private int mMaxVolume;
    private int status;
    private BDCloudVideoView mVV;
    private SeekBar seekBar;
    // True while the seek bar thumb is held. setProgress then returns early, and the refresh loop
    // does not re-arm.
    private boolean isDragging;
    // Whether the controls are shown. hide and onSingleTapUp test it, and onCompletion resets it
    // so show() redraws the controls.
    private boolean isShowing;
    // Stream volume captured at the first volume slide of a gesture, used as the base for the rest
    // of that drag. -1 means not captured yet; endGesture resets it.
    private int volume;
    // Seek target in seconds set by a horizontal drag. -1 means no pending seek;
    // MESSAGE_SEEK_NEW_POSITION consumes it.
    private int newPosition;
    private boolean isLive;
    // Length in seconds, cached in onPrepared. The seek bar listener turns percentages into
    // positions with it.
    private int duration;
    // Milliseconds before MESSAGE_FADE_OUT hides controls shown by a tap or a button.
    private int defaultTimeout;
    // Set false in the constructor. When true, the seek bar seeks on every move and mutes the
    // music stream while dragging; when false, it seeks once on release.
    private boolean instantSeeking;
    // "PORTRAIT" makes full screen resize the view in place, tracked by isPortraitFull. Any other
    // value rotates the activity to landscape instead.
    private String mFullscreenMode;
    private boolean isPortraitFull;
    // When false the seek bar is kept INVISIBLE; for live streams it is INVISIBLE either way.
    private boolean isShowProcessView;
    private boolean isShowTimeLable;
    // Gesture switches for the small window and for full screen; isFullscreen picks which one
    // applies.
    private boolean isSmallOpenGesture;
    private boolean isOpenGesture;
    // Passed through to insertViewToCurWindow whenever the view returns to its small rect.
    private String mFixedOn;
    private boolean mFixed;
    // Held while a player is on screen; keepScreenOn replaces or releases it.
    private WakeLock wakeLock;
    // System UI flags captured in the constructor; showActionBar writes them back.
    private int systemUiVisibility;
    private AudioManager audioManager;
    private MyHandler handler;
    // Screen width in pixels. A vertical drag that starts right of its middle controls brightness,
    // one left of it controls volume.
    private int screenWidthPixels;
    private ImageView videoExit;
    private RelativeLayout videoToolbar;
    private TextView videoFilename;
    private ImageView videoDownload;
    private ImageView videoCollection;
    private RelativeLayout videoBottomBox;
    private ImageView videoPlay;
    private ImageView videoFullscreen;
    private ImageView videoReplayIcon;
    private TextView videoEndTime;
    private LinearLayout videoReplay;
    private ProgressBar videoLoading;
    private ImageView videoVolumeIcon;
    private TextView videoVolume;
    private TextView videoBrightness;
    private TextView videoFastForward;
    private LinearLayout videoVolumeBox;
    private LinearLayout videoBrightnessBox;
    private LinearLayout videoFastForwardBox;
    private TextView videoFastForwardTarget;
    private TextView videoFastForwardAll;
    private TextView videoQingxidu;
    private TextView videoXuanji;
    private RelativeLayout videoLogoImageBar;
    private ImageView videoLogoImage;
    private LinearLayout videoBgImageBar;
    private GifImageView videoBgImage;
    // Seek bar listener, built in the constructor because it reads duration, handler and
    // audioManager.
    private final SeekBar.OnSeekBarChangeListener mSeekListener;
    // Callback contexts stored by jsmethod_addEventListener; each fires only while it is non-null.
    private UZModuleContext moduleEndPlayContext;
    private UZModuleContext moduleQingxiduContext;
    private UZModuleContext moduleXuanjiContext;
    private UZModuleContext moduleDownloadContext;
    private UZModuleContext moduleCollectionContext;
    private UZModuleContext modulePausePlayContext;
    private UZModuleContext modulePlayPlayContext;
    private UZModuleContext moduleBackBtnContext;
    private UZModuleContext moduleFullContext;
    private UZModuleContext moduleUnfullContext;
    private UZModuleContext moduleClickContext;
    private UZModuleContext moduleScrollContext;
    // When true, the exit button also shows in portrait and the title is left-aligned.
    private boolean isBackBtn;
    // When false the toolbar is kept GONE and only the bottom box animates.
    private boolean isTopView;
    private boolean isFullBtn;
    // When false, show() does nothing, and taps and double taps do not toggle the controls or
    // playback.
    private boolean isHavingBtn;
    // Play opened full screen in landscape. Leaving landscape then tears the player down and fires
    // playEnd instead of returning to the rect.
    private boolean enableFull;
    // Passed to the video view's setAspectRatio.
    private int scalingMode;
    // One of 0, 90, 180 or 270; any other input is turned into 0. It is applied in onPrepared, so
    // a change takes effect on the next prepare.
    private int rotation;
    // When true, completion shows the replay overlay; otherwise completion shows the controls for
    // an hour.
    private boolean isReplayView;

    // Sets per-instance defaults, captures the current system UI flags for later restore, and
    // creates the handler that is shared through Mp4ModuleSingleton. The cast needs the web view's
    // context to be an Activity.
    public PlayMp4Module(UZWebView webView) {
        super(webView);
        STATUS_ERROR = -1;
        STATUS_IDLE = 0;
        STATUS_LOADING = 1;
        STATUS_PLAYING = 2;
        STATUS_PAUSE = 3;
        STATUS_COMPLETED = 4;
        status = STATUS_IDLE;
        mVV = null;
        isDragging = false;
        isShowing = false;
        volume = -1;
        newPosition = -1;
        isLive = false;
        defaultTimeout = 10000;
        instantSeeking = false;
        mFullscreenMode = "LANDSCAPE";
        isPortraitFull = false;
        isShowProcessView = true;
        isShowTimeLable = true;
        isSmallOpenGesture = true;
        isOpenGesture = true;
        systemUiVisibility = 0;
        handler = null;


        // Treats seek bar progress as a percent of duration. For duration 300 s and progress 40,
        // the position is 120 s and the label reads "02:00/05:00".
        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromuser) {
                if (fromuser) {
                    //所选进度 除以 总seekBar的进度  乘以视频总时间
                    int newPosition = (int) (duration * progress * 1.0 / 100);
                    String time = generateTime(newPosition);
                    if (instantSeeking) {
                        // The position is kept in seconds, so it is scaled by 1000 before seeking.
                        mVV.seekTo(newPosition * 1000);
                    }
                    videoEndTime.setText(time + "/" + generateTime(duration));
                }
            }

            // show(3600000) keeps the controls up for an hour so they do not fade mid-drag.
            // Removing the refresh message stops it from overwriting the thumb.
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
                show(3600000);
                handler.removeMessages(MESSAGE_SHOW_PROGRESS);
                if (instantSeeking) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }

            // Seeks once at release when not seeking instantly, restarts the normal fade timer,
            // and resumes the refresh one second later.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!instantSeeking) {
                    int newPosition = (int) (duration * seekBar.getProgress() * 1.0 / 100);
                    mVV.seekTo(newPosition * 1000);
                }
                show(defaultTimeout);
                handler.removeMessages(MESSAGE_SHOW_PROGRESS);
                // Unmuting runs whether or not instant seeking muted the stream.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                isDragging = false;
                handler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            }
        };
        isBackBtn = false;
        isTopView = true;
        isFullBtn = true;
        isHavingBtn = true;
        enableFull = false;
        scalingMode = 1;
        rotation = 0;
        isReplayView = false;
        // Saved so showActionBar can undo the immersive flags that hideActionBar sets.
        systemUiVisibility = ((Activity) webView.getContext()).getWindow().getDecorView().getSystemUiVisibility();
        runOnUiThread(new Runnable() {
            public void run() {
                mContext.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        });
        // Immersive toolbar padding is turned off on devices older than API 21.
        if (Build.VERSION.SDK_INT < 21) {
            isImmerse = false;
        }
        // The handler is made here, before any play call, so onClean and stop can clear its queue
        // at any time.
        handler = new MyHandler();
        Mp4ModuleSingleton.getInstance().setHandler(handler);
    }

    // Tears the player down with the page: returns a landscape activity to portrait, releases the
    // wake lock and drops queued messages before releasing the view. Runnables already queued
    // check for a null mVV and then do nothing.
    @Override
    protected void onClean() {
        super.onClean();
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        keepScreenOn(mContext, false);
        handler.removeCallbacksAndMessages(null);
        if (mVV != null) {
            mVV.stopPlayback();
            mVV.release();
            mVV = null;
        }
        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
        }

    }

    // Stores the context for a named event so later callbacks can report to it. Registering the
    // same name again replaces the earlier context, and unknown names are ignored. playEnd fires
    // on completion, error and leaving enableFull full screen; click fires on single taps; scroll
    // fires on every scroll event.
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        String name = moduleContext.optString("name");
        if (name.equals("playEnd")) {
            if (moduleEndPlayContext != null) {
                moduleEndPlayContext = null;
            }
            moduleEndPlayContext = moduleContext;
        } else if (name.equals("qingxidu")) {
            if (moduleQingxiduContext != null) {
                moduleQingxiduContext = null;
            }
            moduleQingxiduContext = moduleContext;
        } else if (name.equals("xuanji")) {
            if (moduleXuanjiContext != null) {
                moduleXuanjiContext = null;
            }
            moduleXuanjiContext = moduleContext;
        } else if (name.equals("download")) {
            if (moduleDownloadContext != null) {
                moduleDownloadContext = null;
            }
            moduleDownloadContext = moduleContext;
        } else if (name.equals("collection")) {
            if (moduleCollectionContext != null) {
                moduleCollectionContext = null;
            }
            moduleCollectionContext = moduleContext;
        } else if (name.equals("pause")) {
            if (modulePausePlayContext != null) {
                modulePausePlayContext = null;
            }
            modulePausePlayContext = moduleContext;
        } else if (name.equals("play")) {
            if (modulePlayPlayContext != null) {
                modulePlayPlayContext = null;
            }
            modulePlayPlayContext = moduleContext;
        } else if (name.equals("backBtn")) {
            if (moduleBackBtnContext != null) {
                moduleBackBtnContext = null;
            }
            moduleBackBtnContext = moduleContext;
        } else if (name.equals("full")) {
            if (moduleFullContext != null) {
                moduleFullContext = null;
            }
            moduleFullContext = moduleContext;
        } else if (name.equals("unfull")) {
            if (moduleUnfullContext != null) {
                moduleUnfullContext = null;
            }
            moduleUnfullContext = moduleContext;
        } else if (name.equals("click")) {
            if (moduleClickContext != null) {
                moduleClickContext = null;
            }
            moduleClickContext = moduleContext;
        } else if (name.equals("scroll")) {
            if (moduleScrollContext != null) {
                moduleScrollContext = null;
            }
            moduleScrollContext = moduleContext;
        }
    }

    // Stores settings that apply to every later play: font, logo, background, fullBtnPlan, the
    // immersive flag and the system-bar switch. A logo or background that cannot be resolved keeps
    // the previous value. It always answers status true.
    @UzJavascriptMethod
    public void jsmethod_init(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        fullBtnPlan = moduleContext.optInt("fullBtnPlan", 1);
        isImmerse = moduleContext.optBoolean("isImmerse", true);
        mIsShowBottomBtn = moduleContext.optBoolean("isShowBottomBtn", false);
        if (Build.VERSION.SDK_INT < 21) {
            isImmerse = false;
        }
        String _ttf = moduleContext.optString("ttf");
        if (!TextUtils.isEmpty(_ttf) && _ttf.startsWith("widget://")) {
            ttf = _ttf.replace("://", "/");
        }

        String logo = moduleContext.optString("logo");
        if (!TextUtils.isEmpty(logo)) {
            if (logo.startsWith("http://")) {
                logoimage = logo;
            } else {
                String filePath = UZUtility.makeRealPath(logo, getWidgetInfo());
                if (!TextUtils.isEmpty(filePath)) {
                    File file = UtilsZhaoFei.getRealPath(filePath);
                    if (file != null) {
                        logoimage = file.getPath();
                    }
                }
            }
        }
        String background = moduleContext.optString("background");
        if (!TextUtils.isEmpty(background)) {
            if (background.startsWith("http://")) {
                mBackgroundPath = background;
            } else {
                String filePath = UZUtility.makeRealPath(background, getWidgetInfo());
                if (!TextUtils.isEmpty(filePath)) {
                    File file = UtilsZhaoFei.getRealPath(filePath);
                    if (file != null) {
                        mBackgroundPath = file.getPath();
                    }
                }
            }
        }
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    // Creates a new player. It checks the URL, tears down any existing view, reads the options,
    // inflates and wires a fresh layout, loads images, inserts the view and takes the wake lock.
    // The error messages mean "address is empty", "file does not exist" and "address type not
    // supported".
    public void jsmethod_play(UZModuleContext moduleContext) {

        String videoPath = moduleContext.optString("url");
        String videoTitle = moduleContext.optString("title");
        if (TextUtils.isEmpty(videoPath)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("msg", "播放地址不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, false);
            return;
        } else {
            if (videoPath.startsWith("widget://")) {
                videoPath = makeRealPath(videoPath);
                if (!UZUtility.assetFileExists(videoPath)) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("msg", "播放文件不存在");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, false);
                    return;
                }
            } else if (videoPath.startsWith("fs://")) {
                videoPath = makeRealPath(videoPath);
                if (!fileIsExists(videoPath)) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("msg", "播放文件不存在");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, false);
                    return;
                }
            } else if (videoPath.startsWith("rtsp://")) {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                try {
                    ret.put("status", false);
                    err.put("msg", "该地址类型不支持");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.error(ret, err, false);
                return;
            }
        }
        // The old view is stopped and its render reset before its layout is removed; mVV is then
        // reassigned from the new layout.
        if (mVV != null) {
            mVV.stopPlayback();
            mVV.reSetRender();
        }
        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
        }
        // IDLE only sets the status field; statusChange changes no view for it.
        statusChange(STATUS_IDLE);

        enableFull = moduleContext.optBoolean("enableFull", false);
        isHavingBtn = moduleContext.optBoolean("defaultBtn", true);
        isTopView = moduleContext.optBoolean("isTopView", true);
        isFullBtn = moduleContext.optBoolean("isFullBtn", true);
        scalingMode = moduleContext.optInt("scalingMode", 1);
        isBackBtn = moduleContext.optBoolean("isBackBtn", false);
        isReplayView = moduleContext.optBoolean("isReplayView", false);
        int process = moduleContext.optInt("process", 0);
        JSONObject headers = moduleContext.optJSONObject("headers");
        rotation = moduleContext.optInt("rotation", 0);
        // Rotations other than right angles fall back to 0.
        switch (rotation) {
            case 0:
            case 90:
            case 180:
            case 270:
                break;
            default:
                rotation = 0;
                break;
        }
        // Each rect key defaults on its own, so {"x":10} gives x 10, y 0, width WRAP_CONTENT and
        // height 250.
        JSONObject rectObj = moduleContext.optJSONObject("rect");
        if (rectObj != null) {
            mX = rectObj.optInt("x", 0);
            mY = rectObj.optInt("y", 0);
            mW = rectObj.optInt("w", ViewGroup.LayoutParams.WRAP_CONTENT);
            mH = rectObj.optInt("h", 250);
        } else {
            mX = 0;
            mY = 0;
            mW = ViewGroup.LayoutParams.WRAP_CONTENT;
            mH = 250;
        }

        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = videoPath;
        }
        mFixedOn = moduleContext.optString("fixedOn");
        mFixed = moduleContext.optBoolean("fixed", true);
        mFullscreenMode = moduleContext.optString("fullscreenMode", "LANDSCAPE");
        if ("PORTRAIT".equals(mFullscreenMode)) {
            fullBtnPlan = 1;
        }
        isShowProcessView = moduleContext.optBoolean("isShowProcessView", true);
        isShowTimeLable = moduleContext.optBoolean("isShowTimeLable", true);
        // This default is false, unlike the true that the constructor sets.
        isSmallOpenGesture = moduleContext.optBoolean("isSmallOpenGesture", false);
        isOpenGesture = moduleContext.optBoolean("isOpenGesture", true);
        // An explicit isLive wins; otherwise checkIsLive guesses from the URL prefix and suffix.
        isLive = moduleContext.optBoolean("isLive", checkIsLive(videoPath));
        // A live stream ignores the start position.
        if (process > 0) {
            if (isLive) {//如果是直播则进度为0
                process = 0;
            }
        }

        int layoutId = UZResourcesIDFinder.getResLayoutID("mo_playmodule_play_video");
        mVideoView = View.inflate(mContext, layoutId, null);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVV = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_view"));
        // Headers are flattened into a string map; a missing object gives an empty map.
        mVV.setHeaders(getMapFromJSON(headers));
        mVV.setVideoPath(videoPath);
        mVV.setOnPreparedListener(this);
        mVV.setOnInfoListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnSeekCompleteListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnBufferingUpdateListener(this);
        mVV.setAspectRatio(scalingMode);
        // The start position goes to seekTo unchanged, before the source has been prepared.
        if (process > 0) {
            if (!isLive) {
                mVV.seekTo(process);
            }
        }
        mVV.requestFocus();

        // Each widget is found by a resource name that UZResourcesIDFinder resolves at run time,
        // so a renamed layout id breaks these lookups.
        videoToolbar = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_toolbar"));
        videoExit = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_exit"));
        videoFilename = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_filename"));
        videoDownload = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_download"));
        videoCollection = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_collection"));
        seekBar = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_seekBar"));
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        videoBottomBox = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_bottom_box"));
        videoPlay = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_play"));
        videoFullscreen = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fullscreen"));
        videoReplayIcon = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_replay_icon"));
        videoEndTime = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_endTime"));
        videoReplay = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_replay"));
        // The replay overlay background gets alpha 80 out of 255.
        videoReplay.getBackground().setAlpha(80);
        videoLoading = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_loading"));
        videoVolumeIcon = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume_icon"));
        videoBrightnessBox = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_brightness_box"));
        videoVolumeBox = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume_box"));
        videoVolume = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_volume"));
        videoBrightness = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_brightness"));
        videoFastForwardBox = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_box"));
        videoFastForward = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward"));
        videoFastForwardTarget = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_target"));
        videoFastForwardAll = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_fastForward_all"));
        videoQingxidu = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_qingxidu"));
        videoXuanji = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_xuanji"));
        videoLogoImageBar = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_logoimagebar"));
        videoLogoImage = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_logoimage"));
        videoBgImageBar = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_ll_bg"));
        videoBgImage = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_imageview_bg"));
        // 手势
        final GestureDetector gestureDetector = new GestureDetector(mContext, new PlayerGestureListener());
        // The touch area gets the gesture detector. A touch it does not consume still ends the
        // gesture on ACTION_UP, which applies a pending drag seek and schedules hiding of the
        // center boxes.
        mRoot = mVideoView.findViewById(UZResourcesIDFinder.getResIdID("app_video_touch_area"));
        mRoot.setClickable(true);
        mRoot.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }
                // 处理手势结束
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    break;
                }
                return false;
            }
        });
        videoPlay.setOnClickListener(this);
        videoFullscreen.setOnClickListener(this);
        videoExit.setOnClickListener(this);
        // The replay icon has its own listener instead of onClick, so a tap there resumes
        // directly, not through doPauseResume.
        videoReplayIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                statusChange(STATUS_PLAYING);
                mVV.start();
            }
        });
        // The download, collection, qingxidu and xuanji buttons only report status true to their
        // registered context and change nothing in the player.
        videoDownload.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (moduleDownloadContext != null) {
                    moduleDownloadContext.success(ret, false);
                }
            }
        });
        videoCollection.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (moduleCollectionContext != null) {
                    moduleCollectionContext.success(ret, false);
                }
            }
        });
        videoQingxidu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (moduleQingxiduContext != null) {
                    moduleQingxiduContext.success(ret, false);
                }
            }
        });
        videoXuanji.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (moduleXuanjiContext != null) {
                    moduleXuanjiContext.success(ret, false);
                }
            }
        });

        videoFilename.setText(videoTitle);
        // The font is reloaded on each play; a failure keeps the default typeface.
        if (!TextUtils.isEmpty(ttf)) {
            Typeface typeFace;
            try {
                typeFace = Typeface.createFromAsset(mContext.getAssets(), ttf);
                videoFilename.setTypeface(typeFace);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(mBackgroundPath)) {
            if (mBackgroundPath.endsWith("gif")) {
                if (mBackgroundPath.startsWith("http://")) {
                    // Remote backgrounds are fetched off the UI thread. The views are then updated
                    // on the UI thread, and any failure is swallowed, leaving the background
                    // hidden.
                    new Thread(new Runnable() {
                        public void run() {
                            InputStream in = null;
                            try {
                                in = UtilsZhaoFei.getImageInputStream(mBackgroundPath);
                                if (in != null) {
                                    // The GIF is decoded on the worker thread, and only the view
                                    // updates are posted to the UI thread.
                                    final GifDrawable gifDrawable = new GifDrawable(in);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            videoBgImage.setImageDrawable(gifDrawable);
                                            videoBgImageBar.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    in.close();
                                }
                            } catch (Exception e) {
                                try {
                                    if (in != null) {
                                        in.close();
                                    }
                                } catch (IOException e1) {
                                }
                            }
                        }
                    }).start();
                } else {
                    try {
                        // A local GIF is decoded straight from its path; an IOException leaves the
                        // background bar unchanged.
                        GifDrawable gifDrawable = new GifDrawable(mBackgroundPath);
                        videoBgImage.setImageDrawable(gifDrawable);
                        videoBgImageBar.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                    }
                }
            } else {
                if (mBackgroundPath.startsWith("http://")) {
                    // A non-GIF remote background is downloaded as bytes and decoded. A null
                    // bitmap or any exception leaves the bar unchanged.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                byte[] data = UtilsZhaoFei.getImage(mBackgroundPath);
                                final Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                if (bitMap != null) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            videoBgImage.setImageBitmap(bitMap);
                                            videoBgImageBar.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    // A local bitmap is shown only when UZUtility.getLocalImage returns one.
                    Bitmap bitMap = UZUtility.getLocalImage(mBackgroundPath);
                    if (bitMap != null) {
                        videoBgImage.setImageBitmap(bitMap);
                        videoBgImageBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // With no background set, the bar is hidden. onPrepared also hides it once playback
            // can start.
            videoBgImageBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(logoimage)) {
            if (logoimage.startsWith("http://")) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            byte[] data = UtilsZhaoFei.getImage(logoimage);
                            final Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    videoLogoImage.setImageBitmap(bitMap);
                                    videoLogoImageBar.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();
            } else {
                Bitmap bitMap = UZUtility.getLocalImage(logoimage);
                if (bitMap != null) {
                    videoLogoImage.setImageBitmap(bitMap);
                    videoLogoImageBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoLogoImageBar.setVisibility(View.GONE);
        }
        // Captured here for the brightness and volume split; updateFullScreenButton refreshes it
        // after rotations.
        screenWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        // enableFull asks for landscape and inserts the view at 0,0 with the two-argument
        // overload, which leaves out fixedOn and fixed. The small-window branch uses the rect and
        // restores the system bars.
        if (enableFull) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //如果指明左上角坐标为0, 0
            params.leftMargin = 0;
            params.topMargin = 0;
            insertViewToCurWindow(mVideoView, params);
            hideActionBar();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
            params.leftMargin = mX;
            params.topMargin = mY;
            insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
            showActionBar();
        }
        // The wake lock stays held until stop, onClean or an enableFull exit releases it.
        keepScreenOn(mContext, true);
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    // Swaps the source of the existing view without inflating a new layout. The rect, buttons and
    // images stay, and only defaultBtn, rotation, headers, isLive and the title change. It answers
    // "call play first" when no player exists.
    @UzJavascriptMethod
    public void jsmethod_playUrl(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            String videoPath = moduleContext.optString("url");
            String videoTitle = moduleContext.optString("title");
            isHavingBtn = moduleContext.optBoolean("defaultBtn", true);
            rotation = moduleContext.optInt("rotation", 0);
            switch (rotation) {
                case 0:
                case 90:
                case 180:
                case 270:
                    break;
                default:
                    rotation = 0;
                    break;
            }
            if (TextUtils.isEmpty(videoPath)) {
                if (!fileIsExists(videoPath)) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("msg", "播放地址不能为空");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, false);
                    return;
                }
            } else if (videoPath.startsWith("widget://")) {
                videoPath = makeRealPath(videoPath);
                if (!UZUtility.assetFileExists(videoPath)) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("msg", "播放文件不存在");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, false);
                    return;
                }
            } else if (videoPath.startsWith("fs://")) {
                videoPath = makeRealPath(videoPath);
                if (!fileIsExists(videoPath)) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("msg", "播放文件不存在");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, false);
                    return;
                }
            }
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = videoPath;
            }
            // The start position follows play's rules: ignored for live streams, otherwise passed
            // to seekTo unchanged.
            int process = moduleContext.optInt("process", 0);
            JSONObject headers = moduleContext.optJSONObject("headers");
            mVV.setHeaders(getMapFromJSON(headers));
            mVV.setVideoPath(videoPath);
            isLive = moduleContext.optBoolean("isLive", checkIsLive(videoPath));
            if (process > 0) {
                if (isLive) {
                    process = 0;
                }
            }
            if (process > 0) {
                if (!isLive) {
                    mVV.seekTo(process);
                }
            }
            videoFilename.setText(videoTitle);
            if (!TextUtils.isEmpty(ttf)) {
                Typeface typeFace;
                try {
                    typeFace = Typeface.createFromAsset(mContext.getAssets(), ttf);
                    videoFilename.setTypeface(typeFace);
                } catch (Exception e) {
                }
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", true);
                moduleContext.success(ret, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sets status before pausing so doPauseResume's next tap resumes. The same result object goes
    // to the caller and to the pause listener.
    @UzJavascriptMethod
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            try {
                statusChange(STATUS_PAUSE);
                mVV.pause();
                JSONObject ret = new JSONObject();
                ret.put("status", true);
                moduleContext.success(ret, true);
                if (modulePausePlayContext != null) {
                    modulePausePlayContext.success(ret, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Mirrors pause: status becomes PLAYING, which hides the controls through statusChange, and
    // the play listener is told too.
    @UzJavascriptMethod
    public void jsmethod_start(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            try {
                statusChange(STATUS_PLAYING);
                mVV.start();
                JSONObject ret = new JSONObject();
                ret.put("status", true);
                moduleContext.success(ret, true);
                if (modulePlayPlayContext != null) {
                    modulePlayPlayContext.success(ret, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Clamps the target to the player's duration, in the units of getDuration. A value past the
    // end restarts at 0 rather than the end; for duration 60000, process 70000 seeks to 0. The
    // caller gets success even if the seek threw, in which case status is missing.
    @UzJavascriptMethod
    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            JSONObject ret = new JSONObject();
            int process = moduleContext.optInt("process", 0);
            try {
                if (process > mVV.getDuration()) {
                    process = 0;
                }
                if (process <= 0) {
                    process = 0;
                }
                mVV.seekTo(process);
                ret.put("status", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reports getDuration of the video view as is, not the seconds value cached in onPrepared.
    @UzJavascriptMethod
    public void jsmethod_getDuration(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            JSONObject ret = new JSONObject();
            try {
                int duration = mVV.getDuration();
                ret.put("status", true);
                ret.put("duration", duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reports getCurrentPosition as is. A failure is swallowed and still answered as success
    // without fields.
    @UzJavascriptMethod
    public void jsmethod_getCurrentPosition(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            JSONObject ret = new JSONObject();
            try {
                int currentPosition = mVV.getCurrentPosition();
                ret.put("status", true);
                ret.put("currentPosition", currentPosition);
            } catch (Exception e) {
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Enters full screen in one of two ways. In PORTRAIT mode the view is reinserted at 0,0 in the
    // same orientation and isPortraitFull is set. Otherwise landscape is requested and the view
    // reinserted, after hide(false) clears the controls. Both paths notify the full listener as
    // well as the caller, and "已经是全屏" means already full screen.
    @UzJavascriptMethod
    public void jsmethod_full(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            if ("PORTRAIT".equals(mFullscreenMode)) {
                if (isPortraitFull) {
                    try {
                        JSONObject ret = new JSONObject();
                        JSONObject err = new JSONObject();
                        ret.put("status", false);
                        err.put("msg", "已经是全屏");
                        moduleContext.error(ret, err, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                removeViewFromCurWindow(mVideoView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //如果指明左上角坐标为0, 0
                params.leftMargin = 0;
                params.topMargin = 0;
                insertViewToCurWindow(mVideoView, params);
                isPortraitFull = true;
                updateFullScreenButton();
                hideActionBar();
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                if (moduleFullContext != null) {
                    moduleFullContext.success(ret, false);
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    try {
                        JSONObject ret = new JSONObject();
                        JSONObject err = new JSONObject();
                        ret.put("status", false);
                        err.put("msg", "已经是全屏");
                        moduleContext.error(ret, err, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    hide(false);
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //如果指明左上角坐标为0, 0
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    insertViewToCurWindow(mVideoView, params);
                    hideActionBar();
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    if (moduleFullContext != null) {
                        moduleFullContext.success(ret, false);
                    }
                }
            }
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Clears queued handler work first so no refresh or fade runs on the released view. It then
    // stops playback, removes the layout and drops both references, so the next call needs play
    // again.
    @UzJavascriptMethod
    public void jsmethod_stop(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            handler.removeCallbacksAndMessages(null);
            mVV.stopPlayback();
            removeViewFromCurWindow(mVideoView);
            mVV = null;
            mVideoView = null;
            enableFull = false;
            statusChange(STATUS_IDLE);
            keepScreenOn(mContext, false);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reports only the device orientation: true in landscape, false otherwise, including reverse
    // landscape, which getScreenOrientation returns as a separate constant. Portrait-mode full
    // screen is not considered.
    @UzJavascriptMethod
    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ret.put("status", true);
            } else {
                ret.put("status", false);
            }
        } catch (Exception e) {
        }
        moduleContext.success(ret, true);
    }

    // Leaves full screen. In PORTRAIT mode the view goes back to its rect and the toolbar height
    // resets to 35 dp, undoing any status bar padding. Otherwise portrait is requested: an
    // enableFull player is stopped and removed and fires playEnd, while any other player returns
    // to its rect and fires unfull. "已经是竖屏" means already portrait.
    @UzJavascriptMethod
    public void jsmethod_unfull(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            if ("PORTRAIT".equals(mFullscreenMode)) {
                if (!isPortraitFull) {
                    try {
                        JSONObject ret = new JSONObject();
                        JSONObject err = new JSONObject();
                        ret.put("status", false);
                        err.put("msg", "已经是竖屏");
                        moduleContext.error(ret, err, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                removeViewFromCurWindow(mVideoView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                params.leftMargin = mX;
                params.topMargin = mY;
                insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                isPortraitFull = false;
                LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) videoToolbar
                        .getLayoutParams();
                tempParams.height = UZUtility.dipToPix(35);
                videoToolbar.setLayoutParams(tempParams);
                updateFullScreenButton();
                showActionBar();
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                if (moduleUnfullContext != null) {
                    moduleUnfullContext.success(ret, false);
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    try {
                        JSONObject ret = new JSONObject();
                        JSONObject err = new JSONObject();
                        ret.put("status", false);
                        err.put("msg", "已经是竖屏");
                        moduleContext.error(ret, err, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hide(false);
                    if (enableFull) {
                        mVV.stopPlayback();
                        removeViewFromCurWindow(mVideoView);
                        mVideoView = null;
                        enableFull = false;
                        keepScreenOn(mContext, false);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (moduleEndPlayContext != null) {
                            moduleEndPlayContext.success(ret, false);
                        }
                    } else {
                        removeViewFromCurWindow(mVideoView);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                        params.leftMargin = mX;
                        params.topMargin = mY;
                        insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                        showActionBar();
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (moduleUnfullContext != null) {
                            moduleUnfullContext.success(ret, false);
                        }
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                }
            }
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Maps a 0-100 percent onto the music stream's index range with integer division. For a
    // maximum of 15 and volume 50, 15*50/100 gives index 7.
    @UzJavascriptMethod
    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            JSONObject ret = new JSONObject();
            int volume = moduleContext.optInt("volume", 0);
            if (volume > 100) {
                volume = 100;
            }
            if (volume <= 0) {
                volume = 0;
            }
            try {

                int targetVolume = mMaxVolume * volume / 100;
                if (targetVolume > mMaxVolume) {
                    targetVolume = mMaxVolume;
                } else if (targetVolume < 0) {
                    targetVolume = 0;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
                ret.put("status", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Only changes visibility; playback and timers keep running while the view is hidden.
    @UzJavascriptMethod
    public void jsmethod_showPlayer(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            mVideoView.setVisibility(View.VISIBLE);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UzJavascriptMethod
    public void jsmethod_hidePlayer(UZModuleContext moduleContext) {
        if (mVideoView != null && mVV != null) {
            mVideoView.setVisibility(View.GONE);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "请先调用播放接口");
                moduleContext.error(ret, err, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Toggles playback for taps, the play button and drag seeks. A completed video hides the
    // replay overlay and restarts from 0. A paused one resumes, a playing one pauses, and anything
    // else, such as loading, is started. The matching play or pause listener is told, and the
    // button icon is refreshed at the end.
    private void doPauseResume() {
        if (status == STATUS_COMPLETED) {
            videoReplay.setVisibility(View.GONE);
            mVV.seekTo(0);
            mVV.start();
            statusChange(STATUS_PLAYING);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modulePlayPlayContext != null) {
                modulePlayPlayContext.success(ret, false);
            }
        } else if (status == STATUS_PAUSE) {
            mVV.start();
            statusChange(STATUS_PLAYING);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modulePlayPlayContext != null) {
                modulePlayPlayContext.success(ret, false);
            }
        } else if (mVV.isPlaying()) {
            statusChange(STATUS_PAUSE);
            mVV.pause();
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modulePausePlayContext != null) {
                modulePausePlayContext.success(ret, false);
            }
        } else {
            // A player that is loading or buffering is started, and the play listener notified.
            mVV.start();
            // statusChange(PLAYING) also hides the controls and loading spinner.
            statusChange(STATUS_PLAYING);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modulePlayPlayContext != null) {
                modulePlayPlayContext.success(ret, false);
            }
        }
        updatePausePlay();
    }

    // Picks the full-screen icon from the orientation the screen has at the moment of the call.
    private void updateFullScreenButton() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoFullscreen.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_scale02"));
        } else {
            videoFullscreen.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_scale01"));
        }
        //屏幕方向切换后延时更新屏幕宽度
        runOnUiThreadDelay(new Runnable() {
            public void run() {
                try {
                    screenWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                } catch (Exception e) {
                }
            }
        }, 1000);
    }

    // Stores the new status and adjusts overlays. A non-live completion hides everything and may
    // show the replay overlay. Error and playing hide everything, and loading hides everything
    // then shows the spinner. Idle, pause and live completion only set the field.
    private void statusChange(int newStatus) {
        status = newStatus;
        if (!isLive && newStatus == STATUS_COMPLETED) {
            hideAll();
            if (isReplayView) {
                videoReplay.setVisibility(View.VISIBLE);
            }
        } else if (newStatus == STATUS_ERROR) {
            hideAll();
        } else if (newStatus == STATUS_LOADING) {
            hideAll();
            videoLoading.setVisibility(View.VISIBLE);
        } else if (newStatus == STATUS_PLAYING) {
            hideAll();
        }
    }

    // Hides the replay overlay, the spinner and the control bars. The full-screen button is made
    // INVISIBLE first, and showBottomControl may set it to GONE.
    private void hideAll() {
        videoReplay.setVisibility(View.GONE);
        videoLoading.setVisibility(View.GONE);
        videoFullscreen.setVisibility(View.INVISIBLE);
        showBottomControl(false);
    }

    // force hides even when isShowing is false; the volume slide uses that to clear the bars. It
    // also stops the progress refresh.
    public void hide(boolean force) {
        if (force || isShowing) {
            handler.removeMessages(MESSAGE_SHOW_PROGRESS);
            showBottomControl(false);
            isShowing = false;
        }
    }

    // Shows the controls only when default buttons are enabled. It refreshes the play icon, sets
    // the system bars for the orientation, starts an immediate progress refresh and restarts the
    // fade timer. A timeout of 0 leaves the controls up until something hides them.
    public void show(int timeout) {
        if (isHavingBtn) {
            if (!isShowing) {
                showBottomControl(true);
                isShowing = true;
            }
            updatePausePlay();
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                hideActionBar();
            } else {
                showActionBar();
            }
            handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            handler.removeMessages(MESSAGE_FADE_OUT);
            if (timeout != 0) {
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_FADE_OUT), timeout);
            }
        }
    }

    // Shows or hides the toolbar and bottom box, each with an animation, and sets every button's
    // visibility from the orientation and the option flags.
    private void showBottomControl(boolean show) {
        // Runs only for a real change: showing while the toolbar is not VISIBLE, or hiding while
        // it is VISIBLE.
        if (((videoToolbar.getVisibility() != View.GONE && videoToolbar.getVisibility() != View.INVISIBLE) || show) && (videoToolbar.getVisibility() != View.VISIBLE || !show)) {
            int statusBarHeight = 0;
            if (isImmerse) {
                // Padding is added only when the player covers the status bar: in landscape or in
                // portrait full screen.
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || isPortraitFull) {
                    int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight += mContext.getResources().getDimensionPixelSize(resourceId);
                    }
                }
            }

            LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) videoToolbar
                    .getLayoutParams();
            // The toolbar height is 35 dp plus any status bar padding; the unfull paths set it
            // back to plain 35 dp.
            tempParams.height = UZUtility.dipToPix(35) + statusBarHeight;
            videoToolbar.setLayoutParams(tempParams);
            if (isTopView) {
                Animation animation;
                if (show) {
                    animation = AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("mo_playmodule_top_from_in"));
                    videoToolbar.startAnimation(animation);
                    videoToolbar.setVisibility(View.VISIBLE);
                } else {
                    animation = AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("mo_playmodule_top_from_out"));
                    videoToolbar.startAnimation(animation);
                    videoToolbar.setVisibility(View.GONE);
                }
                //退出按钮
                if (isBackBtn) {
                    // With isBackBtn the exit button follows the controls in any orientation;
                    // without it, it appears only in landscape.
                    videoExit.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        videoExit.setVisibility(show ? View.VISIBLE : View.GONE);
                    } else {
                        videoExit.setVisibility(View.GONE);
                    }
                }
                videoFilename.setVisibility(show ? View.VISIBLE : View.GONE);
                if (isBackBtn) {
                    //标题名向左靠
                    videoFilename.setGravity(Gravity.LEFT);
                } else {
                    if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        //标题名向左靠
                        videoFilename.setGravity(Gravity.LEFT);
                    } else {
                        //标题名居中
                        videoFilename.setGravity(Gravity.CENTER);
                    }
                }
            //全屏添加下载,收藏按钮
                if (fullBtnPlan == 1) {
                    // Download and collection appear only when fullBtnPlan is not 1 and the screen
                    // is landscape.
                    videoDownload.setVisibility(View.GONE);
                    videoCollection.setVisibility(View.GONE);
                } else {
                    if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        videoDownload.setVisibility(show?View.VISIBLE:View.GONE);
                        videoCollection.setVisibility(show?View.VISIBLE:View.GONE);
                    } else {
                        videoDownload.setVisibility(View.GONE);
                        videoCollection.setVisibility(View.GONE);
                    }
                }
            } else {
                videoToolbar.setVisibility(View.GONE);
            }
            Animation animation;
            if (show) {
                animation = AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("mo_playmodule_bottom_from_in"));
                videoBottomBox.startAnimation(animation);
                videoBottomBox.setVisibility(View.VISIBLE);
            } else {
                animation = AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("mo_playmodule_bottom_from_out"));
                videoBottomBox.startAnimation(animation);
                videoBottomBox.setVisibility(View.GONE);
            }

            // The play button and time label follow the controls; the label stays GONE when
            // isShowTimeLable is false.
            videoPlay.setVisibility(show ? View.VISIBLE : View.GONE);
            if (isShowTimeLable) {
                videoEndTime.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                videoEndTime.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the seek bar's space in the layout, while GONE would let the other
            // controls shift.
            if (isLive) {
                //直播不显示进度条
                seekBar.setVisibility(View.INVISIBLE);
            } else {
                if (isShowProcessView) {
                    seekBar.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                }
            }
            //全屏模式下是否隐藏全屏按钮
            if (fullBtnPlan == 1) {
                // With fullBtnPlan 1 only the full-screen button can show. Otherwise landscape
                // swaps it for the qingxidu and xuanji buttons.
                videoQingxidu.setVisibility(View.GONE);
                videoXuanji.setVisibility(View.GONE);
                if (isFullBtn) {
                    videoFullscreen.setVisibility(show?View.VISIBLE:View.GONE);
                } else {
                    videoFullscreen.setVisibility(View.GONE);
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    videoQingxidu.setVisibility(show?View.VISIBLE:View.GONE);
                    videoXuanji.setVisibility(show?View.VISIBLE:View.GONE);
                    videoFullscreen.setVisibility(View.GONE);
                } else {
                    videoQingxidu.setVisibility(View.GONE);
                    videoXuanji.setVisibility(View.GONE);
                    videoFullscreen.setVisibility(show?View.VISIBLE:View.GONE);
                }
            }

        }
    }

    // percent is the vertical drag since the gesture began, divided by the touch area height, with
    // up being positive. It is added to the volume captured at the first slide. For a maximum of
    // 15, base 6 and percent 0.4, the index is 6+6=12 and the label shows "80%".
    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        hide(true);

        // The index is clamped to 0 through mMaxVolume before it is applied.
        int index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音  percent大于0加声音，小于0减声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 计算音量百分比
        int i = (int) (((double) index / mMaxVolume) * 100);
        // At 0 the label is empty and the icon switches to the muted one.
        String s = i + "%";
        if (i == 0) {
            s = "";
        }
        // 显示
        videoVolumeIcon.setImageResource(i == 0 ? UZResourcesIDFinder.getResDrawableID("mo_playmodule_volume_off_white_36dp") : UZResourcesIDFinder.getResDrawableID("mo_playmodule_volume_up_white_36dp"));
        // Only one center box shows at a time; the brightness box is hidden here.
        videoBrightnessBox.setVisibility(View.GONE);
        videoVolumeBox.setVisibility(View.VISIBLE);
        videoVolume.setText(s);
        videoVolume.setVisibility(View.VISIBLE);

        // Cancels running show or hide animations so the bars do not reappear under the center
        // box.
        videoToolbar.clearAnimation();
        videoToolbar.invalidate();
        videoBottomBox.clearAnimation();
        videoBottomBox.invalidate();
    }

    // Adds ten times percent to the system brightness. percent is the total drag since the gesture
    // began, and this runs on every scroll event, so the change builds up over a drag. From 100
    // with percent 0.5 the new value is 105, shown as 105*100/255 = "41%".
    private void onBrightnessSlide(float percent) {
        Log.i("playmp4111>percent>", String.valueOf(percent));
        int brightness = getScreenBrightness();
        Log.i("playmp4111>Brightness>", String.valueOf(brightness));
        // The system brightness is read from Settings, with 125 when missing, on the 0-255 scale
        // the clamps assume.
        int newBrightness = brightness + (int) (10 * percent);
        if (newBrightness > 255) {
            newBrightness = 255;
        }
        // A negative result becomes 1, while exactly 0 stays 0.
        if (newBrightness < 0) {
            newBrightness = 1;
        }
        Log.i("playmp4111>curry>", String.valueOf(newBrightness));
        // 变更亮度
        saveScreenBrightness(newBrightness);
        // 显示
        videoBrightnessBox.setVisibility(View.VISIBLE);
        // The setting is written system-wide, not as a window attribute, so it outlasts the
        // player.
        videoBrightness.setText(newBrightness * 100 / 255 + "%");
        videoToolbar.clearAnimation();
        videoToolbar.invalidate();
        videoBottomBox.clearAnimation();
        videoBottomBox.invalidate();
    }

    //返回当前currentPosition(单位:秒)
    private int setProgress() {
        // Does nothing while the thumb is dragged, so a refresh cannot move it away from the
        // finger.
        if (mVV == null || isDragging) {
            return 0;
        }
        // Both values are whole seconds. For position 90 and duration 360 the bar shows 25 and the
        // label "01:30/06:00".
        int position = mVV.getCurrentPosition() / 1000;
        int duration = mVV.getDuration() / 1000;
        if (seekBar != null) {
            // A zero duration, as for live or unknown lengths, leaves the bar as it is but still
            // updates the label.
            if (duration > 0) {
                seekBar.setProgress(position * 100 / duration);
            }
        }
        videoEndTime.setText(generateTime(position) + "/" + generateTime(duration));
        return position;
    }

    // Formats seconds as mm:ss, adding an hours field once past an hour. 125 gives "02:05" and
    // 3725 gives "01:02:05". Hours do not wrap, so 360000 seconds gives "100:00:00".
    private String generateTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    // Turns a horizontal drag into a pending seek target shown in the fast-forward box; the seek
    // itself waits for endGesture. percent is the drag since the gesture began over the touch area
    // width, with right being positive.
    private void onProgressSlide(float percent) {
        int position = mVV.getCurrentPosition() / 1000;
        int duration = mVV.getDuration() / 1000;

        // A full-width drag moves at most 200 seconds, and forward moves are capped by the time
        // left. At 100 s of 250 s, percent 0.5 gives min(200,150)*0.5 = +75 and a target of 02:55.
        int maxVideoStep = 200;
        int moveDistance = Math.min(maxVideoStep, duration - position);
        int delta = (int) (percent * moveDistance);
        newPosition = delta + position;
        // Going back before the start clamps to 0 and shows the real step. At 30 s with percent
        // -0.5, the raw target of -70 becomes 0 and the box shows "-30s".
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        // A zero step leaves the box as it was; newPosition is still set, so release still seeks.
        if (delta != 0) {
            String text = delta > 0 ? ("+" + delta) : "" + delta;
            videoFastForwardBox.setVisibility(View.VISIBLE);
            videoFastForward.setText(text + "s");
            videoFastForwardTarget.setText(generateTime(newPosition) + "/");
            videoFastForwardAll.setText(generateTime(duration));
        }
    }

    // Shows the pause icon while playing and the play icon otherwise; without a player it does
    // nothing.
    private void updatePausePlay() {
        if (mVV == null) {
            return;
        } else if (mVV.isPlaying()) {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_pause"));
        } else {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_play"));
        }
    }

    // Ends a touch gesture. The volume base is cleared so the next drag reads the stream again.
    private void endGesture() {
        volume = -1;
        // 隐藏
        if (newPosition >= 0) {
            // Any pending seek is replaced by one for the latest target.
            handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            handler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        // The center boxes hide 500 ms after release; a new gesture ends by rescheduling, not
        // stacking, that hide.
        handler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * 获取屏幕旋转方向
     */
    private int getScreenOrientation() {
        // Works out the natural orientation by comparing the display size with its rotation.
        // Rotation 0 or 180 with a taller screen, or 90 or 270 with a wider one, means the device
        // is naturally portrait. Square screens count as naturally landscape. Callers compare only
        // with SCREEN_ORIENTATION_LANDSCAPE, so reverse landscape does not count as landscape; a
        // portrait phone at rotation 270 reports REVERSE_LANDSCAPE.
        int rotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    // Dispatches player timers. Every case posts its work to the UI thread and does nothing once
    // mVV is null, so messages left after stop or onClean are harmless.
    public final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            setProgress();
                            if (!isDragging && isShowing) {
                                // obtainMessage here belongs to the handler, since this runnable
                                // is an inner class of it.
                                Message msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                                // The refresh re-arms once a second, and only while the controls
                                // are showing and no drag is in progress, so hiding the controls
                                // or starting a drag stops the refresh cycle.
                                sendMessageDelayed(msg, 1000);
                                // The play icon is refreshed each second alongside the progress,
                                // while the controls show.
                                updatePausePlay();
                            }
                        }
                    });
                    break;
                case MESSAGE_FADE_OUT:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            hide(false);
                        }
                    });
                    break;
                case MESSAGE_SEEK_NEW_POSITION:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            // Live streams never seek. The target is in seconds, so it is scaled
                            // by 1000.
                            if (!isLive && newPosition >= 0) {
                                mVV.seekTo(newPosition * 1000);
                                // Clearing the target stops a later endGesture without a
                                // horizontal drag from seeking again.
                                newPosition = -1;
                                // A paused or completed player is restarted through doPauseResume,
                                // which also updates status and listeners.
                                if (!mVV.isPlaying()) {
                                    doPauseResume();
                                }
                            }
                        }
                    });

                    break;
                case MESSAGE_HIDE_CENTER_BOX:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            videoVolumeBox.setVisibility(View.GONE);
                            videoBrightnessBox.setVisibility(View.GONE);
                            videoFastForwardBox.setVisibility(View.GONE);
                        }
                    });

                    break;
                // Codes 16 and 17 only pause or start the view; status, icons and listeners are
                // left alone.
                case 16: // 暂停播放
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            mVV.pause();
                        }
                    });

                    break;
                case 17: // 继续播放
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mVV == null) {
                                return;
                            }
                            mVV.start();
                        }
                    });
                    break;
            }
        }
    }

    // Interprets touches on the touch area. The first scroll of a gesture fixes its kind, seek
    // versus vertical, and its side, brightness versus volume, for the rest of that gesture.
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set in onDown and cleared by the first scroll, so the direction is chosen once per
         * gesture.
         */
        private boolean firstTouch;
        private boolean toSeek;
        private boolean brightnessControl;

        /**
         * Returns false when gestures are off for the current mode, full screen or small.
         * firstTouch is set only while the player is neither completed nor failed.
         */
        public boolean onDown(MotionEvent e) {
            if (isFullscreen()) {
                if (!isOpenGesture) {
                    return false;
                }
            } else {
                if (!isSmallOpenGesture) {
                    return false;
                }
            }
            if (status != STATUS_COMPLETED && status != STATUS_ERROR) {
                firstTouch = true;
                return super.onDown(e);
            } else {
                return super.onDown(e);
            }
        }


        /**
         * A double tap is consumed even when gestures are off. When enabled and default buttons
         * exist, it toggles playback unless the player is completed or failed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isFullscreen()) {
                if (!isOpenGesture) {
                    return true;
                }
            } else {
                if (!isSmallOpenGesture) {
                    return true;
                }
            }
            if (status != STATUS_COMPLETED && status != STATUS_ERROR) {
                if (isHavingBtn) {
                    doPauseResume();
                }
            }
            return true;
        }

        /**
         * Every scroll event is reported to the scroll listener before the gesture switches are
         * checked.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            //回调滑动事件
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (moduleScrollContext != null) {
                moduleScrollContext.success(ret, false);
            }
            if (isFullscreen()) {
                if (!isOpenGesture) {
                    return false;
                }
            } else {
                if (!isSmallOpenGesture) {
                    return false;
                }
            }
            // x and y are total displacements from the touch-down point, not the per-event
            // distances.
            if ((status != STATUS_COMPLETED && status != STATUS_ERROR)) {
                float oldX = e1.getX(), oldY = e1.getY();
                float y = oldY - e2.getY();
                float x = oldX - e2.getX();
                if (firstTouch) {
                    // A first step at least as wide as it is tall starts a seek; otherwise the
                    // drag is vertical.
                    toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                    // For example, on a 1080-pixel-wide screen a drag starting at x 800 is right
                    // of 540 and controls brightness.
                    brightnessControl = oldX > screenWidthPixels * 0.5f;
                    firstTouch = false;
                }
                // A horizontal drag on a live stream does nothing.
                if (toSeek) {
                    if (!isLive) {
                        onProgressSlide(-x / mRoot.getWidth());
                    }
                } else {
                    // percent is relative to the touch area height, so the same finger travel
                    // counts for more in the small window.
                    float percent = y / mRoot.getHeight();
                    if (brightnessControl) {
                        onBrightnessSlide(percent);
                    } else {
                        onVolumeSlide(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Every single tap reports click. With default buttons enabled it toggles the controls,
         * unless the player is completed or failed, and consumes the tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //回调点击事件
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (moduleClickContext != null) {
                moduleClickContext.success(ret, false);
            }
            //操作uiButton
            if (isHavingBtn) {
                if (status != STATUS_COMPLETED && status != STATUS_ERROR) {
                    if (isShowing)
                        hide(false);
                    else
                        show(defaultTimeout);
                }
                return true;
            }
            return false;
        }

    }

    // Sets the error status, which hides all overlays, and reports status true through the playEnd
    // listener. It returns false.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        statusChange(STATUS_ERROR);
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleEndPlayContext != null) {
            moduleEndPlayContext.success(ret, false);
        }
        return false;
    }

    // With the replay view on, statusChange shows the overlay. Otherwise the status is set
    // directly, isShowing is reset so show() redraws the bars, and the controls stay up for an
    // hour so the play button can restart from 0. playEnd fires either way.
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isReplayView) {
            statusChange(STATUS_COMPLETED);
        } else {
            status = STATUS_COMPLETED;
            isShowing = false;
            show(60 * 60 * 1000);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleEndPlayContext != null) {
            moduleEndPlayContext.success(ret, false);
        }
    }

    // Starts playback after every seek, including seeks made while paused, such as a drag or
    // seekTo call.
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.start();
    }

    // Hides the background image, caches the length in seconds for the seek bar, starts playback,
    // applies the stored rotation and reports play.
    public void onPrepared(MediaPlayer mp) {
        videoBgImageBar.setVisibility(View.GONE);
        duration = mVV.getDuration() / 1000;
        mVV.start();
        mVV.setPlayerRotation(rotation);
        statusChange(STATUS_PLAYING);
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (modulePlayPlayContext != null) {
            modulePlayPlayContext.success(ret, false);
        }
    }

    // Buffering percent is shown as the seek bar's secondary progress, on the same 0-100 scale as
    // its main progress.
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    // Buffering start switches to LOADING and shows the spinner. Buffering end only hides the
    // spinner, so status stays LOADING until rendering starts or another change arrives. It
    // returns true for every code.
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                statusChange(STATUS_LOADING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoLoading.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                statusChange(STATUS_PLAYING);
                break;
            default:
                break;
        }
        return true;
    }

    //返回当前全屏状态
    public boolean isFullscreen() {
        // PORTRAIT mode uses the in-place flag; every other mode counts only landscape, not
        // reverse landscape.
        if ("PORTRAIT".equals(mFullscreenMode)) {
            return isPortraitFull;
        } else {
            return getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /*====================================工具类函数====================================*/
    //判断文件是否存在
    public boolean fileIsExists(String path) {
        // A null path makes new File throw NullPointerException, which is caught, so the result is
        // false.
        boolean flag = false;
        try {
            File f = new File(path);
            if (f.exists()) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    //判断是否是直播
    public boolean checkIsLive(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl)) {
            if (currentUrl != null) {
                if (currentUrl.startsWith("rtmp://")) {
                    return true;
                }
                if (currentUrl.startsWith("rtsp://")) {
                    return true;
                }
                if (currentUrl.startsWith("http://")) {
                    if (currentUrl.endsWith(".m3u8")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //设置是否保持屏幕常亮
    public void keepScreenOn(Context context, boolean on) {
        // Turning on releases any earlier lock before taking a new bright-screen lock, so calls do
        // not stack. Turning off releases it and also sets the system brightness mode to
        // automatic, whatever it was before.
        if (on) {
            if (wakeLock != null) {
                wakeLock.release();
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            setScreenManualModeToAuto();
        }
    }

    // Stringifies every value with ""+value, so 5 becomes "5", a nested object its JSON text and
    // JSON null "null". A read error stops the loop and returns the entries read so far.
    private Map<String, String> getMapFromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new HashMap<String, String>();
        }

        Iterator<String> iterator = jsonObject.keys();
        Map<String, String> map = new HashMap<String, String>();

        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);

                map.put(key, "" + value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // Handles the play, full-screen and exit buttons. Ids are resolved by name on each click
    // because the layout comes from the host's resources.
    public void onClick(View v) {
        int app_video_fullscreen = UZResourcesIDFinder.getResIdID("app_video_fullscreen");
        int app_video_play = UZResourcesIDFinder.getResIdID("app_video_play");
        int app_video_exit = UZResourcesIDFinder.getResIdID("app_video_exit");
        int app_video_replay_icon = UZResourcesIDFinder.getResIdID("app_video_replay_icon");
        // The full-screen button toggles. PORTRAIT mode flips isPortraitFull in place; other modes
        // switch orientation. Listeners are told after 300 ms, once the view has been reinserted.
        if (v.getId() == app_video_fullscreen) {
            hide(false);
            if ("PORTRAIT".equals(mFullscreenMode)) {
                // Returning from portrait full screen resets the toolbar to 35 dp, dropping the
                // status bar padding added in full screen.
                if (isPortraitFull) {
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                    params.leftMargin = mX;
                    params.topMargin = mY;
                    insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                    isPortraitFull = false;
                    LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) videoToolbar
                            .getLayoutParams();
                    tempParams.height = UZUtility.dipToPix(35);
                    videoToolbar.setLayoutParams(tempParams);
                    showActionBar();
                    runOnUiThreadDelay(new Runnable() {
                        public void run() {
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("status", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (moduleUnfullContext != null) {
                                moduleUnfullContext.success(ret, false);
                            }
                        }
                    }, 300);
                } else {
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //如果指明左上角坐标为0, 0
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    insertViewToCurWindow(mVideoView, params);
                    isPortraitFull = true;
                    hideActionBar();
                    runOnUiThreadDelay(new Runnable() {
                        public void run() {
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("status", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (moduleFullContext != null) {
                                moduleFullContext.success(ret, false);
                            }
                        }
                    }, 300);
                }
            } else {
                // Leaving landscape ends an enableFull player completely: it is stopped, released,
                // removed and the wake lock dropped, and playEnd fires instead of unfull.
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (enableFull) {
                        mVV.stopPlayback();
                        mVV.release();
                        mVV = null;
                        removeViewFromCurWindow(mVideoView);
                        mVideoView = null;
                        enableFull = false;
                        showActionBar();
                        keepScreenOn(mContext, false);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (moduleEndPlayContext != null) {
                            moduleEndPlayContext.success(ret, false);
                        }
                    } else {
                        removeViewFromCurWindow(mVideoView);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                        params.leftMargin = mX;
                        params.topMargin = mY;
                        insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                        showActionBar();
                        runOnUiThreadDelay(new Runnable() {
                            public void run() {
                                JSONObject ret = new JSONObject();
                                try {
                                    ret.put("status", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (moduleUnfullContext != null) {
                                    moduleUnfullContext.success(ret, false);
                                }
                            }
                        }, 300);
                    }
                } else {
                    // Going full screen requests landscape and reinserts the view at 0,0 without
                    // fixedOn, like jsmethod_full.
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //如果指明左上角坐标为0, 0
                    params.leftMargin = 0;
                    params.topMargin = 0;
                    insertViewToCurWindow(mVideoView, params);
                    hideActionBar();
                    runOnUiThreadDelay(new Runnable() {
                        public void run() {
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("status", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (moduleFullContext != null) {
                                moduleFullContext.success(ret, false);
                            }
                        }
                    }, 300);

                }
            }
            // Refreshes the icon and, one second later, the screen width used by the brightness
            // and volume split.
            updateFullScreenButton();
        } else if (v.getId() == app_video_play) {
            // The play button restarts the fade timer so the controls stay up after the tap.
            doPauseResume();
            show(defaultTimeout);
        } else if (v.getId() == app_video_exit) {
            // The exit button leaves full screen exactly as the full-screen button does. Outside
            // full screen it only reports backBtn.
            hide(false);
            if ("PORTRAIT".equals(mFullscreenMode)) {
                if (isPortraitFull) {
                    removeViewFromCurWindow(mVideoView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                    params.leftMargin = mX;
                    params.topMargin = mY;
                    insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                    isPortraitFull = false;
                    LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) videoToolbar
                            .getLayoutParams();
                    tempParams.height = UZUtility.dipToPix(35);
                    videoToolbar.setLayoutParams(tempParams);
                    updateFullScreenButton();
                    showActionBar();
                    runOnUiThreadDelay(new Runnable() {
                        public void run() {
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("status", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (moduleUnfullContext != null) {
                                moduleUnfullContext.success(ret, false);
                            }
                        }
                    }, 300);
                } else {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (moduleBackBtnContext != null) {
                        moduleBackBtnContext.success(ret, false);
                    }
                }
            } else {
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (enableFull) {
                        mVV.stopPlayback();
                        mVV.release();
                        mVV = null;
                        removeViewFromCurWindow(mVideoView);
                        mVideoView = null;
                        enableFull = false;
                        keepScreenOn(mContext, false);
                        showActionBar();
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (moduleEndPlayContext != null) {
                            moduleEndPlayContext.success(ret, false);
                        }
                    } else {
                        removeViewFromCurWindow(mVideoView);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
                        params.leftMargin = mX;
                        params.topMargin = mY;
                        insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
                        updateFullScreenButton();
                        showActionBar();
                        runOnUiThreadDelay(new Runnable() {
                            public void run() {
                                JSONObject ret = new JSONObject();
                                try {
                                    ret.put("status", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (moduleUnfullContext != null) {
                                    moduleUnfullContext.success(ret, false);
                                }
                            }
                        }, 300);
                    }
                } else {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (moduleBackBtnContext != null) {
                        moduleBackBtnContext.success(ret, false);
                    }
                }
            }
        } else if (v.getId() == app_video_replay_icon) {
            doPauseResume();
        }
    }

    // Returns true only when regCode equals characters 5 to 14 of a digest that UtilsZhaoFei.MD5
    // computes from the package name and fixed text.
    public boolean checkRegisterCode(String regCode) {
        boolean pro = false;
        if (!TextUtils.isEmpty(regCode)) {
            String md5Key = UtilsZhaoFei.MD5(mContext.getPackageName() + (new String("PlayMP4")) + (new String("018030007003005014013008000024004001020")));
            String newRegCode = UtilsZhaoFei.MD5(md5Key).substring(5, 15);
            if (regCode.equals(newRegCode)) {
                pro = true;
            }
        }
        return pro;
    }

    /**
     * 设置当前屏幕亮度的模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 为自动调节屏幕亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL=0 为手动调节屏幕亮度
     */
    public void setScreenManualModeToAuto() {
        // Called by keepScreenOn(false); it overwrites the user's mode with automatic.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 设置当前屏幕亮度的模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 为自动调节屏幕亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL=0 为手动调节屏幕亮度
     */
    public void setScreenManualMode() {
        // saveScreenBrightness calls this before writing a level. A missing setting is logged and
        // the mode is left unchanged.
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * [获取对应Activity的屏幕亮度]
     *
     * @return int
     */
    private int getScreenBrightness() {
        // Reads the system level, 125 when unset; onBrightnessSlide treats it as 0-255.
        ContentResolver contentResolver = mContext.getContentResolver();
        int defVal = 125;
        return Settings.System.getInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, defVal);
    }

    /**
     * 保存当前的屏幕亮度值，并使之生效
     *
     * @param brightness
     */
    private void saveScreenBrightness(int brightness) {
        // Switches to manual mode first, then writes the global system setting, so the level stays
        // after the player closes.
        setScreenManualMode();
        ContentResolver contentResolver = mContext.getContentResolver();
        Settings.System.putInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * 隐藏状态栏
     */
    public void hideActionBar() {
        // Only with the system-bar switch on: after 500 ms it hides the navigation and status bars
        // with sticky immersive flags, which need API 19.
        if (mIsShowBottomBtn) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            }, 500);
        }
    }

    /**
     * 显示状态栏
     */
    public void showActionBar() {
        // Only with the system-bar switch on: after 500 ms it restores the flags captured in the
        // constructor.
        if (mIsShowBottomBtn) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
            }, 500);
        }
    }
}
