/*
 * Shows a bottom-anchored, full-width dialog listing the playing song followed by the queued songs
 * from SongManager, with a count in the header. Its top, delete and clear actions go through
 * SongManager.sendSongOperation after a confirmation. The list is not edited locally when an
 * operation is sent; it is rebuilt from SongManager in initViews, in show() and on
 * RoomStates.Volume, and emptied on RoomUpdates.SongsFinished. The dialog is registered on the
 * event bus only between show() and dismiss().
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SongListAdapter;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.protobuf.Songs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已点歌曲列表
 */
public class SongListDialog extends Dialog implements View.OnClickListener {
    /**
     * Index 0 holds the playing song when there is one, followed by SongManager's queue in its
     * order; the header count includes the playing song.
     */
    private List<Songs> songs=new ArrayList<>();//正在播放及已点的歌曲
    private SongListAdapter adapter;
    private Context context;
    private ImageView trashView, closeView;
    private TextView countText;

    @SuppressLint("SetTextI18n")
    public SongListDialog(Activity context) {
        // Uses a full-screen dialog style, and a tap outside dismisses the dialog.
        super(context, R.style.li_giftDialog_full_screen);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_choose_song_list_layout);
        // Full width with content height, pinned to the bottom, and with dimAmount 0 so the screen
        // behind is not darkened.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.alpha = 1f;
        wlp.dimAmount = 0;
        getWindow().setAttributes(wlp);
        initViews();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        countText = (TextView) findViewById(R.id.count_tv);
        trashView = (ImageView) findViewById(R.id.trash_iv);
        closeView = (ImageView) findViewById(R.id.close_iv);
        TextView picSongView = (TextView) findViewById(R.id.pic_song);
        trashView.setOnClickListener(this);
        picSongView.setOnClickListener(this);
        closeView.setOnClickListener(this);


        // The clear-all control is shown only to the room master or an admin; show() checks this
        // again because the role can change between showings.
        if (RoomUserManager.getInstance().isSelfMaster()||RoomUserManager.getInstance().isSelfAdmin()) {
            trashView.setVisibility(View.VISIBLE);
        } else {
            trashView.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The playing song goes first, ahead of the queue, and is skipped when nothing is playing.
        if (SongManager.getInstance().getPlayingSong()!=null)songs.add(SongManager.getInstance().getPlayingSong());
        songs.addAll(SongManager.getInstance().getSongList());
        adapter = new SongListAdapter(context, songs);
        countText.setText("已点歌曲("+songs.size()+")");
        recyclerView.setAdapter(adapter);
        adapter.setOptionClick(new SongListAdapter.OnSongOptionListener() {
            @Override
            public void onSelect(final Songs selectSong) {
                AppUtils.createDialog(context, "确定要置顶所选歌曲吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();
                            // Operation code 0 is sent with the song's id and mark for moving a
                            // song to the top; code 1 below is used for deletion.
                            SongManager.getInstance().sendSongOperation(0, selectSong.songId,selectSong.songMark);
                        }
                    }
                }, null, true);
            }

            @Override
            public void onDelete(final Songs delSong) {
                AppUtils.createDialog(context, "确定要删除所选歌曲吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();
                            SongManager.getInstance().sendSongOperation(1, delSong.songId,delSong.songMark);

                        }
                    }
                }, null, true);
            }
        });
    }


    /**
     * Rebuilds the whole list from SongManager whenever a RoomStates.Volume event arrives, and
     * updates the count to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventSongListChangeBro(RoomStates.Volume bro) {
        songs.clear();
        if (SongManager.getInstance().getPlayingSong()!=null)songs.add(SongManager.getInstance().getPlayingSong());
        songs.addAll(SongManager.getInstance().getSongList());
        countText.setText("已点歌曲("+songs.size()+")");
        adapter.setData(songs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventOptionSongClear(RoomUpdates.SongsFinished bro) {
        songs.clear();
        countText.setText("已点歌曲("+songs.size()+")");
        adapter.setData(songs);
    }

    @Override
    public void onClick(View v) {
        // Clear-all sends operation code 2 with zero id and mark, after confirmation.
        if (v.getId() == R.id.trash_iv) {
            AppUtils.createDialog(context, "确定清空所有歌曲？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (dialog != null)
                            dialog.dismiss();
                        SongManager.getInstance().sendSongOperation(2,0,0);
                    }
                }
            }, null, true);
        }else if (v.getId()==R.id.pic_song){
            // Posts RoomUpdates.Closing and then closes this dialog.
            EventBusManager.getInstance().post(new RoomUpdates.Closing());
            dismiss();
        }else if (v.getId()==R.id.close_iv){
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogAnim);
        EventBusManager.getInstance().register(this);
        songs.clear();
        if (SongManager.getInstance().getPlayingSong()!=null)songs.add(SongManager.getInstance().getPlayingSong());
        songs.addAll(SongManager.getInstance().getSongList());
        countText.setText("已点歌曲("+songs.size()+")");
        adapter.setData(songs);
        if (RoomUserManager.getInstance().isSelfMaster()||RoomUserManager.getInstance().isSelfAdmin()) {
            trashView.setVisibility(View.VISIBLE);
        } else {
            trashView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        EventBusManager.getInstance().unregister(this);
        super.dismiss();
    }
}
