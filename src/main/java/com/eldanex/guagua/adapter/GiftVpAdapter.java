/*
 * Pager adapter that gives each gift category its own RecyclerView page laid out as a vertical
 * grid. setGiftMap stores the categories and builds one empty page per category. Each time the
 * pager instantiates a page, that page receives a fresh GiftAdapter with the category's gifts.
 * Clicking a gift reports it to the select handler and then marks the clicked view as selected.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;

public class GiftVpAdapter extends PagerAdapter {

    /**
     * Pages are kept in the same order as giftLists, so one pager position indexes both lists.
     */
    private ArrayList<RecyclerView> pages = new ArrayList<>();

    private ArrayList<GiftType> giftLists = new ArrayList<>();

    private GiftDialog.GiftSelectHandler selectListener;

    private Context context;

    private GridLayoutManager gridLayoutManager;
    /**
     * Passed to every GiftAdapter together with its gifts.
     */
    private boolean allowMultiple;

    public GiftVpAdapter(Context context, GiftDialog.GiftSelectHandler listener, boolean allowMultiple) {
        this.context = context;
        this.selectListener = listener;
        this.allowMultiple = allowMultiple;
    }


    public void setGiftMap(ArrayList<GiftType> giftLists) {
        this.giftLists = giftLists;
        buildPages();
    }

    /**
     * A null or empty list builds no pages, and instantiateItem then returns null.
     */
    private void buildPages() {
        if (giftLists == null || giftLists.size() == 0) {
            return;
        }
        for (int i = 0; i < giftLists.size(); i++) {
            final RecyclerView rv = new RecyclerView(context);
            // Ten spans with every item taking two gives five gifts per row.
            gridLayoutManager = new GridLayoutManager(context, 10);
            // 1 is the vertical orientation constant.
            gridLayoutManager.setOrientation(1);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return 2;
                }
            });
            rv.setLayoutManager(gridLayoutManager);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    // Each item gets a 7 dp gap on its left side only.
                    int eachDx = AppUtils.dpToPx(context, 7.0F);
                    outRect.set(eachDx, 0, 0, 0);
                }
            });
            pages.add(rv);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftLists.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (pages.size() == 0) {
            return null;
        }
        try {
            loadPage(position);
            ((ViewPager) container).addView(pages.get(position));
        } catch (Exception e) {

        }
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (pages.size() == 0) {
            return;
        }
        ((ViewPager) container).removeView(pages.get(position));
    }

    /**
     * 加载每页的数据源
     */
    public void loadPage(int position) {
        // Called on every instantiation, so the page's adapter is replaced by a new one each time.
        final RecyclerView rv = pages.get(position);
        final GiftAdapter adapter = new GiftAdapter(context);
        rv.setAdapter(adapter);
        adapter.setGifts(giftLists.get(position).getGifts(), allowMultiple);
        adapter.setOnGiftClickCallBack(new GiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(Gift data, View view) {
                GiftAdapter.GiftViewHolder viewHolder = (GiftAdapter.GiftViewHolder) view.getTag();
                if (selectListener != null) {
                    // The handler is told first, then the static GiftAdapter.setSelectedItem marks
                    // the clicked view.
                    selectListener.onGiftSelected(data);
                }
                GiftAdapter.setSelectedItem(view);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages themselves serve as the key objects, so identity is the match.
        return view == o;
    }
}
