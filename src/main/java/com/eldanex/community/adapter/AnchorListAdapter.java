/*
 * Turns a LiveAppIndexInfo2 into SectionRowsAdapter's flat rows, then binds each row kind and
 * routes its taps. setLiveInfo rebuilds rows and section indexes together so they stay the same
 * length. setShowHeader replays the last info so the change takes effect, but the caller must
 * still notify the adapter. A tap on an anchor gives its bean to the anchor listener; a tap on a
 * banner gives its link to the banner listener.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveAppIndexInfo2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The live shell's anchor list: a banner row (when shown and there are banners), then per group its
 * title (when shown) and its anchors, two to a row of the 12-span grid.
 */
public class AnchorListAdapter extends SectionRowsAdapter {

    public interface AnchorClickListener {
        void onAnchorClick(HotListDataInfo.ListBean.DataBean data);
    }

    public interface BannerClickListener {
        void onBannerClick(String url);
    }

    private boolean showBanner;
    /**
     * Titles start on and the banner starts off. setShowBanner only takes effect at the next
     * setLiveInfo, while setShowHeader rebuilds at once.
     */
    private boolean showHeader = true;
    private LiveAppIndexInfo2 liveInfo;
    private AnchorClickListener anchorListener;
    private BannerClickListener bannerListener;

    public AnchorListAdapter(Context context) {
        super(context);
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
        // The banner row gets section -1, so it never counts as part of group 0.
        if (showBanner && liveInfo.getBannerList() != null && liveInfo.getBannerList().size() > 0) {
            addRow(liveInfo.getBannerList(), -1);
        }
        List<HotListDataInfo.ListBean> groups = liveInfo.getList();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // With titles hidden a group is only its anchors, and they still carry the group
            // index, so section lookups keep working.
            if (showHeader) {
                addRow(groups.get(i), i);
            }
            List<HotListDataInfo.ListBean.DataBean> anchors = groups.get(i).getData();
            for (int k = 0; anchors != null && k < anchors.size(); k++) {
                addRow(anchors.get(k), i);
            }
        }
    }

    @Override
    protected boolean isRoom(Object row) {
        return row instanceof HotListDataInfo.ListBean.DataBean;
    }

    /**
     * Exposes the view type to callers: 0 for the banner, 1 for an anchor, 2 for a title.
     */
    public int getItemType(int position) {
        return getItemViewType(position);
    }

    public int getSectionIndex(int position) {
        return rowSections.get(position);
    }

    /** Position of the group's last row; -1 when there is none (or for the banner's group -1). */
    public int getSectionLastPosition(int section) {
        // Example: banner and titles shown, with groups of 3 and 2 anchors. The rows are banner,
        // title0, three anchors, title1, two anchors, so section 0 ends at position 4 and section
        // 1 at 7.
        return rowSections.lastIndexOf(section);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof List) {
            bindBanners((LinearLayout) view, (List<HotListDataInfo.BannerBean>) row);
        } else if (row instanceof HotListDataInfo.ListBean.DataBean) {
            // When the anchor's name is empty, its live name is shown instead.
            HotListDataInfo.ListBean.DataBean anchor = (HotListDataInfo.ListBean.DataBean) row;
            ((TextView) view.findViewById(R.id.room_name)).setText(TextUtils.isEmpty(anchor.getName()) ? anchor.getLivename() : anchor.getName());
            ((TextView) view.findViewById(R.id.room_people_num)).setText(anchor.getOnline() + "");
            if (!TextUtils.isEmpty(anchor.getMidheadimg())) {
                ((SimpleDraweeView) view.findViewById(R.id.room_picture)).setImageURI(Uri.parse(anchor.getMidheadimg()));
            }
            // The tag carries the bean to onClick, which tells anchors from banners by its type.
            view.setTag(anchor);
            view.setOnClickListener(this);
        } else {
            // A title row is the group itself; a missing sub tag gives an empty title.
            HotListDataInfo.ListBean.SubTagBean tag = ((HotListDataInfo.ListBean) row).getSubTag();
            ((TextView) view.findViewById(R.id.tv_section_title)).setText(tag == null ? "" : tag.getDisplayname());
            // This list never offers "more", so its button is always hidden.
            view.findViewById(R.id.tv_section_more).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Title rows get no click listener here, so any tag that is not an anchor is a banner's
        // link string.
        if (tag instanceof HotListDataInfo.ListBean.DataBean) {
            if (anchorListener != null) {
                anchorListener.onAnchorClick((HotListDataInfo.ListBean.DataBean) tag);
            }
        } else if (bannerListener != null) {
            bannerListener.onBannerClick((String) tag);
        }
    }
}
