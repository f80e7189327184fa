/*
 * Shows the signed-in user's profile page: avatar, display name, ID, gender icon and signature,
 * all read from UserSession's current user, plus rows that open other screens. onCreate binds
 * views and listeners and draws whatever the session already holds. It then starts HomeRequest
 * lookups for live and older user info and calls HallApi.fetchBalance. Replies come back as
 * EventBus events on the main thread. The live-info handler copies profile fields into the
 * session's user object and redraws, so that shared object links network replies to the view.
 * onResume redraws again, so session changes made while the page was hidden appear on return.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.UserInfoOld;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.ui.personal.CollectionRoomActivity;
import com.eldanex.community.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.community.ui.personal.SettingActivity;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity extends LiveBaseFragmentActivity implements View.OnClickListener{
    private SimpleDraweeView avatarView;
    //user name
    private LinearLayout nameLayout;
    /**
     * Null until initView2 binds them; refreshUserInfo returns without drawing while any of these
     * three is null.
     */
    private TextView nameText,idText,signText;
    private RelativeLayout infoContainer;
    private ImageView sexIcon;
    private ImageView editButton;
    private Handler handler = new Handler();
    private HallApi recordLoader;
    private HomeRequest dataLoader;
    private ClickFilter clickFilter;
    /**
     * Avatar URL last drawn. Starting empty means the first non-empty URL from the session counts
     * as new and is loaded.
     */
    private String headImgUrl ="";
    private static final String TAG="PersonalActivity";

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView or Android throws, so this
        // call sits between super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_personal);
        // Registering before initData lets replies to its requests reach the @Subscribe handlers
        // below; onDestroy unregisters.
        EventBusManager.getInstance().register(this);
        // initView2 creates dataLoader and recordLoader, so it must run before initData, which
        // calls both.
        initView2();
        initData();
    }
     private void initView2()
    {
        Logger.log(TAG,"CLASS "+TAG+",FUNC initView(),username:" +UserSession.getUserName());
        EventBusManager.getInstance().register(this);

        editButton=(ImageView)findViewById(R.id.iv_personal_info_edit);
        infoContainer=(RelativeLayout)findViewById(R.id.personal_info_container);
        editButton.setOnClickListener(this);
        infoContainer.setOnClickListener(this);

        avatarView=(SimpleDraweeView)findViewById(R.id.sdv_head);
        avatarView.setOnClickListener(this);

        nameLayout=(LinearLayout)findViewById(R.id.layout_personal_name);
        nameText=(TextView)findViewById(R.id.tv_personal_main_user_name);
        idText=(TextView)findViewById(R.id.tv_id);
        signText=(TextView)findViewById(R.id.tv_personal_main_user_sign);
        sexIcon=(ImageView)findViewById(R.id.iv_user_sex);

        findViewById(R.id.layout_my_diamond).setOnClickListener(this);

        findViewById(R.id.layout_collection_room).setOnClickListener(this);
        findViewById(R.id.layout_history_log).setOnClickListener(this);
        findViewById(R.id.layout_setting).setOnClickListener(this);
        findViewById(R.id.layout_channel).setOnClickListener(this);
        findViewById(R.id.iv_back_personal_activity).setOnClickListener(this);
        clickFilter=new ClickFilter();
        recordLoader=new HallApi();
        dataLoader=new HomeRequest();

        // Draws whatever the session already holds, before any reply has arrived.
        refreshUserInfo();
    }

    private void initData()
    {
        // Both lookups use the session's user ID. No return value is read here; the handlers below
        // accept LiveUserInfo and UserInfoOld events.
        dataLoader.getLiveUserInfo(UserSession.getUserId());
        dataLoader.getOldUserInfo(UserSession.getUserId());
        recordLoader.fetchBalance();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Redraws the header from UserSession.getCurrentUser(). It is called from initView2, onResume
     * and both event handlers. It does nothing when there is no current user or the text views are
     * not yet bound.
     */
    private void refreshUserInfo()
    {
        Logger.log(TAG,"CLASS "+TAG+"FUNC initUserInfo(),RUN...");

        if(UserSession.getCurrentUser()==null)
            return;

        if(null==idText||null==nameText||null==signText)
            return;

        // The avatar is reloaded here only when the mid-size URL is non-empty and differs from the
        // last one drawn; on a resume with the same URL this branch is skipped.
        if(!TextUtils.isEmpty(UserSession.getCurrentUser().headImgMid)&& !UserSession.getCurrentUser().headImgMid.equals(headImgUrl))
        {
            loadHeadImage(UserSession.getCurrentUser().headImgMid);
        }
        // Stored even when empty, so a later non-empty URL still counts as a change.
        headImgUrl=UserSession.getCurrentUser().headImgMid;
        AppUtils.loadImage(this,avatarView,headImgUrl);


        if(TextUtils.isEmpty(UserSession.getUserName())){
            // With no name the numeric user ID is shown instead; appending an empty string hands
            // setText text, never a number.
            nameText.setText(UserSession.getUserId()+"");
        }else {
            nameText.setText(UserSession.getUserName());
        }
        idText.setText("ID："+UserSession.getUserId());

        // Gender 0 selects the man icon; any other value, including unexpected ones, selects the
        // female icon.
        sexIcon.setImageResource(UserSession.getCurrentUser().gender==0?R.drawable.personal_man_icon:R.drawable.personal_femal_icon);

        if(!TextUtils.isEmpty(UserSession.getCurrentUser().idiograph))
            signText.setText(UserSession.getCurrentUser().idiograph);
        else
            signText.setText(R.string.li_sdk_sign_null);

    }

    private void loadHeadImage(String headImgUrl) {
        Uri url = Uri.parse(headImgUrl);
        AppUtils.loadImage(this, avatarView, headImgUrl);
    }


    @Override
    public void onClick(View v)
    {
        // If either ClickFilter check reports a fast click, the tap is dropped before any screen
        // opens.
        if(clickFilter.isFastClickView(v))
            return;

        if(clickFilter.isFastClickId(v.getId()))
            return;

        switch (v.getId())
        {
            case R.id.iv_back_personal_activity:
                finish();
                break;
            // The edit icon and the whole info container both open the profile editor.
            case R.id.iv_personal_info_edit:
            case R.id.personal_info_container:
                startActivity(new Intent(PersonalActivity.this, PersonalInfoModifyActivity.class));
                break;
            case R.id.layout_my_diamond:
                startActivity(new Intent(PersonalActivity.this, WXPayEntryActivity.class));
                break;
            case R.id.layout_collection_room:
                startActivity(new Intent(this, CollectionRoomActivity.class));
                break;
            case R.id.layout_history_log:
                startActivity(new Intent(this, KTVRoomHistoryActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(PersonalActivity.this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void finish()
    {
       super.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops event delivery to this destroyed activity; pairs with the register call in
        // onCreate.
        EventBusManager.getInstance().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoOld(UserInfoOld event)
    {
        // Failed events are ignored. On success only the identity model is copied into the session
        // user before redrawing.
        if(event.isSuccess())
        {
            UserSession.getCurrentUser().mIdentityModel= event.mIdentityModel;
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo event)
    {
        // Failed events leave the session unchanged. On success the profile fields are written
        // into the session's user object in place, so anything else reading UserSession sees them,
        // and then the header is redrawn from that object.
        if(event.isSuccess())
        {
            LiveUserInfo userInfo = UserSession.getCurrentUser();
            userInfo.guagua_name = event.guagua_name;
            userInfo.idiograph = event.idiograph;
            userInfo.gender = event.gender;
            userInfo.headImgSmall = event.headImgSmall;
            userInfo.headImgMid = event.headImgMid;
            userInfo.headImgBig = event.headImgBig;
            userInfo.level = event.level;
            userInfo.place = event.place;
            userInfo.follow = event.follow;
            userInfo.follower = event.follower;
            userInfo.totalMicTime = event.totalMicTime;
            userInfo.monthMicTime = event.monthMicTime;
            refreshUserInfo();
            Logger.log(TAG,"CLASS "+TAG+",FUNC onEventUserInfo(),SUCCESS");
        }
    }
}
