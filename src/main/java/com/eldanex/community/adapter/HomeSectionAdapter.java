/*
 * Builds the home tab's rows from a LiveAppIndexInfo into SectionRowsAdapter's parallel lists and
 * binds banners, section titles and rooms. setLiveInfo only stores the info, and refresh must
 * follow to rebuild and redraw. Taps are told apart by the view's tag. A room bean goes to the
 * anchor listener and a banner link string to the banner listener. A section index on a "more"
 * button goes to the more listener with that section's sub tag.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveAppIndexInfo;
import com.eldanex.community.bean.LiveListDataInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Home tab list: a banner row (when there are banners), then per section its title with a "more"
 * button and its first sectionSize rooms, two to a row of the 12-span grid.
 */
public class HomeSectionAdapter extends SectionRowsAdapter {

    /** Rooms a section shows; "more" opens the rest. */
    public int sectionSize = 4;

    public interface OnMoreClickListener {
        void onMoreClick(int position, String roomType, boolean isGuagua);
    }

    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }

    public interface AnchorListener {
        void onAnchorSelected(LiveListDataInfo.ListBean.DataBean infoBean);
    }

    private LiveAppIndexInfo liveInfo;
    private OnMoreClickListener moreClickListener;
    private OnBannerClickListener bannerClickListener;
    private AnchorListener mAnchorListener;

    public HomeSectionAdapter(Context context) {
        super(context);
    }

    /**
     * Nothing on screen changes until refresh runs.
     */
    public void setLiveInfo(LiveAppIndexInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setOnMoreClickLitener(OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setmAnchorListener(AnchorListener listener) {
        mAnchorListener = listener;
    }

    /** Rebuilds the rows from the live info and redraws. */
    public void refresh() {
        rows.clear();
        rowSections.clear();
        // When there are banners, their row gets section -1 and sits at position 0.
        if (liveInfo.getBannerList() != null && liveInfo.getBannerList().size() > 0) {
            addRow(liveInfo.getBannerList(), -1);
        }
        List<LiveListDataInfo.ListBean> sections = liveInfo.getList();
        for (int i = 0; sections != null && i < sections.size(); i++) {
            addRow(sections.get(i), i);
            List<LiveListDataInfo.ListBean.DataBean> rooms = sections.get(i).getData();
            // Caps the rooms per section at sectionSize. For example, 7 rooms with sectionSize 4
            // give a title plus 4 room rows, which is two grid rows. A new sectionSize applies at
            // the next refresh.
            for (int k = 0; k < rooms.size() && k < sectionSize; k++) {
                addRow(rooms.get(k), i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever refresh changes the layout.
        return position;
    }

    @Override
    protected boolean isRoom(Object row) {
        return row instanceof LiveListDataInfo.ListBean.DataBean;
    }

    /**
     * Returns -1 for the banner row; otherwise the section of the title or room.
     */
    public int getSectionForPosition(int position) {
        return rowSections.get(position);
    }

    /** Position of the section's last row; -1 when there is none. */
    public int getSectionEndPosition(int section) {
        // Example: with banners and sections of 5 and 2 rooms, the rows are banner, title0, four
        // rooms, title1, two rooms. Section 0 ends at position 5 and section 1 at 8.
        return rowSections.lastIndexOf(section);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof List) {
            bindBanners((LinearLayout) view, (List<HotListDataInfo.BannerBean>) row);
        } else if (row instanceof LiveListDataInfo.ListBean.DataBean) {
            LiveListDataInfo.ListBean.DataBean room = (LiveListDataInfo.ListBean.DataBean) row;
            ((TextView) view.findViewById(R.id.room_name)).setText(room.getLivename());
            ((TextView) view.findViewById(R.id.room_people_num)).setText(room.getOnline() + "");
            ((SimpleDraweeView) view.findViewById(R.id.room_picture)).setImageURI(Uri.parse(room.getMidheadimg()));
            view.setTag(room);
            view.setOnClickListener(this);
        } else {
            LiveListDataInfo.ListBean.SubTagBean tag = ((LiveListDataInfo.ListBean) row).getSubTag();
            ((TextView) view.findViewById(R.id.tv_section_title)).setText(tag.getDisplayname());
            View more = view.findViewById(R.id.tv_section_more);
            // The section index rides on the button's tag as an Integer so onClick can look the
            // section up again.
            more.setTag(rowSections.get(position));
            // "more" is shown only when someone listens for it.
            more.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
            more.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof LiveListDataInfo.ListBean.DataBean) {
            if (mAnchorListener != null) {
                mAnchorListener.onAnchorSelected((LiveListDataInfo.ListBean.DataBean) tag);
            }
        } else if (tag instanceof String) {
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick((String) tag);
            }
        } else if (moreClickListener != null) {
            int section = (Integer) tag;
            LiveListDataInfo.ListBean.SubTagBean subTag = liveInfo.getList().get(section).getSubTag();
            // roomType receives the sub tag's id, and isGuagua receives its isGuaGuaTag.
            moreClickListener.onMoreClick(section, subTag.getId(), subTag.isGuaGuaTag());
        }
    }
}
