// Stand-in for the player SDK's video view (the SDK is not served by any registry): it hands the
// playing on to Android's own MediaPlayer and shows the picture on a TextureView. The SDK's
// renderer and its scaling modes are not rebuilt: the picture fills the view.
package com.baidu.cloud.videoplayer.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class BDCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String ASSET = "file:///android_asset/";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextureView mRender;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private int mSeekWhenPrepared;
    private Map<String, String> mHeaders = new HashMap<String, String>();
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reSetRender();
    }

    /** Sent with the request of a network source. */
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    /** A network URL, a local file, or a widget file as UZUtility.makeRealPath gives it; prepared asynchronously. */
    public void setVideoPath(String path) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        try {
            if (path.startsWith(ASSET)) {
                AssetFileDescriptor fd = getContext().getAssets().openFd(path.substring(ASSET.length()));
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else if (path.contains("://")) {
                player.setDataSource(getContext(), Uri.parse(path), mHeaders);
            } else {
                player.setDataSource(path);
            }
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be opened is reported as the player reports its errors, once the
            // caller has set its listeners.
            mHandler.post(new Runnable() {
                public void run() {
                    if (mPlayer == player && mOnErrorListener != null) {
                        mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /** The SDK's scaling modes belong to its renderer, which this stand-in does not rebuild. */
    public void setAspectRatio(int ratio) {
    }

    public void setPlayerRotation(int degrees) {
        mRender.setRotation(degrees);
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /** Before the source is prepared, the position is kept and sought to once it is. */
    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        release();
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mSeekWhenPrepared = 0;
    }

    /** A new surface for the picture, in place of the old one. */
    public void reSetRender() {
        if (mRender != null) {
            removeView(mRender);
        }
        mRender = new TextureView(getContext());
        mRender.setSurfaceTextureListener(this);
        addView(mRender, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface = null;
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
