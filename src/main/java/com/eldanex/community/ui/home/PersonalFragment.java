/*
 * Shows the signed-in user's profile page (avatar, name or numeric id, id line, signature, gender
 * icon and an identity badge) and sends taps on its entries to other activities. onCreateView
 * inflates the layout, binds the views, registers with the event bus and draws once from
 * UserSession through initUserInfo2. Each onResume fires two user-info requests. The main-thread
 * subscribers copy replies into the shared UserSession user and call initUserInfo2 again, so that
 * session object is the state every redraw reads. The bus registration made when the view is built
 * is removed only in onDestroy.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.IdentityModel;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.UserInfoOld;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.CollectionRoomActivity;
import com.eldanex.community.ui.personal.HeadImgModifyActivity;
import com.eldanex.community.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.community.ui.personal.SettingActivity;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.chat.ChatManager;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.guagua.widget.RoomUserIdentityView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.bean.UserBalance;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    private LinearLayout layoutName;
    private TextView userName;
    private TextView idText;
    private TextView signText;
    private ImageView sexView;
    private SimpleDraweeView headView;

    private RoomUserIdentityView identityView;
    private HomeRequest dataLoader;
    private ChatManager statistics;
    private ImageView infoEditButton;
    private ClickFilter clickGuard;


    /**
     * Set true only by the onAttach(Activity) overload and back to false in onDetach;
     * initUserInfo2 draws nothing while it is false.
     */
    private boolean attached = false;
    private Handler handler = new Handler();
    /**
     * URI last handed to headView; initUserInfo2 compares against it so a redraw with an unchanged
     * headImgMid does not reload the image.
     */
    private String lastHeadImg = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params in the XML are not resolved against
        // container.
        View v = inflater.inflate(R.layout.li_fragment_tabmain_personal, null);
        initView2(v);
        return v;
    }

    private void initView2(View v) {
        Logger.info("PersonalFragment", "CLASS PersonalFragment,FUNC initView(),username:" + UserSession.getUserName());
        // Registered here, when the view is built, and unregistered in onDestroy.
        EventBusManager.getInstance().register(this);
        //用户信息编辑按钮
        infoEditButton = (ImageView) v.findViewById(R.id.iv_personal_info_edit);
        infoEditButton.setOnClickListener(this);
        //头像
        headView = (SimpleDraweeView) v.findViewById(R.id.sdv_head);
        headView.setOnClickListener(this);
        // Reset so the first draw on a freshly inflated view always loads the avatar, even when
        // the URI matches the one used for an earlier view.
        lastHeadImg = "";
        //用户名
        layoutName = (LinearLayout) v.findViewById(R.id.layout_personal_name);
        userName = (TextView) v.findViewById(R.id.tv_personal_main_user_name);
        //性别
        sexView = (ImageView) v.findViewById(R.id.iv_personal_main_sex);
        //等级贡献
        identityView = (RoomUserIdentityView) v.findViewById(R.id.identityView);
        //id
        idText = (TextView) v.findViewById(R.id.tv_id);
        //签名
        signText = (TextView) v.findViewById(R.id.tv_personal_main_user_sign);
        //我的钻石
        v.findViewById(R.id.layout_my_diamond).setOnClickListener(this);
        //收藏房间
        v.findViewById(R.id.layout_collection_room).setOnClickListener(this);
        //设置
        v.findViewById(R.id.layout_setting).setOnClickListener(this);

        clickGuard = new ClickFilter();
        statistics = new ChatManager();
        dataLoader = new HomeRequest();

        // Draws from whatever UserSession already holds; fresher data only arrives after the
        // requests made in onResume.
        initUserInfo2();
    }

    private void loadHeadImg(String headImg) {
        Uri uri = Uri.parse(headImg);
        headView.setImageURI(uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initUserInfo2() {
        Logger.info("PersonalFragment", "CLASS PersonalFragmentFUNC initUserInfo(),RUN...");
        // Returns without drawing when there is no session user, before attachment, or before the
        // text views are bound, so event handlers can call it at any point in the lifecycle.
        if (UserSession.getCurrentUser() == null || !attached || idText == null || userName == null || signText == null) {
            return;
        }

        // Loads only a non-empty URI that differs from lastHeadImg. Example: lastHeadImg "" and
        // headImgMid "a.jpg" loads it; a second call with "a.jpg" skips the load.
        if (!TextUtils.isEmpty(UserSession.getCurrentUser().headImgMid) && !UserSession.getCurrentUser().headImgMid.equals(lastHeadImg)) {
            loadHeadImg(UserSession.getCurrentUser().headImgMid);
        }
        // Stored even when empty, and an empty URI triggers no load, so the previously shown image
        // stays in place.
        lastHeadImg = UserSession.getCurrentUser().headImgMid;
        // Falls back to the numeric user id when the session name is empty.
        if (TextUtils.isEmpty(UserSession.getUserName())) {
            userName.setText("" + UserSession.getUserId());
        } else {
            userName.setText(UserSession.getUserName());
        }
        idText.setText("ID：" + UserSession.getUserId());
        //签名
        if (!TextUtils.isEmpty(UserSession.getCurrentUser().idiograph)) {
            signText.setText(UserSession.getCurrentUser().idiograph);
        } else {
            signText.setText(R.string.li_sdk_sign_null);
        }
        // 显示性别
        sexView.setBackgroundResource(UserSession.getCurrentUser().gender == 0 ? R.drawable.li_global_male : R.drawable.li_global_female);
        //显示等级
        if (hasIdentity(UserSession.getCurrentUser().mIdentityModel)) {
            // The badge is filled and shown only when hasIdentity finds something to display;
            // otherwise GONE removes it from the layout.
            identityView.setVisibility(View.VISIBLE);
            identityView.setIdentity(UserSession.getCurrentUser().mIdentityModel, UserSession.getCurrentUser().isNewUser);
        } else {
            identityView.setVisibility(View.GONE);
        }

    }

    /**
     * True when the model exists and any of its seven levels is non-zero, or when the session user
     * is flagged new. The new-user flag is read from UserSession, not from model, and counts only
     * when model is non-null.
     */
    private boolean hasIdentity(IdentityModel model) {
        boolean hasInfo = model != null && (model.redDiamondLevel != 0 || model.nobleLevel != 0
                || model.yellowVip != 0 || model.purpleStar != 0 || model.redStar != 0 ||
                model.notableStar != 0 || model.GGProxy != 0 || UserSession.getCurrentUser().isNewUser);
        return hasInfo;
    }

    @Override
    public void onClick(View v) {
        // Both the per-view and the per-id fast-click checks must pass; a tap flagged by either
        // check is dropped.
        if (clickGuard.isFastClickView(v))
            return;
        if (clickGuard.isFastClickId(v.getId()))
            return;

        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_personal_info_edit://个人信息编辑按钮
                startActivity(new Intent(getContext(), PersonalInfoModifyActivity.class));
                break;
            case R.id.sdv_head://个人头像修改
                startActivity(new Intent(getContext(), HeadImgModifyActivity.class));
                break;
            case R.id.layout_my_diamond: //我的钻石
                startActivity(new Intent(getContext(), WXPayEntryActivity.class));
                break;
            case R.id.layout_collection_room://收藏的房间
                startActivity(new Intent(getActivity(),CollectionRoomActivity.class));
                break;
            case R.id.layout_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.info("PersonalFragment", "CLASS PersonalFragment,FUNC onResume()");

        // Recreated if missing before the two requests keyed by the session user id.
        if (dataLoader == null) {
            dataLoader = new HomeRequest();
        }

        // Requested on every resume, not once at creation, so the profile is fetched again each
        // time the fragment returns to the front, for example after PersonalInfoModifyActivity
        // closes.
        dataLoader.getLiveUserInfo(UserSession.getUserId());
        dataLoader.getOldUserInfo(UserSession.getUserId());

        statistics.update();

        super.onResume();
    }

    @Override
    public void onDetach() {
        Logger.info("PersonalFragment", "CLASS PersonalFragment,FUNC onDetach()");
        super.onDetach();
        // Cleared after super, so later initUserInfo2 calls from event handlers draw nothing.
        attached = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoOld(UserInfoOld info) {
        // Only the identity model is taken from this reply; the redraw then refreshes the badge
        // along with the rest.
        if (info.isSuccess()) {
            UserSession.getCurrentUser().mIdentityModel = info.mIdentityModel;
            initUserInfo2();
        }
    }

    /**
     * Updates the session copy of the user, then redraws the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo info) {
        //获取通用信息成功
        if (info.isSuccess()) {
            // Writes go into the shared session object, so every other reader of
            // UserSession.getCurrentUser() sees these values too.
            LiveUserInfo user = UserSession.getCurrentUser();
            // 昵称
            String nickName = PrefsUtil.getStringPref(getContext(), "userinfo", "nickname");
            // A non-empty nickname saved in the "userinfo" prefs wins over the server's. Example:
            // pref "Ann", server "Bob" gives "Ann"; pref "" gives "Bob". When both are equal,
            // either branch yields the same value.
            if (!"".equals(nickName) && !info.guagua_name.equals(nickName)) {
                user.guagua_name = nickName;
            } else {
                user.guagua_name = info.guagua_name;
            }

            // 签名
            String sign = PrefsUtil.getStringPref(getContext(), "userinfo", "sign");
            // Same rule for the signature: a non-empty saved value replaces the server's.
            if (!"".equals(sign) && !info.idiograph.equals(sign)) {
                user.idiograph = sign;
            } else {
                user.idiograph = info.idiograph;
            }

            // 性别
            int sex = PrefsUtil.getIntPref(getContext(), "userinfo", "sex");
            // A saved sex of 0 counts as unset and the server gender is used; any other saved
            // value wins. Example: saved 1, server 0 gives 1.
            if (sex != 0 && info.gender != sex) {
                user.gender = sex;
            } else {
                user.gender = info.gender;
            }

            // Images, level, place, follow counts and mic times come straight from the server with
            // no local override.
            user.headImgSmall = info.headImgSmall;
            user.headImgMid = info.headImgMid;
            user.headImgBig = info.headImgBig;
            user.level = info.level;
            user.place = info.place;
            user.follow = info.follow;
            user.follower = info.follower;
            user.totalMicTime = info.totalMicTime;
            user.monthMicTime = info.monthMicTime;
            initUserInfo2();
            Logger.info("PersonalFragment", "CLASS PersonalFragment,FUNC onEventUserInfo(),SUCCESS");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.info("PersonalFragment", "CLASS PersonalFragment,FUNC onAttach()");
        super.onAttach(activity);
        // Set after super; this is the only place attached becomes true, so initUserInfo2 draws
        // only once this overload has run.
        attached = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBalance(UserBalance balance) {
        //获取钻石成功
        if (balance.isSuccess()) {
            // Stores the coin count only; nothing on this page redraws from it.
            UserSession.getCurrentUser().coin = balance.coins;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops any pending posts and nulls the handler; the null check keeps a repeated
            // onDestroyView from dereferencing null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView2.
        EventBusManager.getInstance().unregister(this);
    }
}
