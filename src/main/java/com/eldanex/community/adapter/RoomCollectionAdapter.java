/*
 * Recycler adapter listing collected rooms. setCollectionData copies the rooms into the adapter's
 * own list, and createHolder and bindHolder fill one row layout per room with its id, name and
 * face image. A click passes the room stored as the row's tag to the anchor listener.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.bean.CollectionRoom;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomCollectionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Created empty and never reassigned in this class, so it is non-null.
     */
    private List<CollectionRoom> rooms = new ArrayList<>();
    private AnchorListener anchorListener;
    private LongClickListener longClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomCollectionAdapter.CollectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RoomCollectionAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Clears and copies, so later changes to the caller's list do not show until the next call. A
     * null list makes addAll throw.
     */
    public void setCollectionData(List<CollectionRoom> actors) {
        if (rooms != null) {
            rooms.clear();
            rooms.addAll(actors);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (rooms == null)
            return 0;
        return rooms.size();
    }

    /**
     * The second parameter receives the view type from onCreateViewHolder, not a position, and is
     * not used.
     */
    public RoomCollectionAdapter.CollectionViewHolder createHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.room_history_item_layout, parent, false);
        return new RoomCollectionAdapter.CollectionViewHolder(itemView);
    }

    public void bindHolder(RoomCollectionAdapter.CollectionViewHolder holder, int position) {
        CollectionRoom collectionRoom = rooms.get(position);
        holder.idView.setText(collectionRoom.room_id);
        holder.nameView.setText(collectionRoom.room_name);
        AppUtils.loadImage(context,holder.iconView, collectionRoom.room_face);
        // The room set as the tag is read back in onClick.
        holder.itemView.setTag(collectionRoom);
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The anchor listener is called without a null check, so setmAnchorListener must be called
        // before any row can be clicked.
        CollectionRoom room = (CollectionRoom) v.getTag();
        anchorListener.onAnchorClick(room);

    }

    public void setmAnchorListener(AnchorListener anchorListener) {
        this.anchorListener = anchorListener;
    }

    public void setOnLongCollectionAnchorClickListener(LongClickListener longListener) {
        longClickListener = longListener;
    }

    /**
     * Receives the CollectionRoom of the clicked row, typed as BaseBean.
     */
    public interface AnchorListener {
        void onAnchorClick(BaseBean room);
    }

    public interface LongClickListener {
    }


    /**
     * Holds the three views of room_history_item_layout, looked up once per inflated row.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;      //歌房icon
        private TextView nameView;              //歌房名
        private TextView idView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.room_icon_ktv_history);
            nameView = (TextView) itemView.findViewById(R.id.ktv_history_room_name);
            idView = (TextView) itemView.findViewById(R.id.ktv_history_room_id);
        }
    }
}
