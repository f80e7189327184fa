/*
 * Recycler adapter for the hall screen, laid out by position: position 0 is the banner, position 1
 * the room activity container, and every later position a room from the data model, offset by two.
 * getItemViewType maps positions to view types, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it by holder class. Room rows carry their bean as the view tag and
 * share this adapter as click listener, which enters the room after a network check.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.AnchorListBean;
import com.eldanex.community.bean.HallRoomDataModel;
import com.eldanex.community.bean.RoomActivityDataBean;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.community.widget.RoomActivityContainerView;
import com.eldanex.community.widget.banner.BannerView;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;

import java.util.List;

public class HallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Nothing is shown until this is set, and all binding reads from it.
     */
    public HallRoomDataModel dataModel;
    private Context context;

    public HallAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setHallRoomDataModel(HallRoomDataModel dataModel) {
        this.dataModel = dataModel;
        // Refreshes every row, since the banner, the activity row and the room count may all
        // change with a new model.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataModel == null) {
            return 0;
        }
        // The two fixed rows are counted even without rooms. For example, five rooms give seven
        // items, and position 6 binds room index 4.
        return dataModel.getGuaguaRooms() != null ? 2 + dataModel.getGuaguaRooms().size() : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_activity_container_layout, parent, false);
                return new ActivityViewHolder(view);
            case 1:
                View guaguaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guagua_room_layout_item, parent, false);
                return new GuaguaRoomViewHolder(guaguaView);
            case 2:
                // The banner layout is inflated without a parent, so the layout parameters on its
                // root element are not applied.
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_banner, null);
                return new BannerViewHolder(bannerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            ((ActivityViewHolder) holder).setList(dataModel.getRoomActivities());
        } else if (holder instanceof GuaguaRoomViewHolder) {
            // 显示呱呱房间
            AnchorListBean.ResultBean.DataBean bean =
                  (AnchorListBean.ResultBean.DataBean) dataModel.getGuaguaRooms().get(position - 2);
            GuaguaRoomViewHolder holder1 = (GuaguaRoomViewHolder) holder;
            holder1.nameView.setText(bean.getRoomname());
            // Appending an empty string turns the online count into text.
            holder1.peopleNumView.setText(bean.getOnline() + "");
            holder1.pictureView.setImageURI(Uri.parse(bean.getImgurl()));
            // The bean stored as the tag is what onClick reads back to enter the room.
            holder1.itemView.setTag(bean);
            holder1.itemView.setOnClickListener(this);
        } else if (holder instanceof BannerViewHolder) {
            //显示广告banner
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // When the model reports no banner, the row stays in the list but is hidden with GONE,
            // so it takes no space.
            if (this.dataModel.hasBanner()) {
                viewHolder.bannerView.setVisibility(View.VISIBLE);
                viewHolder.bannerView.setInterval(5000).setBanners(this.dataModel.getBannerBean().getList());
                viewHolder.bannerView.setBannerClickListener(new BannerView.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(String url) {
                        UiUtils.openWebView(context, url, true);
                    }
                });
            } else {
                viewHolder.bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        AnchorListBean.ResultBean.DataBean bean = (AnchorListBean.ResultBean.DataBean) v.getTag();
        // Without a connected network a short toast is shown and the room is not entered.
        if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
            ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
            return;
        }

        // The two empty strings and the source label "hall" are passed unchanged to
        // UiHelper.enterRoom.
        UiHelper.enterRoom(context, bean.getRoomid(), bean.getRoomname(), bean.getImgurl(), "", "", "hall");
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping ignores the model, so a model without rooms still yields the banner and
        // activity rows.
        if (position == 0) {
            return 2;
        }
        if (position == 1) {
            return 0;
        }
        return 1;
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {

        private RoomActivityContainerView containerView;
        private List<RoomActivityDataBean.ListBean> activityList;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            containerView = (RoomActivityContainerView) itemView.findViewById(R.id.room_activity_container_view);
        }

        /**
         * Hands the list to the container, then posts a runnable so the height is read from the
         * container on a later pass of the UI thread and copied into its layout params.
         */
        public void setList(List<RoomActivityDataBean.ListBean> dd) {
            activityList = dd;
            containerView.setIntegerList(activityList);
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                    layoutParams.height = containerView.getHeightContainer();
                    containerView.setLayoutParams(layoutParams);
                }
            });

        }
    }

    static class GuaguaRoomViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView pictureView;     //歌房图片
        private TextView nameView;          //歌房名字
        private TextView peopleNumView;     //歌房人数

        public GuaguaRoomViewHolder(View itemView) {
            super(itemView);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.room_picture);
            nameView = (TextView) itemView.findViewById(R.id.room_name);
            peopleNumView = (TextView) itemView.findViewById(R.id.room_people_num);
        }
    }

    /**
     * banner投放view
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerView bannerView;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView.findViewById(R.id.item_live_banner);
        }
    }
}
