/*
 * Displays song search results: a header row at position 0 states the total count, followed by one
 * row per song. Song rows read musicList at position - 1. Their titles are shortened and the
 * search keyword is highlighted. updateData swaps in the list and keyword, and setTotalCount feeds
 * the header number. A tap on a row's status text sends the row's bean, stored as the view tag, to
 * pickListener.
 */
package com.eldanex.live.sdk.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.SingerMusicListBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌手点歌列表适配器
 */

public class SingerMusicAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Header number only. It is set separately from the list and may differ from the list size;
     * setting it does not trigger a refresh.
     */
    private int totalCount;
    private List<SingerMusicListBean.MusicBean> musicList;
    private String keyword;
    /**
     * Called without a null check in onClick, so it must be set before any status text is tapped.
     */
    private MusicListAdapter.OnPickMusicListener pickListener;
    private int highlightColor = Color.parseColor("#70ffffff");

    public SingerMusicAdapter(List<SingerMusicListBean.MusicBean> list) {
        musicList = list;
    }

    /**
     * Stores the caller's list reference rather than a copy. The keyword is applied when rows are
     * next bound.
     */
    public void updateData(List<SingerMusicListBean.MusicBean> list, String keyword) {
        this.musicList = list;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // An empty list shows nothing, not even the header; otherwise one header row is added. For
        // example, 5 songs give 6 rows.
        if (musicList.size() == 0) {
            return 0;
        } else {
            return musicList.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_search_result_text_layout, parent, false);
                return new SearchResultViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_music_view_rv_adapter_layout, parent, false);
                return new SingerMusicViewHolder(view);

        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultViewHolder) {
            SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
            // Digit count of the total, used to colour just the number. For example, with 12, the
            // first space is at index 6, so start is 7 and the span 7..9 covers "12".
            int length = String.valueOf(totalCount).length();
            String text = "已经为您找到 " + totalCount + " 首相关歌曲";
            int start = text.indexOf(" ") + 1;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start,
                    start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchResultViewHolder.infoText.setText(spannableString);
        } else if (holder instanceof SingerMusicViewHolder) {
            // Shifted by one because the header occupies position 0.
            SingerMusicListBean.MusicBean musicBean = musicList.get(position - 1);
            SingerMusicViewHolder singerMusicViewHolder = (SingerMusicViewHolder) holder;
            singerMusicViewHolder.musicNameText.setText(highlightKeyword(musicBean));
            singerMusicViewHolder.singerNameText.setText(musicBean.getStarName());
            singerMusicViewHolder.headerImage.setImageURI(Uri.parse(musicBean.getSongPictUrl()));
            // The bean travels in the tag, because one shared listener, the adapter itself, serves
            // every row.
            singerMusicViewHolder.statusText.setTag(musicBean);
            singerMusicViewHolder.statusText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        SingerMusicListBean.MusicBean musicBean = (SingerMusicListBean.MusicBean) view.getTag();
        pickListener.onPick(musicBean);
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every other position is a song row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private TextView infoText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.tv_search_result_info);
        }
    }


    public class SingerMusicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView headerImage;
        private TextView musicNameText;
        private TextView singerNameText;
        private TextView statusText;

        public SingerMusicViewHolder(View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.singer_music_header_sdv);
            musicNameText = (TextView) itemView.findViewById(R.id.music_name);
            singerNameText = (TextView) itemView.findViewById(R.id.music_singer_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_singer_music_status);
        }
    }

    private CharSequence highlightKeyword(SingerMusicListBean.MusicBean musicBean) {
        String name = musicBean.getSongName();
        if (!TextUtils.isEmpty(name)) {
            // Titles longer than 8 chars keep their first 8 plus "...", so a 10-char title becomes
            // 11 chars. Matching runs on this shortened text, so a keyword cut by the truncation
            // is not highlighted.
            if (name.length() > 8) {
                name = name.substring(0, 8) + "...";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            try {
                String keyword = this.keyword;
                // Pattern.quote makes regex symbols in the keyword match literally, and matching
                // ignores case. A null keyword makes quote throw; the catch logs it and the title
                // is returned without colour.
                Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(name);
                // Every occurrence gets its own colour span, not just the first.
                while (m.find()) {
                    builder.setSpan(new ForegroundColorSpan(0xFFFF3B30), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
            return builder;
        } else {
            // A null or empty title shows as empty text.
            return "";
        }
    }

    public void setOnPickMusicListener(MusicListAdapter.OnPickMusicListener listener) {
        pickListener = listener;
    }


}
