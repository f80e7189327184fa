/*
 * Lists singers, one MusicBean per row, with avatar, name and song count; tapping a row reports
 * that singer's id and name. Rows are inflated into SingerViewHolder and filled from singerList.
 * The adapter is the single click listener, and each row's itemView carries its bean as a tag so
 * onClick can recover it. setData refills the same list object the constructor received.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.R;

import java.util.List;

public class SingerListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The list passed to the constructor; setData changes its contents in place rather than
     * replacing it.
     */
    private List<SingerMusicListBean.MusicBean> singerList;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSingerItem((SingerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingerViewHolder(parent, viewType);
    }

    /**
     * No copy is made, so setData's clear and addAll also change the caller's list.
     */
    public SingerListAdapter(List<SingerMusicListBean.MusicBean> list) {
        singerList = list;

    }



    public void setData(List<SingerMusicListBean.MusicBean> list) {
        // An empty result is ignored: the current rows stay and no redraw happens, so the list is
        // never blanked by setData.
        if (list.size()>0) {
            // Clearing then adding keeps the same list object that getItemCount and binding read.
            singerList.clear();
            singerList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return singerList.size();
    }

    /**
     * Inflated without attaching; the RecyclerView adds the row itself.
     */
    public SingerViewHolder createSingerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.singer_all_and_history_log_layout,parent,false);
        SingerViewHolder holder = new SingerViewHolder(itemView);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    public void bindSingerItem(SingerViewHolder holder, int position) {
        SingerMusicListBean.MusicBean musicBean = singerList.get(position);
        holder.headerImage.setImageURI(Uri.parse(musicBean.getStarPicUrl()));
        holder.nameText.setText(musicBean.getStarName());
        // The count is followed by a fixed suffix, for example getNum() of 12 gives "12 首歌".
        holder.numText.setText(musicBean.getNum()+" 首歌");
        // Tagging the whole itemView makes the entire row clickable and lets onClick find its
        // bean. Both are reset on each bind for recycled rows.
        holder.itemView.setTag(musicBean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the bean back from the row and passes only its star id and name on.
        SingerMusicListBean.MusicBean musicBean = (SingerMusicListBean.MusicBean)v.getTag();
        itemClickListener.onItemClick(musicBean.getStarID(),musicBean.getStarName());
    }

    /**
     * Caches the avatar, name and count views of one row.
     */
    static class SingerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView headerImage;
        private TextView nameText;
        private TextView numText;

        public SingerViewHolder(View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.singer_header_sdv);
            nameText = (TextView) itemView.findViewById(R.id.tv_singer_name);
            numText = (TextView) itemView.findViewById(R.id.singer_music_num);
        }

    }

    /**
     * Set through setOnItemClickListener and called directly from onClick.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener ) {
        itemClickListener = listener;
    }

    /**
     * Callback with the chosen singer's id and display name.
     */
    public interface OnItemClickListener {

        public void onItemClick(long id,String name);

    }
}
