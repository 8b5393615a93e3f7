/*
 * Plays a video from a URI on this surface through a MediaPlayer, tracking playback in videoStatus
 * and reporting status changes to an OnVideoPlayListener. Preparation needs both a URI and a
 * surface: surfaceChanged calls prepare() while the video is unprepared, prepare() builds a new
 * player and starts prepareAsync, and onPrepared marks the video ready only once the surface size
 * equals the video size, then carries on according to videoStatus. Until then the control methods
 * return without effect. When the surface is destroyed, the position goes into seekTime and the
 * player is dropped. The next surfaceChanged prepares again, and onPrepared with onSeekComplete
 * resumes from that position. onMeasure fits the view to the video's aspect ratio unless
 * stretching is on.
 */
package com.norlavex.support.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norlavex.support.base.Constants;
import com.norlavex.support.interfaces.OnVideoPlayListener;
import com.norlavex.support.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 视频播放器
 */

/*
-1 已释放
0 未准备
1 开始播放
2 暂停
3 恢复
4 停止
5 播放完成
* */
public class EglsVideoView extends SurfaceView implements
        SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {
    private Context mContext = null;

    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; prepare() returns
     * early while it is null.
     */
    private SurfaceHolder mSurfaceHolder = null;
    //SurfaceView的大小
    private int mSurfaceWidth,mSurfaceHeight;

    /**
     * Rebuilt on every prepare() call, and released and nulled by release() and surfaceDestroyed;
     * every public control method checks it for null.
     */
    private MediaPlayer mMediaPlayer = null;

    private OnVideoPlayListener mOnVideoPlayListener = null;

    //是否准备就绪
    private boolean isVideoPrepared = false;
    //是否需要准备
    private boolean isNeedPrepare = false;
    //播放地址
    private Uri videoUri = null;
    //视频播放总时间
    private int totalTime = 0;
    //暂停时的时间
    private int seekTime = 0;

    //开启拉伸效果(满屏效果)
    private boolean isEnableStretch = false;
    //播放状态
    private int videoStatus = Constants.STATUS_VIDEO_PREPARE;
    //加载进度
    private int videoBufferPercent = 0;

    /**
     * Video size taken from onPrepared or onVideoSizeChanged; while either one is 0, onMeasure
     * fills the whole spec.
     */
    private int videoWidth, videoHeight;

    public EglsVideoView(Context context) {
        super(context);
        init(context);
    }

    public EglsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EglsVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 开始播放->重新播放
     */
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!isVideoPrepared) {
            return;
        }
        // A stopped player has to be prepared again, as at first; onPrepared then starts it from the
        // beginning.
        if (videoStatus == Constants.STATUS_VIDEO_STOP) {
            videoStatus = Constants.STATUS_VIDEO_PREPARE;
            prepare();
            return;
        }
        // From any other status, including paused or completed, the player is simply started and
        // START is reported.
        mMediaPlayer.start();

        videoStatus = Constants.STATUS_VIDEO_START;
        if (null != mOnVideoPlayListener) {
            mOnVideoPlayListener.onStatus(videoStatus);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!isVideoPrepared) {
            return;
        }
        // The position is saved even when nothing is playing, but the pause and its report happen
        // only while playing, so calling pause twice reports once.
        seekTime = mMediaPlayer.getCurrentPosition();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();

            videoStatus = Constants.STATUS_VIDEO_PAUSE;
            if (null != mOnVideoPlayListener) {
                mOnVideoPlayListener.onStatus(videoStatus);
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!isVideoPrepared) {
            return;
        }

        // Nothing happens while already playing. For START or RESUME the saved seekTime is sought
        // first and onSeekComplete restarts playback; onPrepared uses this path after the surface
        // is recreated. From pause or completion the player is started where it is.
        if (!mMediaPlayer.isPlaying()) {
            if(videoStatus == Constants.STATUS_VIDEO_START || videoStatus == Constants.STATUS_VIDEO_RESUME) {
                mMediaPlayer.seekTo(seekTime);
            } else if (videoStatus == Constants.STATUS_VIDEO_STOP) {
                // A stopped player starts again from the beginning, as in start().
                start();
                return;
            } else {
                mMediaPlayer.start();
            }

            videoStatus = Constants.STATUS_VIDEO_RESUME;
           if (null != mOnVideoPlayListener) {
                mOnVideoPlayListener.onStatus(videoStatus);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!isVideoPrepared) {
            return;
        }
        // Only a playing video is stopped; a paused video stays paused and keeps its status.
        // Stopping leaves isVideoPrepared true, so start() and resume() can see STOP and prepare
        // again.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();

            videoStatus = Constants.STATUS_VIDEO_STOP;
            if (null != mOnVideoPlayListener) {
                mOnVideoPlayListener.onStatus(videoStatus);
            }
        }
    }

    /**
     * 结束播放，会释放资源
     */
    public void release() {
        // Acts only once the video is prepared; a player that is still preparing is left for
        // prepare() or surfaceDestroyed to release.
        if (mMediaPlayer != null && isVideoPrepared) {
            mMediaPlayer.release();
            mMediaPlayer = null;

            videoStatus = Constants.STATUS_VIDEO_RELEASE;
            if (null != mOnVideoPlayListener) {
                mOnVideoPlayListener.onStatus(videoStatus);
            }
        }
    }

    /**
     * 获取实时播放的进度
     *
     * @return
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null && isVideoPrepared) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 后台重置视频播放进度
     *
     * @param msec
     */
    public void seekTo(final int msec) {
        // seekTime is stored first, even without a prepared player, so onPrepared can seek there
        // once the video is ready. Exceptions from the player are printed and ignored.
        seekTime = msec;
        if (mMediaPlayer != null && isVideoPrepared) {
            try{
                mMediaPlayer.seekTo(msec);
            } catch(Exception e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * 获取是否准备就绪
     *
     * @return
     */
    public boolean isVideoPrepared() {
        return isVideoPrepared;
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        if (!isVideoPrepared) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    /**
     * 获取视频缓存百分比
     *
     * @return
     */
    public int getVideoBufferPercent() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return videoBufferPercent;
    }

    /**
     * 获取视频总的播放时间
     *
     * @return
     */
    public int getDuration() {
        if (mMediaPlayer == null) {
            totalTime = 0;
            return totalTime;
        }
        if (!isVideoPrepared) {
            totalTime = 0;
            return totalTime;
        }

        // The duration is read from the player once and cached while positive; prepare() resets
        // the cache to 0, so a new source is read again.
        if (totalTime > 0) {
            return totalTime;
        }

        //获取总时间
        totalTime = mMediaPlayer.getDuration();
        return totalTime;
    }

    /**
     * 获取播放器<br>
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * 设置在线视频url<br>
     */
    public void setVideoUri(Uri uri) {
        // Only stores the URI. Playback begins at the next prepare(), which runs from
        // surfaceChanged while unprepared or from start() after a stop.
        videoUri = uri;
    }

    /**
     * 设置在线视频url<br>
     */
    public void setVideoPath(String path) {
        videoUri = Uri.parse(path);
    }

    /**
     * 开启拉伸效果(满屏效果)<br>
     */
    public void setEnableStretch(boolean flag) {
        isEnableStretch = flag;
    }

    /**
     * 设置监听<br>
     */
    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        mOnVideoPlayListener = onVideoPlayListener;
    }

    /**
     * 获取视频宽度
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 获取视频高度
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 准备
     */
    @SuppressWarnings("deprecation")
    private void prepare() {
        if (videoUri == null) {
            return;
        }
        if (mSurfaceHolder == null) {
            return;
        }

        // Status 0 is reported only for the first preparation and for one after stop(). A later
        // re-prepare after the surface is recreated keeps the earlier status, so onPrepared can
        // restore it.
        if (videoStatus == Constants.STATUS_VIDEO_PREPARE) {
            if (null != mOnVideoPlayListener) {
                mOnVideoPlayListener.onStatus(videoStatus);
            }
        }

        // Asks a music app that listens for this music-service command to pause, before the
        // video's audio begins.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        mContext.sendBroadcast(intent);

        // Any earlier player is dropped, so each preparation starts from a fresh MediaPlayer with
        // its listeners registered anew.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        try {
            //初始化
            isVideoPrepared = false;
            totalTime = 0;
            videoBufferPercent = 0;

            mMediaPlayer = makeMediaPlayer(mContext);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            mMediaPlayer.setDataSource(mContext, videoUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // SCALE_TO_FIT_WITH_CROPPING fills the surface with the frames and crops what exceeds
            // it, instead of leaving bars.
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            //开始异步准备视频; 准备完成回调onPrepared方法
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On these failures the new player stays assigned but never prepares, so
            // isVideoPrepared remains false and the control methods keep returning early; other
            // runtime exceptions are not caught here.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer makeMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//获取视频字幕问题
            return mediaPlayer;
        }
        // On API 19 and later, a SubtitleController is built through reflection and attached with
        // a null anchor. A failure at any step is caught below and the plain player is returned,
        // so this setup never blocks playback.
        try {
            Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = cSubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);

            try {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the UI thread that delivers surfaceChanged; without a
                // Looper, the exception reaches the outer catch.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return mediaPlayer;
            } finally {
                // Access is switched off again whether or not the set succeeded.
                f.setAccessible(false);
            }

            Method setSubtitleAnchorMethod = mediaPlayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController,
                    iSubtitleControllerAnchor);

            setSubtitleAnchorMethod.invoke(mediaPlayer, subtitleInstance, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * 初始化<br>
     */
    private void init(Context context) {
        mContext = context;
        // Preparation is driven by the holder callbacks registered here; no player exists until
        // surfaceChanged supplies a surface.
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        requestFocus();
    }

    //MediaPlayer.OnPrepareListener
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        LogUtil.debug("EglsVideoView -> onPrepared():videoWidth = " + videoWidth);
        LogUtil.debug("EglsVideoView -> onPrepared():videoHeight = " + videoHeight);
        // With a zero width or height the video is not marked prepared here.
        if (videoWidth != 0 && videoHeight != 0) {
            // When the sizes differ now, isVideoPrepared stays false, so the surfaceChanged that
            // reports the new size calls prepare() again, and the next onPrepared passes the check
            // below.
            getHolder().setFixedSize(videoWidth, videoHeight);

            // Surface已与视频大小一致时才开始处理播放
            if (mSurfaceWidth == videoWidth && mSurfaceHeight == videoHeight) {
                // We didn't actually change the size (it was already at the
                // size
                // we need), so we won't get a "surface changed" callback, so
                // start the video here instead of in the callback.
                if (mMediaPlayer != null && !isVideoPrepared) {
                    isVideoPrepared = true;
                    // The saved status decides how to continue. START or RESUME resume from
                    // seekTime and keep playing, PAUSE or COMPLETED only seek there, and any other
                    // status starts playback; that includes the initial 0 and the 0 that start()
                    // sets after a stop.
                    switch (videoStatus) {
                        case Constants.STATUS_VIDEO_START:
                            resume();
                            break;
                        case Constants.STATUS_VIDEO_RESUME:
                            resume();
                            break;
                        //暂停
                        case Constants.STATUS_VIDEO_PAUSE:
                            seekTo(seekTime);
                            break;
                        //播放完成
                        case Constants.STATUS_VIDEO_COMPLETED:
                            seekTo(seekTime);
                            break;
                        default:
                            start();
                            break;
                    }
                }
            }
        }
    }

    //MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // Completion is only recorded and reported; the player stays prepared, so resume() can
        // start it again.
        videoStatus = Constants.STATUS_VIDEO_COMPLETED;
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onStatus(videoStatus);
        }
    }

    //MediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(MediaPlayer mp) {
        // seekTime is cleared once used. Playback restarts only when the status says the video
        // should be playing; a paused (2) or finished (5) video stays where the seek left it.
        seekTime = 0;
        if(videoStatus == Constants.STATUS_VIDEO_START || videoStatus == Constants.STATUS_VIDEO_RESUME) {
            mp.start();
        }
    }

    //MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoBufferPercent = percent;
    }

    //MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.debug("EglsVideoView -> onError():what = " + what);
        LogUtil.debug("EglsVideoView -> onError():extra = " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion. The status stays unchanged and nothing is reported to the listener.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Fits the video's aspect ratio inside the spec size. With a 1920x1200 spec and a 1280x720
        // video, temp is 1280*1200/720 = 2133, wider than 1920, so height becomes 720*1920/1280 =
        // 1080. For a 1080x1920 spec, temp is 720*1080/1280 = 607, which becomes the height.
        // Integer division truncates each result.
        if (!isEnableStretch && videoWidth > 0 && videoHeight > 0) {
            //屏幕宽大于高
            if (width > height) {
                int temp = videoWidth * height / videoHeight;
                if (temp > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = temp;
                }
            } else {//屏幕宽小于等于高
                int temp = videoHeight * width / videoWidth;
                if (temp > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = temp;
                }
            }

        }
        LogUtil.debug("EglsVideoView -> onMeasure():width = " + width);
        LogUtil.debug("EglsVideoView -> onMeasure():height = " + height);
        setMeasuredDimension(width, height);
    }

    //SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
       LogUtil.debug("EglsVideoView -> surfaceCreated()");
        // Only the holder is stored; preparation waits for surfaceChanged, which also supplies the
        // surface size that onPrepared compares against.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        LogUtil.debug("EglsVideoView -> surfaceChanged():mSurfaceWidth = " + mSurfaceWidth);
        LogUtil.debug("EglsVideoView -> surfaceChanged():mSurfaceHeight = " + mSurfaceHeight);
        // A prepared video is not prepared again on a size change. Only an unprepared one starts
        // prepare(): the first surface, a recreated surface, or a size mismatch found in
        // onPrepared.
        if (!isVideoPrepared) {
            prepare();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.debug("EglsVideoView -> surfaceDestroyed()");
        mSurfaceHolder = null;

        if (mMediaPlayer != null) {
            // The position is saved before the player is dropped, so a new surface can continue
            // from there; a player still preparing keeps the position saved earlier.
            // isVideoPrepared is cleared so the next surfaceChanged prepares again.
            if (isVideoPrepared) {
                seekTime = mMediaPlayer.getCurrentPosition();
            }
            isVideoPrepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The new size is stored and applied to the holder, and onMeasure uses it on its next
        // pass.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        LogUtil.debug("EglsVideoView -> onVideoSizeChanged():videoWidth = " + videoWidth);
        LogUtil.debug("EglsVideoView -> onVideoSizeChanged():videoHeight = " + videoHeight);
        if (videoWidth != 0 && videoHeight != 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }
}
