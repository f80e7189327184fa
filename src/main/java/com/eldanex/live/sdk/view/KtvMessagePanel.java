/*
 * Scrolling list of room messages in a vertical RecyclerView backed by an in-memory list.
 * addMessage appends a message, trims the oldest once the count reaches 100, and scrolls to the
 * newest after 200 ms. The isPrivate flag is read from the XML attribute before the adapter is
 * built and is passed to RoomMessageAdapter.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter;

import java.util.ArrayList;

/**
 * MessagePanel控件<br/>
 */

public class KtvMessagePanel extends FrameLayout {

    public RecyclerView messageList;
    private ArrayList<RoomMessageAdapter.MessageItem> messages;
    private RoomMessageAdapter adapter;
    private Context context;
    private LinearLayoutManager msgLyoutManager;
    /**
     * Comes from the isPrivate styled attribute, with default false. Only the two-argument
     * constructor reads it.
     */
    private boolean isPrivate;
    /**
     * addMessage scrolls only while this is 0. It starts at 0.
     */
    private int autoScroll = 0;

    public KtvMessagePanel(Context context) {
        super(context);
        this.context = context;
        initViews(inflate(getContext(), R.layout.ktv_messagepanel_layout, this));
    }

    public KtvMessagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must run before initViews, because the adapter receives isPrivate when it is
        // constructed.
        readAttributes(attrs);
        initViews(inflate(getContext(), R.layout.ktv_messagepanel_layout, this));
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.KtvMessagePanel);
        isPrivate = arr.getBoolean(R.styleable.KtvMessagePanel_isPrivate, false);
        // Returns the TypedArray for reuse once the value is read.
        arr.recycle();
    }

    @SuppressLint("HandlerLeak")
    private void initViews(View contentView) {
        messageList = (RecyclerView) contentView.findViewById(R.id.rv_message_panel);
        msgLyoutManager = new LinearLayoutManager(context);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        msgLyoutManager.setOrientation(1);
        messageList.setLayoutManager(msgLyoutManager);
        messages = new ArrayList<>();
        adapter = new RoomMessageAdapter(context, messages, isPrivate);
        messageList.setAdapter(adapter);
    }

    public void addMessage(RoomMessageAdapter.MessageItem message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        // 达到100条时移除最早的一条
        if (messages.size() >= 100) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (autoScroll == 0) {
            // The target position is computed when the runnable runs, so it reflects messages
            // added during the 200 ms delay.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageList.scrollToPosition(messages.size() - 1);
                }
            }, 200);
        }
    }

    public void refreshMessages() {
        // Does nothing if the adapter has not been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
