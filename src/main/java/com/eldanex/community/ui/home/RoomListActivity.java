/*
 * Shows every room of one sub tag as a single list. onCreate reads the roomType and isShipin
 * extras, wires up the adapter, registers on the event bus and sends either the video or the voice
 * room request. The matching answer reaches onEventVideoRooms or onEventAudioRooms on the main
 * thread. showSection parses the answer's JSON with Gson, keeps the result whose sub tag label id
 * equals roomType, and rebuilds it as a one-section LiveAppIndexInfo for HomeSectionAdapter. The
 * adapter's clicks open a video or voice room depending on isShipin, and the bus registration ends
 * in onDestroy.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.community.R;
import com.eldanex.community.adapter.HomeSectionAdapter;
import com.eldanex.community.bean.AnchorListBean;
import com.eldanex.community.bean.LiveAppIndexInfo;
import com.eldanex.community.bean.LiveListDataInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.guagua.util.RoomLauncher;
import com.eldanex.live.lib.event.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" page of a home tab's section: all rooms of the sub tag named by the "roomType" extra,
 * from the video ("isShipin") or the voice room list; a click enters the room.
 */
public class RoomListActivity extends LiveBaseFragmentActivity {
    private String roomType;
    private boolean isShipin;
    private TextView titleText;
    private HomeSectionAdapter adapter;

    @Override
    protected boolean isTitleBarEnabled() {
        // The page draws its own back button and title from its layout instead.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // roomType is matched against each result's label id in showSection; without the extra it
        // is null, equals never matches it, and the list stays empty.
        roomType = getIntent().getStringExtra("roomType");
        isShipin = getIntent().getBooleanExtra("isShipin", false);
        setContentView(R.layout.gg_activity_recylerview);
        findViewById(R.id.iv_back_channel_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_channel_room_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeSectionAdapter(this);
        // Set to the largest int, since this page shows every room of the sub tag rather than a
        // home tab's short section.
        adapter.sectionSize = Integer.MAX_VALUE;
        adapter.setmAnchorListener(new HomeSectionAdapter.AnchorListener() {
            @Override
            public void onAnchorSelected(LiveListDataInfo.ListBean.DataBean bean) {
                // isShipin, fixed at creation, picks the video or the voice launcher; both get the
                // same room id, name and image.
                if (isShipin) {
                    RoomLauncher.enterVideoRoom(RoomListActivity.this, bean.getRid(), bean.getLivename(), bean.getMidheadimg(), "", "", "hall");
                } else {
                    RoomLauncher.enterAudioRoom(RoomListActivity.this, bean.getRid(), bean.getLivename(), bean.getMidheadimg(), "", "", "hall");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Registered only once the adapter exists, since an answer goes straight into it, and
        // before the request so the answer cannot be missed.
        EventBusManager.getInstance().register(this);
        if (isShipin) {
            new HomeRequest().getVideoHotLabel();
        } else {
            new HomeRequest().requestAudioRooms();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoRooms(AnchorListBean.ShipinBean bean) {
        // Each event type may also answer other screens' requests; the isShipin check stops the
        // kind this page did not ask for from replacing its list.
        if (isShipin && bean.isSuccess()) {
            showSection(bean.getMy_contentJson());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAudioRooms(AnchorListBean.YuyinBean bean) {
        if (!isShipin && bean.isSuccess()) {
            showSection(bean.getMy_contentJson());
        }
    }

    /** Shows the rooms of the result whose sub tag is roomType. */
    private void showSection(JSONObject content) {
        // Every result is checked; if several match, each rebuilds the list in turn and the last
        // one stays shown.
        for (AnchorListBean.ResultBean result : new Gson().fromJson(content.toString(), AnchorListBean.class).getResult()) {
            // Example: roomType "7" with results labelled "3" and "7" builds only the second.
            if (!result.getSubTag().getLabel_id().equals(roomType)) {
                continue;
            }
            LiveListDataInfo.ListBean section = new LiveListDataInfo.ListBean();
            LiveListDataInfo.ListBean.SubTagBean subTag = new LiveListDataInfo.ListBean.SubTagBean();
            subTag.setId(roomType);
            subTag.setDisplayname(result.getSubTag().getLabel_name());
            List<LiveListDataInfo.ListBean.DataBean> rooms = new ArrayList<>();
            for (AnchorListBean.ResultBean.DataBean item : result.getData()) {
                LiveListDataInfo.ListBean.DataBean room = new LiveListDataInfo.ListBean.DataBean();
                // Rooms are flagged as GuaGua rooms and carry only id, name, image and online
                // count; their other fields are left unset.
                room.setGuaGuaRoom(true);
                room.setRid(item.getRoomid());
                room.setLivename(item.getRoomname());
                room.setMidheadimg(item.getImgurl());
                room.setOnline(item.getOnline());
                rooms.add(room);
            }
            section.setSubTag(subTag);
            section.setData(rooms);
            List<LiveListDataInfo.ListBean> sections = new ArrayList<>();
            sections.add(section);
            LiveAppIndexInfo info = new LiveAppIndexInfo();
            info.setList(sections);
            // The title takes the matched sub tag's label name; with no match, both title and list
            // stay as they were.
            titleText.setText(subTag.getDisplayname());
            adapter.setLiveInfo(info);
            // refresh is called after setLiveInfo, once the new info is in place.
            adapter.refresh();
        }
    }
}
