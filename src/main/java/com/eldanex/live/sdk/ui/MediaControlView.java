/*
 * Control bar for the song being sung. ButterKnife binds the seek bars and buttons after
 * inflation. setMediaSet copies a MediaSet builder's play state, audio track and volumes into both
 * KtvPlayer and the controls. Each button click is forwarded to the MediaControlListener if one is
 * set.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldanex.live.sdk.KtvPlayer;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.protobuf.MediaSet;

/**
 * Description: KTV房间内的唱歌设置控制栏
 */
public class MediaControlView extends FrameLayout {

    /**
     * Optional; clicks are ignored while it is null.
     */
    private MediaControlListener mediaControlListener;
    @BindView(R.id.mSeekMusicVolume)
    SeekBar mSeekMusicVolume;
    @BindView(R.id.mSeekPersonVolume)
    SeekBar mSeekPersonVolume;
    @BindView(R.id.next_song_tv)
    TextView next_song_im;
    @BindView(R.id.pause_paly_tv)
    TextView pause_paly_im;
    @BindView(R.id.change_audio_tv)
    TextView changeAudioBtn;
    @BindView(R.id.re_singing_tv)
    TextView re_singing_tv;

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating must come before ButterKnife.bind, since binding looks the views up among the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.media_control_layout, this, true);
        ButterKnife.bind(this, this);
    }

    public void setMediaSet(MediaSet.Builder mb) {
        // songPlay 0 means playing: the player resumes the video and the button shows the pause
        // icon; any other value pauses it and shows the play icon. Each MediaSet field read here
        // must be non-null.
        if (mb.songPlay.intValue() == 0) {
            KtvPlayer.getInstance().playMv();
            Drawable drawable = getResources().getDrawable(R.drawable.puse_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            pause_paly_im.setCompoundDrawables(null, drawable, null, null);
            pause_paly_im.setText("");
        } else {
            KtvPlayer.getInstance().pauseMv();
            Drawable drawable = getResources().getDrawable(R.drawable.play_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            pause_paly_im.setCompoundDrawables(null, drawable, null, null);
            pause_paly_im.setText("");
        }

        // primaryAndAccompany 0 passes false to changeMvAudio, and any other value passes true.
        if (mb.primaryAndAccompany.intValue() == 0) {
            changeAudioBtn.setTextColor(Color.parseColor(""));
            KtvPlayer.getInstance().changeMvAudio(false);
            Log.i("", "");
        } else {
            changeAudioBtn.setTextColor(Color.parseColor(""));
            KtvPlayer.getInstance().changeMvAudio(true);
            Log.i("", "");
        }

        // Volumes are fractions scaled to seek bar progress, e.g. 0.75 becomes 75; the cast
        // truncates, so 0.756 also gives 75.
        mSeekPersonVolume.setProgress((int) (mb.singerVolume.floatValue() * 100));

        // The sliders always follow the set, but the player's volumes change only when SongManager
        // reports isMyPlayingSong.
        if (SongManager.getInstance().isMyPlayingSong()) {
            KtvPlayer.getInstance().persionVol(mb.singerVolume);
        }
        mSeekMusicVolume.setProgress((int) (mb.songVolume.floatValue() * 100));
        if (SongManager.getInstance().isMyPlayingSong()) {
            KtvPlayer.getInstance().musicVol(mb.songVolume);
        }

    }

    public void setMediaControlListener(MediaControlListener mediaControlListener) {
        this.mediaControlListener = mediaControlListener;
    }


    @OnClick(R.id.next_song_tv)
    void onClickNextSong() {
        if (mediaControlListener != null) {
            mediaControlListener.onNextSong();
        }
    }

    @OnClick(R.id.pause_paly_tv)
    void onClickPauseSong() {
        if (mediaControlListener != null) {
            mediaControlListener.onPauseSong();
        }
    }

    @OnClick(R.id.change_audio_tv)
    void onClickCangeAudio() {
        if (mediaControlListener != null) {
            mediaControlListener.onChangeAudio();
        }
    }

    @OnClick(R.id.re_singing_tv)
    void onClickReSing() {
        if (mediaControlListener != null) {
            mediaControlListener.onReSing();
        }
    }

    /**
     * Actions the host handles for the four buttons; this view only reports clicks.
     */
    public interface MediaControlListener {
        void onNextSong();

        void onPauseSong();

        void onChangeAudio();

        void onReSing();
    }
}
