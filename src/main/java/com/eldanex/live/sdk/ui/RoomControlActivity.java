/*
 * Shows a room's administrator list, which the launching intent passes in, in a RecyclerView
 * through ControlListAdapter, and shows an empty view when there are none. The activity subscribes
 * on the event bus for RoomControlStatus results. A successful removal shows a toast and asks the
 * proxy for the room's list again. The adapter calls back onControlRemoved to drop an entry from
 * the shared list.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.bean.ControlBean;
import com.eldanex.live.sdk.bean.RoomControlStatus;
import com.eldanex.live.sdk.proxy.RoomControlProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间管理员列表
 */
public class RoomControlActivity extends BaseFragmentActivity implements View.OnClickListener, ControlListAdapter
        .ControlListener {

    /**
     * Created in initViews, before any event can arrive.
     */
    protected RoomControlApi roomProxy;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ControlListAdapter adapter;
    private ListEmptyView emptyView;

    private Long roomId;
    /**
     * The same list object is given to the adapter and changed in place by onControlRemoved.
     */
    private ArrayList<ControlBean> controlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_room_control);
        setTitle("房间管理员");
        // The intent must have extras holding a serialized ArrayList under "controlList"; a
        // missing "roomid" gives 0.
        controlList = (ArrayList<ControlBean>) getIntent().getExtras().getSerializable("controlList");
        roomId = getIntent().getExtras().getLong("roomid");
        // initViews must run before refreshList, which uses the adapter and the empty view.
        initViews();
        refreshList();
        EventBusManager.getInstance().register(this);
    }

    private void refreshList() {
        // A non-empty list is handed to the adapter again; an empty one shows the empty view with
        // its prompt.
        if (controlList.size() > 0) {
            adapter.setContextList(controlList);
        } else {
            emptyView.setDescription("列表是空的，快去设置吧！");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        roomProxy = new RoomControlProxy();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This activity is both the context and the listener that receives removal callbacks.
        adapter = new ControlListAdapter(this, this, roomId);
        adapter.setContextList(controlList);
        recyclerView.setAdapter(adapter);
        emptyView = (ListEmptyView) findViewById(R.id.lev_attention_empty);
        // Tapping the empty view closes the activity.
        emptyView.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsSetControl(RoomControlStatus status) {
        // The tag must hold an Integer operation code, and 1 means removing an administrator.
        int opt = (int) status.getTag();
        if (status.isSuccess()) {
            if (opt == 1) {
                // 取消管理员
                if (status.result == 1) {
                    ToastUtils.showToast(this, "取消管理员成功！", true);
                    roomProxy.getRoomControlList(roomId);
                } else if (status.result == 0) {
                    ToastUtils.showToast(this, "取消失败", true);
                }
            }
            Logger.log("RoomControlActivity", "CLASS onEventIsSetControl" + "status.tag:" +
                    status.getTag() + " result+" + status.result);
        } else {
            Logger.log("RoomControlActivity", "CLASS onEventIsSetControl" + "请求失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Unregisters before finishing, so no event is handled while the activity closes.
        if (v == emptyView) {
            EventBusManager.getInstance().unregister(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Removes each entry whose id equals uid from the shared list, then gives the list back to the
     * adapter and tells it the list changed.
     */
    @Override
    public void onControlRemoved(long uid) {
        if (controlList.size() > 0) {
            for (int i = 0; i < controlList.size(); i++) {
                if (controlList.get(i).id == uid) {
                    controlList.remove(i);
                    adapter.setContextList(controlList);
                    adapter.notifyListChanged();
                }
            }
        }
    }


}
