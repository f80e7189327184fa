package com.eldanex.community.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.BannerBean;

import java.util.List;

/**
 * Supplies one image page per banner to a ViewPager, reusing page views through
 * RecyclingPagerAdapter and a ViewHolder stored as the view's tag. In infinite mode it reports
 * 10000 pages and folds each position onto the real list with position % realCount; otherwise
 * positions map directly. Tapping a page's image hands that banner's act type to the
 * OnItemClickListener.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private static class ViewHolder {
        SimpleDraweeView imageView;
    }

    private Context context;
    private List<BannerBean.ListBean> beans;
    private LayoutInflater inflater;
    /**
     * Captured once in the constructor; it is not re-measured if the list changes afterwards.
     */
    private int realCount;
    private boolean infinite;
    private OnItemClickListener itemClickListener;

    public ImagePagerAdapter(Context context, List<BannerBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
        this.realCount = sizeOf(this.beans);
        infinite = false;
    }

    @Override
    public int getCount() {
        return infinite ? 10000 : sizeOf(this.beans);
    }

    public <V> int sizeOf(List<V> data) {
        if (data == null) {
            return 0;
        }

        return data.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A null view means nothing was recycled, so a layout is inflated and a holder is
        // attached; a recycled view already carries its holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.image_item_layout, null);
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.draweeview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With 3 banners in infinite mode, page 4998 reads beans.get(0) and page 4999 reads
        // beans.get(1).
        String url = beans.get(infinite ? position % realCount : position).getImg();
        // A null or empty image URL falls back to a default drawable, set as the background.
        if (url != null && !url.equals("")) {
            holder.imageView.setImageURI(Uri.parse(url));
        } else {
            holder.imageView.setBackgroundResource(R.drawable.li_default_head);
        }

        // The listener is set again on every bind, because a recycled view still holds the one
        // bound for its earlier position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(beans.get(infinite ? position % realCount : position).getAct_type());
            }
        });

        return view;
    }

    public ImagePagerAdapter setInfinite(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    public void setOnItemListening(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String type);
    }
}
