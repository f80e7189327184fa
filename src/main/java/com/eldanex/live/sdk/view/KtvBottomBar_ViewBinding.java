/*
 * Wires KtvBottomBar's annotated fields and click methods. ButterKnife.bind finds this class by
 * its name and calls the two-argument constructor. The constructor looks up three views into the
 * target's fields. It also attaches a DebouncingOnClickListener to five views, each calling one
 * click method on the target. unbind clears those fields and listeners and may run only once.
 */
package com.eldanex.live.sdk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldanex.live.sdk.R;

public class KtvBottomBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private KtvBottomBar target;

  /**
   * Kept so unbind can remove the listeners it attached.
   */
  private View micView;
  private View giftView;
  private View pickSongView;
  private View publicChatView;
  private View privateChatView;

  public KtvBottomBar_ViewBinding(final KtvBottomBar target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.up_mic_tv = Utils.findRequiredViewAsType(view, R.id.up_mic_tv, "field 'up_mic_tv'", TextView.class);
    target.unread_number = Utils.findRequiredViewAsType(view, R.id.unread_number, "field 'unread_number'", DragPointView.class);
    target.up_mic_iv = Utils.findRequiredViewAsType(view, R.id.up_mic_iv, "field 'up_mic_iv'", ImageView.class);
    View clickView = Utils.findRequiredView(view, R.id.gift_tv, "method 'onClickGiftTv'");
    giftView = clickView;
    // DebouncingOnClickListener drops a click that follows another in the same frame, across all
    // such listeners.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGiftTv();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.persion_message_tv, "method 'onClickPrivateChatTv'");
    privateChatView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivateChatTv();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.pub_message_tv, "method 'onClickPublicChatTv'");
    publicChatView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublicChatTv();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.pick_song_tv, "method 'onClickPickSongTv'");
    pickSongView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickSongTv();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.up_mic_layout, "method 'onClickMicTv'");
    micView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMicTv();
      }
    });
  }

  @Override
  public void unbind() {
    KtvBottomBar target = this.target;
    // A second call throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.up_mic_tv = null;
    target.unread_number = null;
    target.up_mic_iv = null;

    // Removing the listeners stops clicks from reaching the target after unbinding.
    giftView.setOnClickListener(null);
    giftView = null;
    privateChatView.setOnClickListener(null);
    privateChatView = null;
    publicChatView.setOnClickListener(null);
    publicChatView = null;
    pickSongView.setOnClickListener(null);
    pickSongView = null;
    micView.setOnClickListener(null);
    micView = null;
  }
}
