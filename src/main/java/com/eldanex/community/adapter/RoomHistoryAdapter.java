/*
 * Recycler adapter with two data sources: a list of KTV collection results filled by setData, and
 * a list of visited rooms set by setCollectionData. While the visited list is non-null it wins in
 * getItemCount and bindHolder, and through the tag type in onClick. Setting it back to null
 * returns to the KTV results. Each row's bound object is stored as its tag, so onClick can tell
 * the two cases apart.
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
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.CollectionKTVListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists rooms of type CollectionResultBean; a click enters that KTV room through LiveSdkManager.
 * Given visited rooms (setCollectionData), lists those instead and reports clicks to the listeners.
 */
public class RoomHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Owned by the adapter and never null; setData replaces its contents rather than the
     * reference.
     */
    private List<CollectionKTVListBean.CollectionResultBean> items;
    private Context context;
    /** Visited voice/video rooms (guagua RoomHistory), shown instead of items once set. */
    private List<BaseBean> collection;
    private OnAnchorClickListener anchorListener;
    private OnAnchorLongClickListener longClickListener;

    public interface OnAnchorClickListener {
        void onAnchorClick(BaseBean beanModel);
    }

    public interface OnAnchorLongClickListener {
        void onAnchorLongClick(BaseBean beanModel, int position);
    }

    /**
     * Keeps the caller's list itself, not a copy. Every element must be a RoomHistory, because
     * bindHolder casts to it.
     */
    public void setCollectionData(List<BaseBean> collection) {
        this.collection = collection;
        notifyDataSetChanged();
    }

    public void setmAnchorListener(OnAnchorClickListener anchorListener) {
        this.anchorListener = anchorListener;
    }

    public void setOnLongCollectionAnchorClickListener(OnAnchorLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public RoomHistoryAdapter(Context context) {
        super();
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomHistoryAdapter.HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(List<CollectionKTVListBean.CollectionResultBean> listBeans) {
        items.clear();
        items.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a visited list of three rooms gives three rows even when the KTV list holds
        // ten.
        return collection != null ? collection.size() : items.size();
    }

    /**
     * The second parameter is the view type, which is not used; both sources share one row layout.
     */
    public RoomHistoryAdapter.HistoryViewHolder createHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_history_item_layout, parent, false);
        return new RoomHistoryAdapter.HistoryViewHolder(itemView);
    }

    public void bindHolder(RoomHistoryAdapter.HistoryViewHolder holder, final int position) {
        if (collection != null) {
            final RoomHistory room = (RoomHistory) collection.get(position);
            if (room.getRoomIcon() != null) {
                AppUtils.loadImage(context, holder.iconView, room.getRoomIcon());
            }
            holder.idView.setText(room.getRoomId());
            holder.nameView.setText(room.getRoomName());
            holder.itemView.setTag(room);
            holder.itemView.setOnClickListener(this);
            // The listener captures the position at bind time. Returning true consumes the long
            // press so no click follows, and the press is consumed even when no long-click
            // listener is set.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onAnchorLongClick(room, position);
                    }
                    return true;
                }
            });
            // Returning here keeps the KTV branch below from running for visited rooms.
            return;
        }
        CollectionKTVListBean.CollectionResultBean collectionResultBean = items.get(position);
        if (collectionResultBean.getMasterheadImg() != null) {
            AppUtils.loadImage(context,holder.iconView, collectionResultBean.getMasterheadImg());
        }
        // Concatenating with an empty string turns the room id into text.
        holder.idView.setText("" + collectionResultBean.getRoomid());
        holder.nameView.setText(collectionResultBean.getName());
        holder.itemView.setTag(collectionResultBean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows bound from the visited list carry a RoomHistory tag; any other tag is treated as a
        // KTV collection result.
        if (v.getTag() instanceof RoomHistory) {
            if (anchorListener != null) {
                anchorListener.onAnchorClick((RoomHistory) v.getTag());
            }
            return;
        }
        CollectionKTVListBean.CollectionResultBean bean = (CollectionKTVListBean.CollectionResultBean) v.getTag();
        // KTV rows enter the room directly through LiveSdkManager, passing the lock flag and
        // background from the bean, without going through the listeners.
        LiveSdkManager.getInstance().enterKtvRoom(context, bean.getRoomid(), bean.getName(), bean.getMasterheadImg(), bean.getLockroom(), bean.getRoomBackground());
    }

    /**
     * Shared by both sources; the three views are looked up once per inflated row.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;      //歌房icon
        private TextView nameView;              //歌房名
        private TextView idView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.room_icon_ktv_history);
            nameView = (TextView) itemView.findViewById(R.id.ktv_history_room_name);
            idView = (TextView) itemView.findViewById(R.id.ktv_history_room_id);
        }
    }
}
