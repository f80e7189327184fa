/*
 * Shows a list of songs as RecyclerView rows, each with a cover image, a shortened song name, a
 * shortened singer name and a status view that reports a pick. onCreateViewHolder inflates a row
 * into a MusicViewHolder and onBindViewHolder fills it from musicList at the same position.
 * Because the adapter itself is the one click listener for every row, the tapped song reaches
 * onClick through the status view's tag and is then handed to the listener set with
 * setOnPickMusicListener.
 */
package com.eldanex.live.sdk.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.R;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Held by reference and read directly by getItemCount and bindMusicItem, so it must be
     * non-null before the RecyclerView asks for items.
     */
    private List<SingerMusicListBean.MusicBean> musicList;
    private int dimTextColor = Color.parseColor("#66ffffff");
    private int brightTextColor = Color.parseColor("#CCffffff");

    /**
     * The cast holds because onCreateViewHolder returns a MusicViewHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusicItem((MusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicViewHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public MusicListAdapter(List<SingerMusicListBean.MusicBean> list) {
        this.musicList = list;
    }


    /**
     * Swaps in the new list reference and redraws every row, since no finer change notification is
     * sent.
     */
    public void setData(List<SingerMusicListBean.MusicBean> list) {
        musicList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    /**
     * Inflating with attachToRoot false lets the parent's layout params apply while leaving it to
     * the RecyclerView to attach the row.
     */
    public MusicViewHolder createMusicViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.singer_music_view_rv_adapter_layout, parent, false);
        MusicViewHolder holder = new MusicViewHolder(itemView);
        return holder;
    }

    public void bindMusicItem(MusicViewHolder holder, int position) {
        SingerMusicListBean.MusicBean musicBean = musicList.get(position);
        String name;
        if(!TextUtils.isEmpty(musicBean.getSongName())){
            // Names longer than 8 characters keep their first 8 plus "...". A 10-character name
            // becomes 11 characters, a name of exactly 8 is shown whole, and a null or empty name
            // becomes "".
            if(musicBean.getSongName().length()>8){
                name = musicBean.getSongName().substring(0,8)+"...";
            }else{
                name = musicBean.getSongName();
            }
        }else{
            name = "";
        }
        holder.nameText.setText(name);
        String singerName;
        // Singer names use the same 8-character cut as song names.
        if(!TextUtils.isEmpty(musicBean.getStarName())){
            if(musicBean.getStarName().length()>8){
                singerName = musicBean.getStarName().substring(0,8)+"...";
            }else{
                singerName = musicBean.getStarName();
            }
        }else{
            singerName = "";
        }
        holder.singerText.setText(singerName);
        holder.headerImage.setImageURI(Uri.parse(musicBean.getSongPictUrl()));
        // The bean is stored on the view so the shared onClick can tell which song was tapped. The
        // tag and listener are set on every bind, so a recycled row always carries its current
        // song.
        holder.statusText.setTag(musicBean);
        holder.statusText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Recovers the song stored on the status view during binding.
        SingerMusicListBean.MusicBean musicBean = (SingerMusicListBean.MusicBean)v.getTag();
        pickListener.onPick(musicBean);
    }

    /**
     * Looks up the row's subviews once per inflated row, so binding only sets their contents.
     */
    static class MusicViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView headerImage;
        private TextView nameText;
        private TextView singerText;
        private TextView statusText;

        public MusicViewHolder(View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.singer_music_header_sdv);
            nameText = (TextView) itemView.findViewById(R.id.music_name);
            singerText = (TextView) itemView.findViewById(R.id.music_singer_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_singer_music_status);
        }

    }

    /**
     * Receives picks from onClick. It is set through setOnPickMusicListener.
     */
    private OnPickMusicListener pickListener;

    public void setOnPickMusicListener(OnPickMusicListener listener ) {
        pickListener = listener;
    }

    /**
     * Callback that receives the full MusicBean of the song whose status view was tapped.
     */
    public interface OnPickMusicListener {

        public void onPick(SingerMusicListBean.MusicBean music);
    }

}
