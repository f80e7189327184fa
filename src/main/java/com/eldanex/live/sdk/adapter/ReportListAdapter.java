/*
 * Lists report entries, each with time, name, ids and reason, plus four action buttons. setData
 * copies the caller's list into an adapter-owned list and refreshes. Binding picks room or user
 * labels from the report type and a reason text from the describe code. Each button passes the
 * row's bean, and for three of them the bound position, to ReportClickListener. The listener is
 * read at tap time, so it may be set after rows are bound.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.ReportListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报列表adapter
 */
public class ReportListAdapter extends RecyclerView.Adapter {
    /**
     * Created in the constructor and never reassigned, so it is never null; setData replaces its
     * contents instead of the reference.
     */
    private List<ReportListBean.DataBean> reportList;


    public ReportListAdapter() {
        reportList = new ArrayList<>();
    }

    public void setData(List<ReportListBean.DataBean> reportList) {
        // Clears and then copies, so later changes to the caller's list do not reach the adapter.
        // The argument must not be null.
        this.reportList.clear();
        this.reportList.addAll(reportList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportViewHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    public ReportViewHolder createReportViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item, parent, false);
        ReportViewHolder viewHolder = new ReportViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createReportViewHolder, so this cast always succeeds.
        bindViewHolder((ReportViewHolder) holder, position);
    }


    /**
     * 绑定数据的地方
     */
    @SuppressLint({"SetTextI18n", "RecyclerView"})
    public void bindViewHolder(ReportViewHolder reportHolder, int position) {
        // Final so the click listeners below can capture this row's bean.
        final ReportListBean.DataBean data = reportList.get(position);
        // Report type 1 labels the row as a room and the ban button as banning the room. Every
        // other value, for example 2, gets the user labels.
        if (data.getReportType() == 1) {
            reportHolder.nickNameLabel.setText("房间名称：");
            reportHolder.userIdLabel.setText("房间ID：");
            reportHolder.closeUserText.setText("封停房间");

        } else {
            reportHolder.nickNameLabel.setText("用户昵称：");
            reportHolder.userIdLabel.setText("用户ID：");
            reportHolder.closeUserText.setText("封停用户");

        }
        reportHolder.reportTimeText.setText(AppUtils.formatDate(data.getReportTime()));
        reportHolder.nickNameText.setText(data.getReportName());
        // Concatenating with "" turns the numeric ids into text for setText.
        reportHolder.userIdText.setText("" + data.getReportId());
        reportHolder.reporterIdText.setText("" + data.getReprotUserId());
        // Describe code 1 maps to the first reason text; every other code falls through to the
        // second.
        if (data.getReportDescribe() == 1) {
            reportHolder.reportInfoText.setText("法律擦边");
        } else {
            reportHolder.reportInfoText.setText("色情");
        }
        // The listeners are reassigned on every bind, so a recycled holder always acts on its
        // current bean. The position passed on is the one captured when this row was bound.
        reportHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks for a listener; with none set, taps are ignored.
                if (closureListener != null) {
                    closureListener.onDelete(data, position);
                }
            }
        });
        reportHolder.closeReportUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closureListener != null) {
                    closureListener.onCloseReportUser(data, position);
                }
            }
        });
        reportHolder.closeUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closureListener != null) {
                    closureListener.onCloseUser(data, position);
                }
            }
        });
        reportHolder.jumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closureListener != null) {
                    // Only the bean is passed here; the other three callbacks also receive the
                    // position.
                    closureListener.onJump(data);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView nickNameText;
        private TextView userIdText;
        private TextView reporterIdText;
        private TextView reportInfoText;
        private TextView closeReportUserText;
        private TextView closeUserText;
        private TextView deleteText;
        private TextView jumpText;
        private TextView nickNameLabel;
        private TextView userIdLabel;
        private TextView reportTimeText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            nickNameText = itemView.findViewById(R.id.nick_name_tv);
            userIdText = itemView.findViewById(R.id.user_id_tv);
            reporterIdText = itemView.findViewById(R.id.repotrt_user_id_tv);
            reportInfoText = itemView.findViewById(R.id.report_info_tv);
            closeReportUserText = itemView.findViewById(R.id.closure_report_user);
            closeUserText = itemView.findViewById(R.id.closure_user);
            deleteText = itemView.findViewById(R.id.delete_tv);
            jumpText = itemView.findViewById(R.id.jump_tv);
            nickNameLabel = itemView.findViewById(R.id.nick_name);
            userIdLabel = itemView.findViewById(R.id.user_id);
            reportTimeText = itemView.findViewById(R.id.report_time_tv);
        }
    }

    /**
     * Read inside each click handler rather than at bind time.
     */
    private ReportClickListener closureListener;

    public void setClosureListener(ReportClickListener listener) {
        closureListener = listener;
    }

    public interface ReportClickListener {
        void onDelete(ReportListBean.DataBean bean, int position);

        void onCloseReportUser(ReportListBean.DataBean bean, int position);

        void onCloseUser(ReportListBean.DataBean bean, int position);

        void onJump(ReportListBean.DataBean bean);
    }
}
