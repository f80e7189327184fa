/*
 * Shows the square grid from a list kept by reference: position 0 is a SquareHeaderView and
 * position n is anchor n-1. The header's two data sets arrive separately; each setter stores its
 * value and rebinds only row 0. A bind passes on whichever of the two has arrived. Anchor cells
 * keep their bean in the view's tag and hand it to the OnAnchorClickListener when tapped.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.SqareListData;
import com.eldanex.community.http.HomeAnchorResolve;
import com.eldanex.community.ui.home.OnAnchorClickListener;
import com.eldanex.community.ui.home.square.SquareHeaderView;
import com.eldanex.live.sdk.bean.RichListTOP3;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The square's grid: row 0 is the header (rich-list top three and the followed anchors), then one
 * cell per anchor or hall room of the list it is given.
 */
public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SqareListData.ListBean.DataBean> anchors;
    private OnAnchorClickListener listener;
    private HomeAnchorResolve.Follow follow;
    private RichListTOP3 top3;

    public SquareAdapter(Context context, List<SqareListData.ListBean.DataBean> anchors, OnAnchorClickListener listener) {
        this.context = context;
        this.anchors = anchors;
        this.listener = listener;
    }

    public void setGuanzhuData(HomeAnchorResolve.Follow follow) {
        this.follow = follow;
        // Rebinds only the header; the anchor cells are left as they are.
        notifyItemChanged(0);
    }

    public void setRichListTop3Data(RichListTOP3 top3) {
        this.top3 = top3;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows it.
        return anchors.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is built from the parent's context and the cells from the adapter's.
        View view = viewType == 0 ? new SquareHeaderView(parent.getContext())
                : LayoutInflater.from(context).inflate(R.layout.li_square_anchor_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            SquareHeaderView header = (SquareHeaderView) view;
            // Null parts are skipped, so the header keeps its earlier state for data not loaded
            // yet.
            if (follow != null) {
                header.setGuanzhuData(follow);
            }
            if (top3 != null) {
                header.setRichListTOP3Data(top3);
            }
            return;
        }
        // Skips the header row. When the name is empty, the live name is shown instead.
        SqareListData.ListBean.DataBean anchor = anchors.get(position - 1);
        ((TextView) view.findViewById(R.id.room_name)).setText(TextUtils.isEmpty(anchor.getName()) ? anchor.getLivename() : anchor.getName());
        ((TextView) view.findViewById(R.id.room_people_num)).setText(anchor.getOnline() + "");
        // Only a non-empty image link is loaded into the picture.
        if (!TextUtils.isEmpty(anchor.getMidheadimg())) {
            ((SimpleDraweeView) view.findViewById(R.id.room_picture)).setImageURI(Uri.parse(anchor.getMidheadimg()));
        }
        view.setTag(anchor);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only anchor cells get this listener, so here the tag is always an anchor bean.
        listener.onAnchorClick((SqareListData.ListBean.DataBean) v.getTag());
    }
}
