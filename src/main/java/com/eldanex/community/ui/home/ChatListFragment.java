package com.eldanex.community.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.bean.ChatListDisplay;
import com.eldanex.live.sdk.room.chat.ChatManager;
import com.eldanex.live.sdk.room.green.MSG;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ChatSelectActivity: the conversations with followed users (follow) or with the others,
 * a row the user's name, the last message and the unread count; a row opens ChatActivity. While shown,
 * a new message reloads the page.
 */
public class ChatListFragment extends ListView implements AdapterView.OnItemClickListener {
    private final List<ChatListDisplay> chats;
    private final boolean follow;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.li_item_chat_list, parent, false);
            }
            ChatListDisplay chat = chats.get(position);
            String name = chat.mLiveUserInfo.userName;
            ((TextView) view.findViewById(R.id.name)).setText(name == null || name.trim().equals("") ? String.valueOf(chat.mLiveUserInfo.uid) : name);
            ((TextView) view.findViewById(R.id.content)).setText(chat.mMSG == null ? null : chat.mMSG.text);
            TextView count = (TextView) view.findViewById(R.id.count);
            count.setText(String.valueOf(chat.number));
            count.setVisibility(chat.number > 0 ? VISIBLE : GONE);
            return view;
        }
    };

    public ChatListFragment(Context context, List<ChatListDisplay> chats, boolean follow) {
        super(context);
        this.chats = chats;
        this.follow = follow;
        setAdapter(adapter);
        setOnItemClickListener(this);
        // from the start: a message fetched before the page is shown reloads it too
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMSG(MSG message) {
        List<ChatListDisplay> followed = new ArrayList<ChatListDisplay>();
        List<ChatListDisplay> others = new ArrayList<ChatListDisplay>();
        ChatManager.getInstance().loadChatLists(followed, others);
        chats.clear();
        chats.addAll(follow ? followed : others);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("user_info_id", chats.get(position).mLiveUserInfo.getStringIDValue());
        getContext().startActivity(intent);
    }
}
