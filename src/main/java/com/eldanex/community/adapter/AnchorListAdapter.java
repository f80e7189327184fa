package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveAppIndexInfo2;
import com.eldanex.live.lib.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live shell's anchor list: a banner row (when shown and there are banners), then per group its
 * title (when shown) and its anchors, two to a row of the 12-span grid.
 */
public class AnchorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface AnchorClickListener {
        void onAnchorClick(HotListDataInfo.ListBean.DataBean data);
    }

    public interface BannerClickListener {
        void onBannerClick(String url);
    }

    private Context context;
    private boolean showBanner;
    private boolean showHeader = true;
    private LiveAppIndexInfo2 liveInfo;
    /** Each row's item (banner list, group, anchor) and its group index (-1 for the banner). */
    private List<Object> rows = new ArrayList<>();
    private List<Integer> rowSections = new ArrayList<>();
    private AnchorClickListener anchorListener;
    private BannerClickListener bannerListener;

    public AnchorListAdapter(Context context) {
        this.context = context;
    }

    public void setmAnchorListener(AnchorClickListener listener) {
        anchorListener = listener;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        bannerListener = listener;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        if (liveInfo != null) {
            setLiveInfo(liveInfo);
        }
    }

    /** Rebuilds the rows from the live info (drawn at the next notifyDataSetChanged). */
    public void setLiveInfo(LiveAppIndexInfo2 liveInfo) {
        this.liveInfo = liveInfo;
        rows.clear();
        rowSections.clear();
        if (showBanner && liveInfo.getBannerList() != null && liveInfo.getBannerList().size() > 0) {
            addRow(liveInfo.getBannerList(), -1);
        }
        List<HotListDataInfo.ListBean> groups = liveInfo.getList();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (showHeader) {
                addRow(groups.get(i), i);
            }
            List<HotListDataInfo.ListBean.DataBean> anchors = groups.get(i).getData();
            for (int k = 0; anchors != null && k < anchors.size(); k++) {
                addRow(anchors.get(k), i);
            }
        }
    }

    private void addRow(Object item, int section) {
        rows.add(item);
        rowSections.add(section);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** 0 banner, 1 anchor, 2 group title. */
    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof List ? 0 : row instanceof HotListDataInfo.ListBean.DataBean ? 1 : 2;
    }

    public int getItemType(int position) {
        return getItemViewType(position);
    }

    public int getSpanSize(int position) {
        return getItemViewType(position) == 1 ? 6 : 12;
    }

    public int getSectionIndex(int position) {
        return rowSections.get(position);
    }

    /** Position of the group's last row; -1 when there is none (or for the banner's group -1). */
    public int getSectionLastPosition(int section) {
        return rowSections.lastIndexOf(section);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? new LinearLayout(context) : LayoutInflater.from(context).inflate(viewType == 1
                ? R.layout.guagua_room_layout_item : R.layout.item_home_section_title, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof List) {
            LinearLayout banners = (LinearLayout) view;
            banners.removeAllViews();
            for (HotListDataInfo.BannerBean banner : (List<HotListDataInfo.BannerBean>) row) {
                SimpleDraweeView image = new SimpleDraweeView(context);
                image.setImageURI(Uri.parse(banner.getImg()));
                image.setTag(banner.getUrl());
                image.setOnClickListener(this);
                banners.addView(image, new LinearLayout.LayoutParams(0, AppUtils.dpToPx(context, 150), 1));
            }
        } else if (row instanceof HotListDataInfo.ListBean.DataBean) {
            HotListDataInfo.ListBean.DataBean anchor = (HotListDataInfo.ListBean.DataBean) row;
            ((TextView) view.findViewById(R.id.room_name)).setText(TextUtils.isEmpty(anchor.getName()) ? anchor.getLivename() : anchor.getName());
            ((TextView) view.findViewById(R.id.room_people_num)).setText(anchor.getOnline() + "");
            if (!TextUtils.isEmpty(anchor.getMidheadimg())) {
                ((SimpleDraweeView) view.findViewById(R.id.room_picture)).setImageURI(Uri.parse(anchor.getMidheadimg()));
            }
            view.setTag(anchor);
            view.setOnClickListener(this);
        } else {
            HotListDataInfo.ListBean.SubTagBean tag = ((HotListDataInfo.ListBean) row).getSubTag();
            ((TextView) view.findViewById(R.id.tv_section_title)).setText(tag == null ? "" : tag.getDisplayname());
            view.findViewById(R.id.tv_section_more).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof HotListDataInfo.ListBean.DataBean) {
            if (anchorListener != null) {
                anchorListener.onAnchorClick((HotListDataInfo.ListBean.DataBean) tag);
            }
        } else if (bannerListener != null) {
            bannerListener.onBannerClick((String) tag);
        }
    }
}
