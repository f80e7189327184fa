/*
 * Binds views from a VideoLayout's inflated hierarchy to its fields and wires its click handlers.
 * The constructor looks up each id in source, fails if one is missing, and casts the view to the
 * field's type. Clickable views get a debouncing listener that calls the matching VideoLayout
 * method, and each such view is kept in a private field. unbind reverses this once: it clears
 * every bound field on the target, then detaches and drops each stored view's listener.
 */
package com.eldanex.live.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.view.MarqueeText;
import com.eldanex.live.sdk.view.XPlay;

public class VideoLayout_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null means the bindings are already gone.
   */
  private VideoLayout target;

  /**
   * Each Target field holds a view that received a click listener; the fields are read only in
   * unbind, to detach those listeners.
   */
  private View xplayViewTarget;

  private View remoteVideoContainerTarget;

  private View nextSongLayoutTarget;

  private View pauseSongLayoutTarget;

  private View playingSongTvTarget;

  private View mediaControlRlTarget;

  private View nextSongImTarget;

  private View pausePlayImTarget;

  private View changeAudioBtnTarget;

  private View reSingingTvTarget;

  private View pickSongRlTarget;

  /**
   * source must already contain every id below. The description strings name the field and method,
   * and they appear in the exception raised for a missing id or a wrong view type.
   */
  public VideoLayout_ViewBinding(final VideoLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.xplay_view, "field 'xplay_view' and method 'onClickVideoLayout'");
    target.xplay_view = Utils.castView(view, R.id.xplay_view, "field 'xplay_view'", XPlay.class);
    xplayViewTarget = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoLayout();
      }
    });
    // Shares onClickVideoLayout with xplay_view, so a tap on either the player or the remote
    // container has the same effect.
    view = Utils.findRequiredView(source, R.id.remote_video_container, "field 'remote_video_container' and method 'onClickVideoLayout'");
    target.remote_video_container = Utils.castView(view, R.id.remote_video_container, "field 'remote_video_container'", FrameLayout.class);
    remoteVideoContainerTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_song_layout, "field 'next_song_layout' and method 'onClickNextOrPauseLayout'");
    target.next_song_layout = Utils.castView(view, R.id.next_song_layout, "field 'next_song_layout'", RelativeLayout.class);
    nextSongLayoutTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextOrPauseLayout();
      }
    });
    // Shares onClickNextOrPauseLayout with next_song_layout.
    view = Utils.findRequiredView(source, R.id.pause_song_layout, "field 'pause_song_layout' and method 'onClickNextOrPauseLayout'");
    target.pause_song_layout = Utils.castView(view, R.id.pause_song_layout, "field 'pause_song_layout'", RelativeLayout.class);
    pauseSongLayoutTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextOrPauseLayout();
      }
    });
    // Display-only views, including the two volume seek bars below, are looked up and cast in one
    // step with no listener, so no Target field is kept for them.
    target.mPbBuffering = Utils.findRequiredViewAsType(source, R.id.mPbBuffering, "field 'mPbBuffering'", ProgressBar.class);
    target.no_song_layout = Utils.findRequiredViewAsType(source, R.id.no_song_layout, "field 'no_song_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.playing_song_tv, "field 'playing_song_tv' and method 'onClickPlayingSong'");
    target.playing_song_tv = Utils.castView(view, R.id.playing_song_tv, "field 'playing_song_tv'", MarqueeText.class);
    playingSongTvTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayingSong();
      }
    });
    target.singer_head = Utils.findRequiredViewAsType(source, R.id.singer_head, "field 'singer_head'", SimpleDraweeView.class);
    target.singer_name = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singer_name'", TextView.class);
    target.song_name = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'song_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_control_rl, "field 'media_control_rl' and method 'onClickLayoutMediaControl'");
    target.media_control_rl = Utils.castView(view, R.id.media_control_rl, "field 'media_control_rl'", RelativeLayout.class);
    mediaControlRlTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLayoutMediaControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_song_im, "field 'next_song_im' and method 'onClickNextSong'");
    target.next_song_im = Utils.castView(view, R.id.next_song_im, "field 'next_song_im'", TextView.class);
    nextSongImTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextSong();
      }
    });
    target.mSeekPersonVolume = Utils.findRequiredViewAsType(source, R.id.mSeekPersonVolume, "field 'mSeekPersonVolume'", SeekBar.class);
    target.mSeekMusicVolume = Utils.findRequiredViewAsType(source, R.id.mSeekMusicVolume, "field 'mSeekMusicVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.pause_paly_im, "field 'pause_paly_im' and method 'onClickPauseSong'");
    target.pause_paly_im = Utils.castView(view, R.id.pause_paly_im, "field 'pause_paly_im'", TextView.class);
    pausePlayImTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPauseSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_audio_btn, "field 'changeAudioBtn' and method 'onClickCangeAudio'");
    target.changeAudioBtn = Utils.castView(view, R.id.change_audio_btn, "field 'changeAudioBtn'", TextView.class);
    changeAudioBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCangeAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_singing_tv, "field 're_singing_tv' and method 'onClickReSing'");
    target.re_singing_tv = Utils.castView(view, R.id.re_singing_tv, "field 're_singing_tv'", TextView.class);
    reSingingTvTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReSing();
      }
    });
    target.progress_bar_rl = Utils.findRequiredViewAsType(source, R.id.progress_bar_rl, "field 'progress_bar_rl'", RelativeLayout.class);
    target.net_error_rl = Utils.findRequiredViewAsType(source, R.id.net_error_rl, "field 'net_error_rl'", RelativeLayout.class);
    // pick_song_button has no field on the target; only its listener is bound, and the view is
    // kept in pickSongRlTarget for unbinding.
    view = Utils.findRequiredView(source, R.id.pick_song_button, "method 'onClickPickSong'");
    pickSongRlTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPickSong();
      }
    });
  }

  /**
   * Clears target before anything else and throws IllegalStateException on a second call, so each
   * binding can be unbound only once.
   */
  @Override
  public void unbind() {
    VideoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the target's view fields all read null, so VideoLayout code that runs after
    // unbind must expect null views.
    target.xplay_view = null;
    target.remote_video_container = null;
    target.next_song_layout = null;
    target.pause_song_layout = null;
    target.mPbBuffering = null;
    target.no_song_layout = null;
    target.playing_song_tv = null;
    target.singer_head = null;
    target.singer_name = null;
    target.song_name = null;
    target.media_control_rl = null;
    target.next_song_im = null;
    target.mSeekPersonVolume = null;
    target.mSeekMusicVolume = null;
    target.pause_paly_im = null;
    target.changeAudioBtn = null;
    target.re_singing_tv = null;
    target.progress_bar_rl = null;
    target.net_error_rl = null;

    // Each listener is removed before its reference is dropped, so clicks after unbind no longer
    // reach the layout's handlers.
    xplayViewTarget.setOnClickListener(null);
    xplayViewTarget = null;
    remoteVideoContainerTarget.setOnClickListener(null);
    remoteVideoContainerTarget = null;
    nextSongLayoutTarget.setOnClickListener(null);
    nextSongLayoutTarget = null;
    pauseSongLayoutTarget.setOnClickListener(null);
    pauseSongLayoutTarget = null;
    playingSongTvTarget.setOnClickListener(null);
    playingSongTvTarget = null;
    mediaControlRlTarget.setOnClickListener(null);
    mediaControlRlTarget = null;
    nextSongImTarget.setOnClickListener(null);
    nextSongImTarget = null;
    pausePlayImTarget.setOnClickListener(null);
    pausePlayImTarget = null;
    changeAudioBtnTarget.setOnClickListener(null);
    changeAudioBtnTarget = null;
    reSingingTvTarget.setOnClickListener(null);
    reSingingTvTarget = null;
    pickSongRlTarget.setOnClickListener(null);
    pickSongRlTarget = null;
  }
}
