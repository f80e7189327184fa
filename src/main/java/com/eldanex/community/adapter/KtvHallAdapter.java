/*
 * Shows a KTVHallDataModel as a grid: position 0 is always the banner strip, and position n is
 * room n-1 of model.getList(). Once a model is set the banner row exists even with no banners or
 * rooms; before that the list is empty. getSpanSize gives the banner all 4 spans and each room 2,
 * so rooms sit two to a row. Taps are sorted by the view's tag into room and banner callbacks.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.KTVHallDataBean;
import com.eldanex.community.bean.KTVHallDataModel;
import com.eldanex.live.lib.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The KTV hall: row 0 the banners (full width of the 4-span grid), then the rooms two to a row.
 */
public class KtvHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface BannerClickListener {
        void onBannerClick(String url);
    }

    public interface KtvItemClickListener {
        void onItemClick(long liveId, String roomName, String iconUrl, int gender, int flag);
    }

    private Context context;
    private KTVHallDataModel model;
    private BannerClickListener bannerListener;
    private KtvItemClickListener itemListener;

    public KtvHallAdapter(Context context) {
        this.context = context;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        bannerListener = listener;
    }

    public void setOnKTVItemClickListener(KtvItemClickListener listener) {
        itemListener = listener;
    }

    public void setKTVHallDataModel(KTVHallDataModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a model but a null room list the count is 1, the bare banner row; 6 rooms give 7
        // rows.
        return model == null ? 0 : 1 + (model.getList() == null ? 0 : model.getList().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner row and type 1 a room; onCreateViewHolder builds its view from
        // this.
        return position == 0 ? 0 : 1;
    }

    public int getSpanSize(int position) {
        return position == 0 ? 4 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner row is a plain horizontal LinearLayout filled at bind time; a room is an
        // inflated cell.
        View view = viewType == 0 ? new LinearLayout(context)
                : LayoutInflater.from(context).inflate(R.layout.guagua_room_layout_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            LinearLayout banners = (LinearLayout) view;
            // Removes the old images first, or each rebind would add another set of banners.
            banners.removeAllViews();
            for (int i = 0; model.getM_bannerBeans() != null && i < model.getM_bannerBeans().size(); i++) {
                HotListDataInfo.BannerBean banner = model.getM_bannerBeans().get(i);
                SimpleDraweeView image = new SimpleDraweeView(context);
                image.setImageURI(Uri.parse(banner.getImg()));
                image.setTag(banner.getUrl());
                image.setOnClickListener(this);
                // Width 0 with weight 1 splits the row evenly among the banners, each 150dp tall.
                banners.addView(image, new LinearLayout.LayoutParams(0, AppUtils.dpToPx(context, 150), 1));
            }
            return;
        }
        // Subtracts one to skip the banner row.
        KTVHallDataBean.ListBean room = model.getList().get(position - 1);
        ((TextView) view.findViewById(R.id.room_name)).setText(room.getName());
        ((TextView) view.findViewById(R.id.room_people_num)).setText(room.getOnlineUserCount() + "");
        AppUtils.loadImage(context, (SimpleDraweeView) view.findViewById(R.id.room_picture), room.getMasterheadImg());
        view.setTag(room);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof KTVHallDataBean.ListBean) {
            KTVHallDataBean.ListBean room = (KTVHallDataBean.ListBean) v.getTag();
            if (itemListener != null) {
                // The listener receives the room id, name, head image, getLockroom() and
                // getRoomBackground(), in its parameter order.
                itemListener.onItemClick(room.getRoomid(), room.getName(), room.getMasterheadImg(), room.getLockroom(), room.getRoomBackground());
            }
        } else if (bannerListener != null) {
            bannerListener.onBannerClick((String) v.getTag());
        }
    }
}
