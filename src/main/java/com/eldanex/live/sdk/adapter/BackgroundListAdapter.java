package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.R;

import java.util.List;

/**
 * 背景list appter
 */

public class BackgroundListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to int in bindViewHolder, so each one must be an Integer
     * resource id; any other element type throws ClassCastException when its row is bound.
     */
    private List backgroundList;
    /**
     * One-based selection. A value of 0, or anything outside 1..size, matches no row, so no row is
     * highlighted.
     */
    private int selectedPosition;

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createBackgroundViewHolder, so this cast always succeeds.
        bindViewHolder((BackgroundViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBackgroundViewHolder(parent, viewType);
    }

    public BackgroundListAdapter(List backgroundList, int position) {
        this.backgroundList = backgroundList;
        selectedPosition = position;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView backgroundImage;
        private RelativeLayout rootLayout;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.bg_view);
            rootLayout = itemView.findViewById(R.id.root);
        }
    }

    /** 每个背景占一格 (3列) */
    public int getSpanSize(int position) {
        return 1;
    }

    /**
     * Expects the same one-based value as the constructor. A full refresh repaints both the old
     * and the new highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    public BackgroundViewHolder createBackgroundViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_list_item, parent, false);
        BackgroundViewHolder viewHolder = new BackgroundViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint("RecyclerView")
    public void bindViewHolder(BackgroundViewHolder backgroundViewHolder, final int position) {
        final int backgroundResId = (int) backgroundList.get(position);
        backgroundViewHolder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection only moves when a listener is registered; without one, taps change
                // nothing.
                if (clickListener != null) {
                    clickListener.onBackgroundSelected(position);
                    // Converts to the one-based convention. For example, tapping index 2 stores 3,
                    // and on rebind only the row at position 2 satisfies position + 1 == 3.
                    selectedPosition = position + 1;
                    // Every row is rebound, because the previously highlighted row also has to
                    // lose its background.
                    notifyDataSetChanged();

                }
            }
        });
        backgroundViewHolder.backgroundImage.setImageURI(Uri.parse("res:///" + backgroundResId));
        // Both branches set the background, so a recycled view never keeps the highlight from an
        // earlier row.
        if (position + 1 == selectedPosition) {
            backgroundViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_sel);
        } else {
            backgroundViewHolder.rootLayout.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return backgroundList.size();
    }

    private BackgroundClickListener clickListener;

    public void setmOnItemClickListener(BackgroundClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BackgroundClickListener {
        void onBackgroundSelected(int i);
    }


    public int getItemType(int position) {
        return 1;
    }
}
