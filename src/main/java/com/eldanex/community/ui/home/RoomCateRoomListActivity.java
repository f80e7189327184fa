/*
 * Lists the rooms of one category, chosen by the cateId and cateName extras of the launching
 * intent. onCreate sets up a RecyclerView whose adapter shares the rooms list. It registers on the
 * EventBus and asks CqsCmdHandler for that category's rooms. Each STRU_CL_CQS_ROOM_LIST_ID_V3
 * event appends its rooms, drops repeated room IDs while keeping the first occurrence, and
 * refreshes the adapter. Tapping a room enters it through UiHelper, and the back icon finishes the
 * screen.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomCateRoomAdapter;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.guagua.room.CqsCmdHandler;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CATEGORY_INFO_V3;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomCateRoomListActivity extends LiveBaseFragmentActivity implements View.OnClickListener,RoomCateRoomAdapter.OnRoomClickListener{
    private int categoryId;
    private String categoryName;

    private TextView titleText2;
    private ImageView backButton;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RoomCateRoomAdapter adapter;
    private ArrayList<Room> rooms;
    /**
     * Static, so one list is shared by every instance of this activity and outlives them; it is
     * created only when found null.
     */
    private static ArrayList<STRU_CL_CATEGORY_INFO_V3> categories;

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // A missing cateId extra falls back to 0.
        categoryId=intent.getIntExtra("cateId", 0);
        categoryName=intent.getStringExtra("cateName");
        setContentView(R.layout.gg_activity_recylerview);

        backButton=(ImageView)findViewById(R.id.iv_back_channel_room);
        backButton.setOnClickListener(this);
        titleText2=(TextView)findViewById(R.id.tv_channel_room_title);
        titleText2.setText(categoryName);

        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        if(categories==null)
            categories=new ArrayList<>();
        rooms=new ArrayList<>();
        // The adapter shares this rooms list, so changes made here in place show up after
        // notifyDataSetChanged().
        adapter=new RoomCateRoomAdapter(this,rooms,this);

        recyclerView.setAdapter(adapter);

        // Registered before the request below is sent, so a reply posted after that finds this
        // subscriber.
        EventBusManager.getInstance().register(this);

        CqsCmdHandler.getInstance().sendRoomListRequest(categoryId);

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters before super.onDestroy, so no room-list event reaches this activity during
        // or after teardown.
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSTRU_CL_CQS_ROOM_LIST_ID_V3(STRU_CL_CQS_ROOM_LIST_ID_V3 event) {
        // A null list is ignored. Each reply is appended rather than replacing the list, and then
        // duplicates are removed; rooms 5,7 plus a reply of 7,9 leave 5,7,9.
        if (event.roomList != null){
            rooms.addAll(event.roomList);
            removeDuplicateRooms();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the first room seen for each m_szRoomId in list order and removes later ones, so IDs
     * 3,8,3,5 become 3,8,5. Removal goes through the iterator, because removing from the list
     * inside a for-each loop would throw ConcurrentModificationException.
     */
    private void removeDuplicateRooms() {
        HashSet<Integer> roomIds  = new HashSet<>();
        Iterator<Room> iter = rooms.iterator();
        while (iter.hasNext()) {
            Room room = iter.next();
            if(roomIds.contains(room.m_szRoomId)){
                iter.remove();
            }else{
                roomIds.add(room.m_szRoomId);
            }
        }
    }

    @Override
    public void onRoomClick(Room room) {
        // The numeric room ID is passed as a string; the three empty strings and "channel" fill
        // UiHelper.enterRoom's other arguments.
        UiHelper.enterRoom(this, String.valueOf(room.m_szRoomId), room.roomName,"","", "", "channel");
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.iv_back_channel_room)
            finish();
    }
}
