/*
 * Binds a MediaControlView's fields to views found under a source view and sends clicks on four of
 * them to the target's handler methods. The constructor does every lookup and attaches every
 * listener in one pass. unbind reverses this by clearing the target's fields and detaching the
 * listeners. Each clickable view is also kept in a field here, so unbind can still reach it after
 * the target's own fields are nulled. A bound instance can be unbound once; a second call finds
 * target already null and throws.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class MediaControlView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is how unbind tells that it already
   * ran.
   */
  private MediaControlView target;

  private View nextSongView;

  private View pauseSongView;

  private View changeAudioView;

  private View reSingView;

  public MediaControlView_ViewBinding(final MediaControlView target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a failed lookup says which binding
    // needed the missing id.
    view = Utils.findRequiredView(source, R.id.next_song_im, "field 'next_song_im' and method 'onClickNextSong'");
    target.next_song_im = Utils.castView(view, R.id.next_song_im, "field 'next_song_im'", TextView.class);
    nextSongView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextSong();
      }
    });
    // The two seek bars are only assigned, with no listener, so unbind clears them and keeps no
    // separate reference to them.
    target.mSeekPersonVolume = Utils.findRequiredViewAsType(source, R.id.voice_seekbar, "field 'mSeekPersonVolume'", SeekBar.class);
    target.mSeekMusicVolume = Utils.findRequiredViewAsType(source, R.id.accom_seekbar, "field 'mSeekMusicVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.pause_paly_im, "field 'pause_paly_im' and method 'onClickPauseSong'");
    target.pause_paly_im = Utils.castView(view, R.id.pause_paly_im, "field 'pause_paly_im'", TextView.class);
    pauseSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPauseSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.ChangeAudio, "field 'changeAudioBtn' and method 'onClickCangeAudio'");
    target.changeAudioBtn = Utils.castView(view, R.id.ChangeAudio, "field 'changeAudioBtn'", TextView.class);
    changeAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCangeAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_singing_tv, "field 're_singing_tv' and method 'onClickReSing'");
    target.re_singing_tv = Utils.castView(view, R.id.re_singing_tv, "field 're_singing_tv'", TextView.class);
    reSingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReSing();
      }
    });
  }

  @Override
  public void unbind() {
    MediaControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_song_im = null;
    target.mSeekPersonVolume = null;
    target.mSeekMusicVolume = null;
    target.pause_paly_im = null;
    target.changeAudioBtn = null;
    target.re_singing_tv = null;

    // Listeners are removed through the saved views because the target's matching fields were set
    // to null just above.
    nextSongView.setOnClickListener(null);
    nextSongView = null;
    pauseSongView.setOnClickListener(null);
    pauseSongView = null;
    changeAudioView.setOnClickListener(null);
    changeAudioView = null;
    reSingView.setOnClickListener(null);
    reSingView = null;
  }
}
