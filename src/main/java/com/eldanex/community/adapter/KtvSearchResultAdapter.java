/*
 * Shows KTV room search results in a RecyclerView, one row per room with its name, room id, online
 * count, host image and a lock or hidden status icon. The caller builds the adapter with the
 * search keyword and then passes rows in through setItems. Each bind shortens long names, colors
 * every case-insensitive keyword match through highlightName, and tags the row with its item. A
 * tap reads that tag back and enters the KTV room through the live SDK, using the item's stored
 * name, image, lock mode and background.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.KTVHallDataBean;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.LiveSdkManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KtvSearchResultAdapter extends RecyclerView.Adapter<KtvSearchResultAdapter.KtvSearchResultViewHolder> {

    private Context context;
    /**
     * Null until setItems is first called; getItemCount reports 0 in that state, so no bind
     * happens.
     */
    private List<KTVHallDataBean.ListBean> ktvItems;
    /**
     * Fixed at construction; every bound name is matched against this same keyword.
     */
    private String keyword;
    public KtvSearchResultAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }


    /**
     * Keeps the caller's list reference rather than a copy, then redraws all rows.
     */
    public void setItems(List<KTVHallDataBean.ListBean> rooms){
        this.ktvItems = rooms;
        notifyDataSetChanged();
    }

    @Override
    public KtvSearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_search_result_item, parent, false);
        KtvSearchResultViewHolder viewHolder = new KtvSearchResultViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(KtvSearchResultViewHolder holder, int position) {
        holder.bind(ktvItems.get(position));
    }

    @Override
    public int getItemCount() {
        return ktvItems != null ? ktvItems.size() : 0;
    }

    public class KtvSearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SimpleDraweeView iconView;
        private ImageView statusIconView;
        private TextView nameView;
        private TextView idView;
        private TextView peopleNumView;
        public KtvSearchResultViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.room_icon_guagua_search);
            statusIconView = (ImageView) itemView.findViewById(R.id.room_status_icon);
            nameView = (TextView) itemView.findViewById(R.id.guagua_room_name);
            idView = (TextView) itemView.findViewById(R.id.guagua_room_id);
            peopleNumView = (TextView) itemView.findViewById(R.id.guagua_room_people_num);
        }

        /**
         * Names over 10 characters become the first 10 plus "...", and the shortened form is
         * written back into the item, so both highlighting and the later tap use it. Example:
         * "abcdefghijkl" becomes "abcdefghij..."; rebinding that 13-character value cuts it back
         * to the same string.
         */
        public void bind(KTVHallDataBean.ListBean ktvItem){
            String name = ktvItem.getName();
            if(name!=null&&name.length()>10){
                ktvItem.setName(name.substring(0, 10)+"...");
            }

            //设置姓名高亮
            nameView.setText(highlightName(ktvItem));
            //房间号
            idView.setText(""+ktvItem.getRoomid());
            //人数
            peopleNumView.setText(""+ktvItem.getOnlineUserCount());

            // Rows are recycled, so the icon is hidden first; without this, an icon from an
            // earlier row would stay on a room with lock mode 0.
            statusIconView.setVisibility(View.GONE);
            AppUtils.loadImage(context,iconView,ktvItem.getMasterheadImg());

            // Modes 2 and 1 exclude each other, so at most one icon is set; any other value leaves
            // it hidden.
            if(ktvItem.getLockroom() == 2){//是否是加密房间  0：非加密房间 1：隐藏房间 2：密码房间
                statusIconView.setImageResource(R.drawable.history_status_lock_icon);
                statusIconView.setVisibility(View.VISIBLE);
            }

            if(ktvItem.getLockroom() == 1){//是否是加密房间  0：非加密房间 1：隐藏房间 2：密码房间
                statusIconView.setImageResource(R.drawable.history_status_hidden_icon);
                statusIconView.setVisibility(View.VISIBLE);
            }

            // onClick reads only this tag, so each bind must reset it to the current item.
            itemView.setTag(ktvItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            KTVHallDataBean.ListBean ktvRoom = (KTVHallDataBean.ListBean) v.getTag();

            if(ktvRoom!=null) {
                LiveSdkManager.getInstance().enterKtvRoom(context, ktvRoom.getRoomid(), ktvRoom.getName(),ktvRoom.getMasterheadImg(),ktvRoom.getLockroom(),ktvRoom.getRoomBackground());
            }
        }
    }


    /**
     * Returns "" for a null or empty name. Otherwise the keyword is quoted so characters such as
     * "." match literally, and each case-insensitive match gets its own color span; for keyword
     * "ab" and name "AbXab" the spans cover 0–2 and 3–5. Any exception while matching, such as one
     * from a null keyword, is logged and the name is returned uncolored.
     */
    private CharSequence highlightName(KTVHallDataBean.ListBean ktvItem) {
        String name = ktvItem.getName();
        if (TextUtils.isEmpty(name)){
            return "";
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(name);
        try {
            Pattern pattern =  Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()){
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1FB57A"));
                spanBuilder.setSpan(colorSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){
            Logger.logException(e);
        }

        return spanBuilder;
    }
}
