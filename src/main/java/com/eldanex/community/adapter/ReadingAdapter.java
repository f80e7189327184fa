/*
 * Binds ReadingAdapterData's articles to inflated rows and passes a tapped article to the
 * listener. setReadingDataInfo only stores the data, so the caller must notify the adapter
 * afterwards. Null data or a null list shows no rows.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.ReadingAdapterData;
import com.eldanex.community.bean.ReadingDataInfo;

/** Rows of the reading list (article titles); a tap hands the article to the listener. */
public class ReadingAdapter extends RecyclerView.Adapter<ReadingAdapter.Holder> {

    public interface ReadingListener {
        void onItemClick(ReadingDataInfo.DataBean info);
    }

    private final Context context;
    private ReadingAdapterData readingData;
    private ReadingListener readingListener;

    public ReadingAdapter(Context context) {
        this.context = context;
    }

    public void setmReadingListener(ReadingListener listener) {
        this.readingListener = listener;
    }

    public void setReadingDataInfo(ReadingAdapterData data) {
        this.readingData = data;
    }

    @Override
    public int getItemCount() {
        return readingData == null || readingData.getData() == null ? 0 : readingData.getData().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.li_item_reading, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below captures this row's article.
        final ReadingDataInfo.DataBean info = readingData.getData().get(position);
        ((TextView) holder.itemView).setText(info.getTitle());
        // Every bind sets a new listener, replacing the one from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (readingListener != null) readingListener.onItemClick(info);
            }
        });
    }

    /**
     * Adds nothing; the row is the inflated view itself, cast to TextView when bound.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
