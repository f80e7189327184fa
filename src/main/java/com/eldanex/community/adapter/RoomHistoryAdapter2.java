/*
 * Shows the user's room history as rows with icon, name and id, and reopens a room when its row is
 * tapped. setRoomInfos replaces the contents of the adapter's own list. Binding tags each row with
 * its history entry and registers the adapter itself as the shared click handler. onClick branches
 * on the entry type: type 0 enters a KTV room through the live SDK, and any other type enters a
 * room through UiHelper with source "hall".
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.KTVRoomHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播房间历史记录ui
 */
public class RoomHistoryAdapter2 extends RecyclerView.Adapter<RoomHistoryAdapter2.HistoryViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Owned by the adapter and never replaced, so it is never null and getItemCount needs no
     * check.
     */
    private List<KTVRoomHistory> roomHistories = new ArrayList<KTVRoomHistory>();

    public RoomHistoryAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the internal list, so later changes to the caller's list do not
     * alter the rows until this is called again. A null argument throws.
     */
    public void setRoomInfos(List<KTVRoomHistory> people) {
        this.roomHistories.clear();
        this.roomHistories.addAll(people);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return roomHistories.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = null;

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_history_item_layout, parent, false);
        holder = new HistoryViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        KTVRoomHistory history = roomHistories.get(position);
        AppUtils.loadImage(context, holder.roomIconView, history.getRoomIcon());
        holder.roomNameView.setText(history.getRoomName());
        holder.roomIdView.setText(history.getRoomId());

        holder.itemView.setTag(history);
        // One listener, the adapter, serves every row; the tag is what tells the rows apart.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        KTVRoomHistory  roomHistory = (KTVRoomHistory) v.getTag();
        // Type-0 ids are parsed to long, so a non-numeric id throws NumberFormatException. Every
        // KTV entry passes lock mode 0 and a last argument of 1.
        if (roomHistory.getRoomType() == 0) {
             LiveSdkManager.getInstance().enterKtvRoom(context, Long.parseLong(roomHistory.getRoomId()), roomHistory.getRoomName(), roomHistory.getRoomIcon(), 0, 1);
        } else {
             // Uses the application instance as the context rather than the adapter's stored
             // context.
             UiHelper.enterRoom(LiveApplication.getInstance2(), roomHistory.getRoomId(), roomHistory.getRoomName(), roomHistory.getRoomIcon(), "", "", "hall");
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView roomIconView;
        private TextView roomNameView;
        private TextView roomIdView;

        public HistoryViewHolder(View root) {
            super(root);
            roomIconView = (SimpleDraweeView) root.findViewById(R.id.room_icon_ktv_history);
            roomNameView = (TextView) root.findViewById(R.id.ktv_history_room_name);
            roomIdView = (TextView) root.findViewById(R.id.ktv_history_room_id);
        }
    }
}
