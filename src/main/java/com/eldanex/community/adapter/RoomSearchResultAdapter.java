/*
 * Shows room search results. Each row has a shortened name with keyword matches colored, plus the
 * room id, user count, picture and a lock or close icon. setRooms takes the caller's list, removes
 * later rooms whose id repeats an earlier one, and redraws. Each bind tags the row with its Room,
 * and a tap enters that room through UiHelper with source "search".
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_ROOM_INFO_V2;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomSearchResultAdapter extends RecyclerView.Adapter<RoomSearchResultAdapter.RoomSearchResultViewHolder> {

    private Context context;
    /**
     * Null until setRooms is called; getItemCount returns 0 meanwhile.
     */
    private List<Room> rooms;
    /**
     * Fixed at construction and used for every row's highlight.
     */
    private String keyword;
    public RoomSearchResultAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }


    /**
     * The list must not be null, and it is edited in place, so the caller's list loses its
     * duplicates too.
     */
    public void setRooms(List<Room> rooms){
        this.rooms = rooms;
        removeDuplicateRooms();
        notifyDataSetChanged();
    }

    /**
     * Keeps the first room for each id and drops later ones in list order: ids 5, 7, 5, 9 leave 5,
     * 7, 9. Removal goes through the iterator, so the list must support iterator removal.
     */
    private void removeDuplicateRooms() {
        HashSet<Object> ids = new HashSet<>();

        Iterator<Room> ite = rooms.iterator();
        while (ite.hasNext()){
            Room room = ite.next();
            if(ids.contains(room.m_szRoomId)){
                ite.remove();
            }else{
                ids.add(room.m_szRoomId);
            }
        }
    }

    @Override
    public RoomSearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_search_result_item, parent, false);
        RoomSearchResultViewHolder viewHolder = new RoomSearchResultViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RoomSearchResultViewHolder holder, int position) {
        holder.bind(rooms.get(position));
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    public class RoomSearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SimpleDraweeView iconView;
        private ImageView statusIconView;
        private TextView nameView;
        private TextView idView;
        private TextView peopleNumView;
        public RoomSearchResultViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.room_icon_guagua_search);
            statusIconView = (ImageView) itemView.findViewById(R.id.room_status_icon);
            nameView = (TextView) itemView.findViewById(R.id.guagua_room_name);
            idView = (TextView) itemView.findViewById(R.id.guagua_room_id);
            peopleNumView = (TextView) itemView.findViewById(R.id.guagua_room_people_num);
        }

        public void bind(Room room){


            // roomName must be non-null here. Names over 10 characters are shown as the first 10
            // plus "..."; the Room keeps its full name for the click.
            String name = room.roomName;
            if(name.length()>10){
                name=name.substring(0, 10)+"...";
            }

            //设置姓名高亮
            nameView.setText(highlightName(name));
            //房间号
            idView.setText(""+room.m_szRoomId);
            //人数
            peopleNumView.setText(""+ (int)room.m_wUserCount);
            // Hidden first because holders are recycled; without this, an earlier row's icon would
            // remain.
            statusIconView.setVisibility(View.GONE);
            AppUtils.loadImage(context,iconView,room.picUrl);
            if(room.isLock()){
                statusIconView.setImageResource(R.drawable.history_status_lock_icon);
                statusIconView.setVisibility(View.VISIBLE);
            }

            // Runs after the lock check, so a room that is both locked and closed shows the close
            // icon.
            if(room.isClose()){
                statusIconView.setImageResource(R.drawable.close);
                statusIconView.setVisibility(View.VISIBLE);
            }

            // The tag holds the full Room, which onClick reads back.
            itemView.setTag(room);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            STRU_CL_ROOM_INFO_V2 room = (STRU_CL_ROOM_INFO_V2) itemView.getTag();

            if(room!=null) {
                // The id is passed as text via String.valueOf; the two empty strings are the same
                // for every search entry.
                UiHelper.enterRoom(context, String.valueOf(room.m_szRoomId), room.roomName, room.picUrl, "", "", "search");
            }
        }
    }


    /**
     * Quotes the keyword so characters such as "." match literally, then colors every
     * case-insensitive match with its own span; for keyword "ab" and name "AbXab" the spans cover
     * 0–2 and 3–5. Any exception, such as one from a null keyword, is logged and the name is
     * returned uncolored.
     */
    private CharSequence highlightName(String name) {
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
