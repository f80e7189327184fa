/*
 * Plays a video from a URI on a SurfaceView through a MediaPlayer and implements the
 * MediaController.MediaPlayerControl calls. Two fields drive it: currentState is what the player
 * is actually in, and targetState is what the caller last asked for. This lets a start or seekTo
 * made before preparation be remembered and carried out later in onPrepared or surfaceChanged. The
 * internal listeners update this state and then forward each event to the optional MediaPlayer
 * listeners and to an OnVideoViewStateListener. While playing, PlayStateHandler polls the position
 * every 500 ms to report buffering, and destroying the surface releases the player.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.eldanex.live.lib.util.WeakHandler;

import java.io.IOException;
import java.util.Map;

public class QiQiVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    // all possible internal states
    private final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Delay in milliseconds between the position checks made by PlayStateHandler.
     */
    private static final int INTERVAL_DETECT_PROGRESSING = 500;
    public Uri videoUri;
    private int videoWidth;
    private int videoHeight;
    /**
     * Last size reported by surfaceChanged; compared with the video size to decide whether
     * playback can begin now or must wait for the next surface change.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private int bufferPercentage;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    /**
     * Stays set until seekTo runs in a playback state, which clears it; setVideoUriInternal also
     * resets it to 0 for a new video.
     */
    private int seekWhenPrepared; // recording the seek position while preparing
    /**
     * All three stay false until the first prepare completes; they are then set true together and
     * are not set back to false anywhere.
     */
    private boolean canPauseFlag;
    private boolean canSeekBackwardFlag;
    private boolean canSeekForwardFlag;
    private OnVideoViewStateListener stateListener;
    private PlayStateHandler handler;
    /**
     * Holds one of the STATE_ constants; isInPlaybackState treats PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED as the states in which the player may be called.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE; // target state what we expect
    /**
     * 0 means no session has been allocated yet; once one is known, every later player is given
     * the same session.
     */
    private int audioSessionId;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo does nothing without
     * it.
     */
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Stores the new size, sets the surface buffer to it and requests a layout so that onMeasure
     * sees it. A size of 0 by 0 leaves the surface and layout unchanged.
     */
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (stateListener != null) {
                    stateListener.onVideoSizeChanged2(mp, width, height);
                }
                if (videoWidth != 0 && videoHeight != 0) {
                    getHolder().setFixedSize(videoWidth, videoHeight);
                    requestLayout();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Marks the player prepared, notifies listeners, applies a pending seek, then decides where
     * playback starts. Example: a 1280x720 video on a surface already 1280x720 produces no
     * surfaceChanged, so start() is called here if targetState is PLAYING. On a surface of another
     * size it waits for surfaceChanged after setFixedSize. With a 0 video size it starts here
     * directly.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            canPauseFlag = canSeekBackwardFlag = canSeekForwardFlag = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (stateListener != null) {
                stateListener.onPrepared2(mediaPlayer);
            }
            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    // We didn't actually change the size (it was already at the
                    // size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            } else {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };
    /**
     * Completion sets both states to PLAYBACK_COMPLETED, which also ends PlayStateHandler polling
     * at its next check.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
            if (stateListener != null) {
                stateListener.onCompletion2(mediaPlayer);
            }
        }
    };
    /**
     * Forwards every info event to infoListener and maps the buffering start and end codes to the
     * state listener; it returns true for all events.
     */
    private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (infoListener != null) {
                infoListener.onInfo(mp, arg1, arg2);
            }
            if (stateListener != null) {
                if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    stateListener.onBufferingStart();
                } else if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    stateListener.onBufferingEnd();
                }
            }
            return true;
        }
    };
    /**
     * Any error moves both states to ERROR and stops position polling. errorListener is asked
     * first; stateListener.onError2 is asked only if there is no errorListener or it returned
     * false. The method returns true in every branch.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
			/* If an error handler has been supplied, use it and finish. */
            handler.removeCallbacksAndMessages(null);
            if (errorListener != null) {
                if (errorListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }
            if (stateListener != null) {
                if (stateListener.onError2(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }
            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if (stateListener != null) {
                stateListener.onBufferUpdate(mp, percent);
            }
        }

    };
    /**
     * Links the surface lifecycle to the player: creation stores the holder, a size change may
     * start playback, and destruction releases everything.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            surfaceWidth = w;
            surfaceHeight = h;
            // Playback starts here only if the caller wants it playing and the surface now matches
            // the video size; e.g. for a 640x360 video, a change to 640x360 starts it, while
            // 1080x1920 does not. start() itself still checks that preparation has finished.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only the holder is stored here and openVideo is not called, so a URI must be set
            // after this for a player to be created.
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            surfaceHolder = null;
            if (stateListener != null) {
                stateListener.onSurfaceDestroyed();
            }
            // The surface cannot be used after this returns, so the player is stopped, released
            // and its URI cleared; playing again needs a new URI.
            release();
        }
    };

    public QiQiVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initVideoView();
    }

    public QiQiVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The video size is only the fallback for an UNSPECIFIED spec; with AT_MOST or EXACTLY the
        // view takes the spec size, and the video is drawn at that size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // Ignored on newer platform versions, which choose the surface type automatically.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(false);
        setFocusableInTouchMode(false);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        handler = new PlayStateHandler(this);
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Sets video URI.
     *
     * @param uri     the URI of the video.
     */
    public void setVideoURI(Uri uri) {
        setVideoUriInternal(uri, null);
    }

    /**
     * Stores the URI, drops any pending seek from the previous video, and opens the new one if the
     * surface already exists.
     */
    public void setVideoUriInternal(Uri uri, Map<String, String> headers) {

        videoUri = uri;

        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stops the player only when it is in a playback state, then releases it, clears targetState
     * and the URI, and cancels any pending poll.
     */
    public void release() {
        if (isInPlaybackState()) {
            mediaPlayer.stop();
        }
        releaseMediaPlayer(true);
        videoUri = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void openVideo() {
        // Both the URI and the surface are needed; without either, this returns with the state
        // unchanged.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // Tell the music playback service to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);

        // Passing false keeps targetState, so a start() requested earlier still takes effect once
        // the new player is prepared.
        releaseMediaPlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            // Reuses the session from an earlier player or from getAudioSessionId, and otherwise
            // adopts the new player's own id.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);

            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

            // Reset for the new source so that getBufferPercentage does not report the previous
            // video's value.
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes asynchronously in internalPreparedListener; until then
            // isInPlaybackState is false, and start or seekTo only record what is wanted.
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            currentState = STATE_PREPARING;

        } catch (IOException ex) {

            // Every setup failure, whatever its exception type, puts both states in ERROR and goes
            // through the same error listener path with MEDIA_ERROR_UNKNOWN and an extra of 0.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalStateException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (Exception ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }


    /**
     * Register a listener that is told about playback state changes.
     *
     * @param listener The callback that will be run
     */
    public void setOnVideoViewStateListener(OnVideoViewStateListener listener) {
        stateListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media file has been
     * reached during playback.
     *
     * @param l The callback that will be run
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or
     * setup.
     *
     * @param l The callback that will be run
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /**
     * Register a callback to be invoked when an informational event occurs
     * during playback or setup.
     *
     * @param l The callback that will be run
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    /**
     * The old player is reset and released on a separate thread, and the field is cleared at once
     * so that no further calls reach it. When cleartargetstate is false, the requested target is
     * kept.
     */
    private void releaseMediaPlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            final MediaPlayer oldPlayer = mediaPlayer;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        oldPlayer.reset();
                        oldPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void start() {
        // Before preparation this only records PLAYING as the target, and internalPreparedListener
        // or surfaceChanged calls start again later. Once started, any pending poll is dropped and
        // a fresh one is sent at once.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(201);
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The player is paused only if it is actually playing, and polling stops with it. The
        // target becomes PAUSED regardless, so onPrepared will not auto-start a player still
        // preparing.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
                handler.removeCallbacksAndMessages(null);
            }
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // Returns -1 while there is no prepared player.
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation the position is held in seekWhenPrepared and applied in onPrepared or
        // surfaceChanged; e.g. seekTo(15000) during PREPARING seeks to 15 s once the player is
        // prepared.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last percentage from the buffering callback, which is reset to 0 whenever a
        // new video is opened.
        if (mediaPlayer != null) {
            return bufferPercentage;
        } else {
            return 0;
        }
    }

    public boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player; false for
        // IDLE, PREPARING and ERROR.
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    /**
     * Returns the raw STATE_ value, from -1 for error to 5 for completed.
     */
    public int getPlayState() {
        return currentState;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    @Override
    public int getAudioSessionId() {
        // When no session exists yet, a temporary player is created only to obtain an id and is
        // then released; the id is kept and applied to the next player opened.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }

    /**
     * Callbacks fed by the internal listeners, by surface destruction and by PlayStateHandler.
     * onError2 is consulted only when errorListener did not handle the error, and its return value
     * does not change what the player is told.
     */
    public static interface OnVideoViewStateListener {
        void onBufferingStart();

        void onBufferingEnd();

        void onPrepared2(MediaPlayer mediaPlayer);

        void onCompletion2(MediaPlayer mediaPlayer);

        void onBufferUpdate(MediaPlayer mediaPlayer, int percent);

        boolean onError2(MediaPlayer mediaPlayer, int framework_err, int impl_err);

        void onVideoSizeChanged2(MediaPlayer mp, int width,
                                 int height);

        void onSurfaceDestroyed();
    }

    /**
     * Polls the playback position every 500 ms and reports buffering start/end
     * when the position stops or resumes advancing.
     */
    private static class PlayStateHandler extends WeakHandler<QiQiVideoView> {

        /**
         * Position from the previous check, compared with the current one to tell whether playback
         * moved.
         */
        private long lastPosition;
        private long position;
        private boolean buffering;
        /**
         * True when the last check found the position not advancing; buffering records whether
         * onBufferingStart has been reported without a matching end.
         */
        private boolean progressing;

        public PlayStateHandler(QiQiVideoView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(QiQiVideoView owner, Message msg) {
            // Message 201 is the only one handled. start() sends it, and it re-sends itself every
            // 500 ms until the state is IDLE, PAUSED or PLAYBACK_COMPLETED, or callbacks are
            // removed.
            switch (msg.what) {
                case 201:
                    if (owner.getPlayState() == STATE_IDLE || owner.getPlayState() == STATE_PLAYBACK_COMPLETED || owner.getPlayState() == STATE_PAUSED) {
                        return;
                    }
                    position = owner.getCurrentPosition();
                    // True when the position is 0 or has not moved forward. Example: last 3000 and
                    // now 3000 gives true, which reports a buffering start if none is pending. A
                    // next check at 3480 gives false, and if buffering and PLAYING, the buffering
                    // end is reported.
                    progressing = !(position != 0 && position > lastPosition);
                    lastPosition = position;
                    if (buffering) {
                        if (!progressing && owner.getPlayState() == STATE_PLAYING) {
                            buffering = progressing;
                            if (owner.stateListener != null) {
                                owner.stateListener.onBufferingEnd();
                            }
                        }
                    } else {
                        if (progressing) {
                            buffering = progressing;
                            if (owner.stateListener != null) {
                                owner.stateListener.onBufferingStart();
                            }
                        }
                    }
                    sendMessageDelayed(obtainMessage(201), INTERVAL_DETECT_PROGRESSING);
                    break;
            }
        }
    }
}
