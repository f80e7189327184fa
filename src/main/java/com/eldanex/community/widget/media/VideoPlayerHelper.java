/*
 * Registers itself as the prepared, completion and error listener of the screen's video view, then
 * sets the path. Preparation ends in onPrepared, which applies mute and, if auto play is on,
 * starts the video. The settings and the listener must be in place before play, because the
 * callbacks read them and call the listener without a null check.
 */
package com.eldanex.community.widget.media;

import android.app.Activity;
import android.media.MediaPlayer;

import com.eldanex.community.R;

/**
 * Plays a local video file in the screen's video view (R.id.video_view), muted or not, starting
 * when ready if asked to, and tells its listener when it starts, ends or fails.
 */
public class VideoPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface PlayerStateListener {
        void onPlayComplete();

        void onPlayStart();

        void onPlayPause();

        void onPlayError();
    }

    private final IjkVideoView videoView;
    private boolean autoPlay;
    private boolean mute;
    private PlayerStateListener listener;

    public VideoPlayerHelper(Activity activity) {
        videoView = (IjkVideoView) activity.findViewById(R.id.video_view);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        // The listeners are set before the path, since setting the path begins preparation.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoPath(path);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mute) {
            mp.setVolume(0, 0);
        }
        // Without auto play the video is only prepared: nothing starts, and the listener hears
        // nothing until the caller starts the view.
        if (autoPlay) {
            videoView.start();
            listener.onPlayStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onPlayComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        listener.onPlayError();
        // Returning true tells VideoView the error is handled, so it shows no error dialog of its
        // own.
        return true;
    }
}
