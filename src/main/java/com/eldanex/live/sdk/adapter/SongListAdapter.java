/*
 * Shows a room's song queue, where row 0 is the song being sung and later rows are waiting
 * requests. Each row shows the requester's avatar, "song-singer", the requester's name and ID.
 * Delete and "first" buttons are shown according to the row's position, whether the current user
 * is master or admin (RoomUserManager), and whether the current user requested the song (uid from
 * LiveSdkManager). Button taps call OnSongOptionListener.onSelect or onDelete with that row's
 * Songs, and the adapter keeps its own copy of the queue.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.protobuf.Songs;
import com.eldanex.live.sdk.view.SLoadingIndicatorView;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter {

    /**
     * Used only to load requester avatars through AppUtils.loadImage.
     */
    private Context context;
    /**
     * A private list filled by copying, so the caller's later changes to its own list show only
     * after setData.
     */
    private List<Songs> songList = new ArrayList<>();

    public SongListAdapter(Context context, List<Songs> list) {
        this.context = context;
        songList.clear();
        songList.addAll(list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongItem((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_song_list_item, parent, false);
        return new SongViewHolder(rootView);
    }

    /**
     * Returns the default type, so every row uses the one layout and SongViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint("SetTextI18n")
    public void bindSongItem(SongViewHolder holder, final int position) {
        final Songs songs = songList.get(position);
        updateOptionVisibility(holder, position);
        // 自己点的歌（非正在演唱）显示删除按钮
        if (songs.userId.equals(LiveSdkManager.getInstance().getUid() + "") && position != 0) {
            holder.deleteText.setVisibility(View.VISIBLE);
        }
        // Rows without an avatar URL still get an image call, so a recycled row does not keep the
        // previous requester's avatar.
        if (TextUtils.isEmpty(songs.headImgMid)) {
            holder.headImage.setImageURI("");
        } else {
            AppUtils.loadImage(context, holder.headImage, songs.headImgMid);
        }
        // Song and original singer are joined with a dash, e.g. "A" and "B" give "A-B".
        holder.songNameText.setText(songs.musicName + "-" + songs.singer);
        holder.singerNameText.setText(songs.userName);
        holder.singerIdText.setText(" ID:" + songs.userId);
        // New listeners are created on every bind, each capturing the song bound now, so recycled
        // rows report their current song. Taps are ignored while no listener is set.
        holder.firstText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    optionListener.onSelect(songs);
                }
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    optionListener.onDelete(songs);
                }
            }
        });
    }

    /**
     * Every branch sets all three option views, which recycled holders need. Position 0 shows only
     * the singing indicator. Position 1, already next in line, never shows "first" but shows
     * delete to master or admin. Positions from 2 on show both delete and "first" to master or
     * admin and neither to anyone else.
     */
    public void updateOptionVisibility(SongViewHolder holder, final int position) {
        if (position == 0) {
            holder.deleteText.setVisibility(View.GONE);
            holder.firstText.setVisibility(View.GONE);
            holder.singingIndicator.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.singingIndicator.setVisibility(View.GONE);
            holder.firstText.setVisibility(View.GONE);
            if ((RoomUserManager.getInstance().isSelfMaster()) || RoomUserManager.getInstance().isSelfAdmin()) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }
        } else {
            holder.singingIndicator.setVisibility(View.GONE);
            if ((RoomUserManager.getInstance().isSelfMaster()) || RoomUserManager.getInstance().isSelfAdmin()) {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.firstText.setVisibility(View.VISIBLE);
            } else {
                holder.firstText.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the new queue into the private list and redraws all rows, so positions 0 and 1 get
     * their special buttons again.
     */
    public void setData(List<Songs> list) {
        songList.clear();
        songList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Holds the row's views; deleteText, firstText and singingIndicator are switched by
     * updateOptionVisibility and bindSongItem.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private SimpleDraweeView headImage;
        private TextView songNameText;
        private TextView singerNameText;
        private TextView singerIdText;
        private TextView deleteText;
        private TextView firstText;
        private SLoadingIndicatorView singingIndicator;

        public SongViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root);
            headImage = (SimpleDraweeView) view.findViewById(R.id.user_head);
            songNameText = (TextView) view.findViewById(R.id.song_name);
            singerNameText = (TextView) view.findViewById(R.id.singer_name);
            singerIdText = (TextView) view.findViewById(R.id.singer_id);
            deleteText = (TextView) view.findViewById(R.id.delete_tv);
            firstText = (TextView) view.findViewById(R.id.first_tv);
            singingIndicator = (SLoadingIndicatorView) view.findViewById(R.id.singing_iv);
        }

    }

    /**
     * Optional; both button handlers check it for null before calling.
     */
    private OnSongOptionListener optionListener;

    public void setOptionClick(OnSongOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * onSelect comes from the "first" button and onDelete from the delete button, each with the
     * row's song.
     */
    public interface OnSongOptionListener {

        public void onSelect(Songs songs);

        public void onDelete(Songs songs);
    }
}
