/*
 * Lists a conversation's messages as text rows aligned by sender. The SparseArray keeps its keys
 * sorted, so valueAt(position) walks the messages in ascending id order. The view type marks the
 * user's own messages, and the alignment is fixed when a row is created.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.room.green.MSG;

/** A private chat's messages in id order: the signed-in user's own at the right, the other's at the left. */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    private final Context context;
    /**
     * Shared with the caller. A message added with a lower id than existing ones lands in the
     * middle of the list, not at the end.
     */
    private final SparseArray<MSG> messages;

    public ChatMessageAdapter(Context context, SparseArray<MSG> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 when the sender's uid equals the signed-in uid from LiveSdkManager, otherwise 0;
        // before init that uid is 0.
        return messages.valueAt(position).getSender().getUid() == LiveSdkManager.getInstance().getUid() ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Alignment is set only here, not on bind. It stays correct because RecyclerView reuses a
        // row only for the same view type.
        text.setGravity(viewType == 1 ? Gravity.END : Gravity.START);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(messages.valueAt(position).text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
