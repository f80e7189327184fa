/*
 * Displays singer search results: a header row at position 0 reports the total count, then one row
 * per singer. Singer rows read singerList at position - 1 and show the avatar and the name with
 * the keyword highlighted. updateData replaces the list and keyword, and setTotalCount feeds the
 * header. A tap anywhere on a singer row passes that singer's id and name to
 * OnSingerClickListener.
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
 * 搜索歌手适配器
 */

public class SingerSearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Header number only. It is independent of singerList's size and does not refresh by itself.
     */
    private int totalCount;
    private String keyword;
    private OnSingerClickListener singerClickListener;
    /**
     * Holds the caller's list reference. It must be non-null, since getItemCount reads its size.
     */
    private List<SingerMusicListBean.MusicBean> singerList;

    public SingerSearchAdapter(List<SingerMusicListBean.MusicBean> list) {
        singerList = list;
    }

    /**
     * The keyword takes effect in highlightKeyword on the next bind.
     */
    public void updateData(List<SingerMusicListBean.MusicBean> list, String keyword) {
        this.keyword = keyword;
        this.singerList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No rows at all for an empty list; otherwise the singers plus one header. For example, 4
        // singers give 5 rows.
        if (singerList.size() == 0) {
            return 0;
        } else {
            return singerList.size() + 1;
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
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_search_layout_show, parent, false);
                return new SingerViewHolder(view);

        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultViewHolder) {
            SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;

            // Digits in the total, so the span covers exactly the number. For example, with 3,
            // start is 7 and the span 7..8 covers "3".
            int length = String.valueOf(totalCount).length();
            String text = "已经为您找到 " + totalCount + " 位相关歌手";
            int start = text.indexOf(" ") + 1;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start,
                    start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchResultViewHolder.infoText.setText(spannableString);
        } else if (holder instanceof SingerViewHolder) {
            // Offset by one because position 0 is the header.
            SingerMusicListBean.MusicBean musicBean = singerList.get(position - 1);
            SingerViewHolder singerViewHolder = (SingerViewHolder) holder;
            singerViewHolder.headerImage.setImageURI(Uri.parse(musicBean.getStarPicUrl()));
            singerViewHolder.nameText.setText(highlightKeyword(musicBean));
            // The whole row carries its bean as the tag, so the shared onClick can recover which
            // singer was tapped.
            singerViewHolder.itemView.setTag(musicBean);
            singerViewHolder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        SingerMusicListBean.MusicBean musicBean = (SingerMusicListBean.MusicBean) view.getTag();
        // No null check, so the listener must be registered before any row is tapped.
        singerClickListener.onSingerClick(musicBean.getStarID(), musicBean.getStarName());
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public class SingerViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView headerImage;
        private TextView nameText;

        public SingerViewHolder(View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.singer_header_sdv);
            nameText = (TextView) itemView.findViewById(R.id.tv_singer_name);
        }
    }


    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private TextView infoText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.tv_search_result_info);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    private CharSequence highlightKeyword(SingerMusicListBean.MusicBean musicBean) {
        // The full name is matched without truncation; the song adapter, by contrast, shortens
        // titles.
        String name = musicBean.getStarName();
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            try {
                String keyword = this.keyword;
                // Literal, case-insensitive match. A null keyword throws inside the try, is
                // logged, and leaves the name uncoloured.
                Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(name);
                while (m.find()) {
                    builder.setSpan(new ForegroundColorSpan(0xFFFF3B30), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
            return builder;
        } else {
            // A null or empty name shows as empty text.
            return "";
        }
    }

    public void setOnSingerItemClick(OnSingerClickListener listener) {
        singerClickListener = listener;
    }

    public interface OnSingerClickListener {
        void onSingerClick(long starID, String starName);
    }
}
