/*
 * Horizontal strip showing the users on microphone seats in an audio room. initData seeds the list
 * from the room's mic states, refreshUsers rebuilds three fixed seats from the mic order, and a
 * self-reposting handler message refreshes each seat's speaking flag every two seconds. The view
 * and the adapter share one users list, so every update mutates that list in place and then
 * notifies the adapter.
 */
package com.eldanex.guagua.ui.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.adapter.RoomUserAdapter;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;

import java.util.ArrayList;

public class AudioRoomAnchorView extends LinearLayout {
    private RecyclerView usersView;
    private Context context;
    private LinearLayoutManager layoutManager;

    private RoomUserAdapter userAdapter;
    protected ArrayList<RoomUser> users;
    private HallApi roomDataSource;
    private Handler handler;
    private PlayerManager speakingDetector;
    private STRU_MIC_STATE_INFO[] micStates;
    private static int refreshIntervalMs = 2000;

    public AudioRoomAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
        this.initData();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.gg_audio_room_anchorview, this);
        usersView = (RecyclerView) this.findViewById(R.id.audio_room_listview_users);
        roomDataSource = new HallApi();
        layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(0); // 横向滚动
        usersView.setLayoutManager(layoutManager);
        usersView.setLayoutFrozen(false);
    }

    private void initData() {
        speakingDetector = PlayerManager.getInstance();
        ArrayList<RoomUser> tmpMicUsers = new ArrayList<RoomUser>();
        micStates = RoomManager.getInstance().getMicStates();
        for (int i = 0; i < micStates.length; i++) {
            RoomUser roomUser = new RoomUser();
            roomUser.uid = micStates[i].m_i64SpeakUserID;
            tmpMicUsers.add(roomUser);
        }
        // The adapter is bound to this list instance only once; later calls clear and refill the
        // same list so that binding stays valid.
        if (users == null) {
            users = new ArrayList<RoomUser>();
            userAdapter = new RoomUserAdapter(context, users);
            // The context must be a BaseRoomActivity, or this cast throws ClassCastException while
            // the view is being constructed.
            userAdapter.setActivity((BaseRoomActivity) context);
            usersView.setAdapter(userAdapter);
        } else {
            users.clear();
        }
        users.addAll(tmpMicUsers);
        userAdapter.notifyDataSetChanged();
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Message 1 reposts itself after each update, so polling continues until stopAnim
                // removes the pending message.
                if (msg.what == 1) {
                    updateSpeaking();
                    sendEmptyMessageDelayed(1, refreshIntervalMs);
                }
            }
        };
    }

    /**
     * Each call starts its own self-reposting chain; stopAnim removes every pending message 1,
     * which ends all of those chains.
     */
    public void startAnim() {
        handler.sendEmptyMessage(1);
    }

    public void stopAnim() {
        handler.removeMessages(1);
    }

    public void refreshUsers() {
        ArrayList<RoomUser> tmpMicUsers = RoomManager.getInstance().getMicOrder();
        if (tmpMicUsers.size() < 0) {
            return;
        }
        users.clear();
        // Seeds three empty seats so each user can be placed straight at its micIndex with set; a
        // micIndex outside 0 to 2 makes set throw IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            users.add(new RoomUser());
        }
        // With more than three users, only the first three in mic order are considered, and users
        // with micIndex -1 get no seat. For example, order [A(1), B(-1), C(0)] gives seats [C, A,
        // empty].
        if (tmpMicUsers.size() > 3) {
            for (int i = 0; i < 3; i++) {
                if (tmpMicUsers.get(i).micIndex != -1) {
                    users.set(tmpMicUsers.get(i).micIndex, tmpMicUsers.get(i));
                }
            }
        } else if (tmpMicUsers.size() > 0) {
            for (int i = 0; i < tmpMicUsers.size(); i++) {
                if (tmpMicUsers.get(i).micIndex != -1) {
                    users.set(tmpMicUsers.get(i).micIndex, tmpMicUsers.get(i));
                }
            }
        }
        // The seat position i doubles as the audio channel index passed to the speaking check.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).micIndex != -1) {
                boolean sp = speakingDetector.isHaveAudio((short) i);
                users.get(i).isSpeaking = sp;
            }
        }
        userAdapter.notifyDataSetChanged();
    }

    public void updateSpeaking() {
        // Reads exactly the first three seats, which is the layout refreshUsers builds.
        for (int i = 0; i < 3; i++) {
            if (users.get(i).micIndex != -1) {
                boolean sp = speakingDetector.isHaveAudio((short) i);
                users.get(i).isSpeaking = sp;
            }
        }
        userAdapter.notifyDataSetChanged();
    }
}
