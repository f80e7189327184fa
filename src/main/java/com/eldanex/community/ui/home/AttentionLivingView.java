/*
 * Lists the followed anchors who are live now and opens a room when a row is tapped. Attaching
 * registers the view on the event bus and then requests the follow list tagged with TAG. The
 * answer arrives on the main thread at onEventFollow, which replaces anchors and builds one text
 * row per anchor in the same order. Because of that shared order, onItemClick can map a row
 * position straight to anchors. Detaching unregisters, so answers that come later no longer touch
 * the view.
 */
package com.eldanex.community.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.http.HomeAnchorResolve;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.live.lib.event.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** The followed anchors who are live now, one row each (anchor and room name); a row enters the room. */
public class AttentionLivingView extends ListView implements AdapterView.OnItemClickListener {
    private static final String TAG = "AttentionLivingView";
    /**
     * Backs the rows. It is refilled only from a successful answer, so a failed request leaves the
     * previous list in place.
     */
    private final List<HomeAnchor> anchors = new ArrayList<HomeAnchor>();

    public AttentionLivingView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before the request goes out, so its answer cannot arrive unheard.
        EventBusManager.getInstance().register(this);
        new AnchorHttpClient().requestFollowList(0, TAG);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(HomeAnchorResolve.Follow follow) {
        // Answers to requests with another tag belong to other screens and are dropped.
        if (!TAG.equals(follow.tag) || !follow.isSuccess()) {
            return;
        }
        anchors.clear();
        anchors.addAll(follow.list);
        List<String> rows = new ArrayList<String>();
        for (HomeAnchor anchor : anchors) {
            // Two spaces separate the two names; for example, anchor A with room R gives the row
            // "A  R".
            rows.add(anchor.userName + "  " + anchor.liveName);
        }
        // A new adapter is made each time, since rows is rebuilt from scratch.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is valid for anchors because the adapter's rows were built from it in the same
        // order.
        HomeAnchor anchor = anchors.get(position);
        RoomEnterHelper.enterRoom(getContext(), anchor.roomId, anchor.uid, anchor.userName, anchor.midHeadImg, true,
                anchor.weight, anchor.playUrl, anchor.servers, anchor.roomServerAddress);
    }
}
