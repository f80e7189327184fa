/*
 * Base for the home lists. Subclasses fill rows and rowSections only through addRow, which keeps
 * them the same length, so position i means the same row in both. The row object's type alone
 * decides the view type, the cell layout and the span; the subclass supplies isRoom. Subclasses
 * bind the rows and implement onClick, which also receives the banner taps that bindBanners wires
 * up.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.live.lib.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home lists' rows on a 12-span grid: a banner row (a list of banners), section titles and the
 * sections' rooms, two to a row. Each row keeps its section index (-1 for the banner).
 */
abstract class SectionRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected Context context;
    protected List<Object> rows = new ArrayList<>();
    /**
     * Runs parallel to rows: the section index of each row, -1 for the banner row.
     */
    protected List<Integer> rowSections = new ArrayList<>();

    SectionRowsAdapter(Context context) {
        this.context = context;
    }

    /** Whether a row is a room (the other rows are the banner list and section titles). */
    protected abstract boolean isRoom(Object row);

    protected void addRow(Object item, int section) {
        rows.add(item);
        rowSections.add(section);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** 0 banner, 1 room, 2 section title. */
    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // A List row is the banner row, checked before isRoom is asked.
        return row instanceof List ? 0 : isRoom(row) ? 1 : 2;
    }

    public int getSpanSize(int position) {
        // Rooms take 6 of the 12 spans, so two fill a grid row; the banner and titles take all 12.
        return getItemViewType(position) == 1 ? 6 : 12;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Banner rows get a bare LinearLayout that bindBanners fills.
        View view = viewType == 0 ? new LinearLayout(context) : LayoutInflater.from(context).inflate(viewType == 1
                ? R.layout.guagua_room_layout_item : R.layout.item_home_section_title, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** One image per banner across the row, its link as the tag for onClick. */
    protected void bindBanners(LinearLayout view, List<HotListDataInfo.BannerBean> banners) {
        // Clears images from an earlier bind so a recycled row does not pile them up.
        view.removeAllViews();
        for (HotListDataInfo.BannerBean banner : banners) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setImageURI(Uri.parse(banner.getImg()));
            image.setTag(banner.getUrl());
            image.setOnClickListener(this);
            // Width 0 with weight 1 shares the width evenly; 150dp is converted to pixels for the
            // height.
            view.addView(image, new LinearLayout.LayoutParams(0, AppUtils.dpToPx(context, 150), 1));
        }
    }
}
