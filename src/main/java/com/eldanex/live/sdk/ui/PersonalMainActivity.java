/*
 * Profile screen for the user whose id comes in the launching intent. It shows basic info, level,
 * gift totals, top contributors and follow/fan counts, and hosts two pages of user lists. onCreate
 * creates the presenter, then initView2 binds the views, gives the presenter this view and the
 * user id, and starts loading. The presenter answers through the PersonalMainView callbacks. One
 * onClick handles tab switching, the contribution list, follow toggling, chat events on the event
 * bus and block/unblock menus. currentTab decides which list callbacks and paging requests take
 * effect.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.ui.BottomMenuDialog;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.adapter.AnchorAdapter;
import com.eldanex.live.sdk.adapter.AttentionAnchorListener;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.stats.StatsReporter;
import com.eldanex.live.sdk.presenter.PersonalPresenter;
import com.eldanex.live.sdk.presenter.PersonalPresenterImpl;
import com.eldanex.live.sdk.room.event.chat.ChatSelfEvent;
import com.eldanex.live.sdk.room.event.chat.ChatUserEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMainActivity extends BaseFragmentActivity implements View.OnClickListener, AttentionAnchorListener, PersonalMainView {

	private static final String TAG = "PersonalMainActivity";
    
    /**
     * Intent extra key whose long value is the profile's user id.
     */
    public static final String USER_ID = "userId";
    
    // CONTACT INFORMATION-------------- BEGIN-----------------](CONTACT INFORMATIOIN)
    private TextView diamondSendText;
	private TextView beanReceivedText;
    private SimpleDraweeView headImage;
    private TextView nicknameText;
    private TextView idText;
    private TextView signatureText;
    private ImageButton sexButton;
    private LevelLayout levelLayout;
    // CONTACT INFORMATION--------------- END---------------
    
    // CONTRIBUTION LIST--------------BEGIN------------------(CONTRIBUTION)
    private LinearLayout contributionLayout;
    private SimpleDraweeView contributionImage1;
    private SimpleDraweeView contributionImage2;
    private SimpleDraweeView contributionImage3;
    // CONTRIBUTION LIST----------------- END---------------
    
    // ATTENTION----------------------- BEGIN-----------------(ATTENTION)
    private LinearLayout attentionLayout;
    private LinearLayout followLayout;
    private TextView followLabel;
    private TextView followerLabel;
    private TextView followNumText;
    private TextView followerNumText;
    private TextView attentionButtonText;
    private ImageView attentionIcon;
    // ATTENTION----------------------- END-----------------
    
	// WIDGET
	private ViewPager viewPager;

    /**
     * Created in onCreate and used for the follow and private-message click events.
     */
    protected StatsReporter statsReporter;

    //---------[tab indicator]
    private AnchorAdapter anchorAdapter;
    private RecyclerView recyclerView;
    private View attentionDot;
    private View hotDot;
    private PersonalPresenter presenter;
    private LinearLayoutManager layoutManager;
    private AttentionFragment attentionFragment;
    private FollowFragment followFragment;
    
	
	//---------[common data]
	private long userId;
    /**
     * 0 for the first page and 1 for the second. Only selectTab writes it; the list callbacks and
     * the scroll listener read it.
     */
    private int currentTab;
    private Handler handler = new Handler();
    // dataloaded
    private boolean dataLoaded = false;
    private boolean resumed = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The presenter must exist before initView2 runs, because that method calls into it.
		presenter = new PersonalPresenterImpl();
		setContentView(R.layout.li_activity_personal_main);
		showLeftButton(R.drawable.li_icon_arrow_left);

		Intent intent = getIntent();
		// A missing extra leaves userId at 0.
		userId = intent.hasExtra(USER_ID) ? intent.getLongExtra(USER_ID, 0) : 0;

        statsReporter = new StatsReporter();
        initView2();
		// Paired with the unregister call in onDestroy.
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The layout's own iv_back view is handled here as well, since the title bar is turned off
		// above.
		int id = v.getId();
		if (id == R.id.layout_personal_main_attention) {
			selectTab(0);

		} else if (id == R.id.layout_personal_main_follow) {
			selectTab(1);

		} else if (id == R.id.layout_contribution) {
			openContributionList(userId);

		} else if (id == R.id.layout_pm_attention) {
            // The stats event is reported before the network and self checks, so it is sent even
            // when no toggle follows.
            statsReporter.report("personalAttentionClicked", 1, buildAttentionJson(), null, 2);
            if (!AppUtils.isNetworkAvailable(PersonalMainActivity.this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
            } else {
                // On the user's own profile a toast is shown and changeAttention is not called.
                if (userId == LiveSdkManager.getInstance().getUid()) {
                    ToastUtils.showToast(this, "自己不能关注自己！", true);
                    return;
                }
                presenter.changeAttention(userId);
            }
        } else if (id == R.id.layout_pm_privatemsg) {
            /**
             * 显示私信界面
             */
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
            }
            // The own profile posts ChatSelfEvent; any other profile posts ChatUserEvent carrying
            // its id, for a subscriber on the event bus to handle.
            if (userId == LiveSdkManager.getInstance().getUid()) {
                ChatSelfEvent selfEvent = new ChatSelfEvent();
                EventBusManager.getInstance().post(selfEvent);
            } else {
                ChatUserEvent userEvent = new ChatUserEvent(userId);
                EventBusManager.getInstance().post(userEvent);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("targetID", String.valueOf(userId));
                // When the nickname is empty, a fixed fallback name is reported instead of
                // getTargetName().
                jsonObject.put("targetName", TextUtils.isEmpty(presenter.getUserInfo().nickname) ? "范爷" : presenter.getUserInfo().getTargetName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            statsReporter.report("clickOthersPagePrivateMessage", 1, jsonObject, null, 2);

        } else if (id == R.id.iv_operation) {
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
            } else {
                // The menu shown depends on the current blacklist state; the menu's own cancel
                // button closes it.
                if (!presenter.isBlacklisted()) {//未拉黑
                    // The block item opens a second confirmation dialog before calling the
                    // presenter.
                    new BottomMenuDialog.MenuBuilder(this).addItem("拉黑", null, new BottomMenuDialog.OnMenuItemClickListener() {
                        @Override
                        public void onItemClick(BottomMenuDialog.MenuItem item) {
                            //拉黑确认提示
                            new KtvAlertDialog.AlertBuilder(PersonalMainActivity.this)
                                    .setMessage("拉黑后你们将解除关注关系，Ta不能再关注你或私信你")
                                    .setPositiveButton("确定")
                                    .setNegativeButton("取消")
                                    .setOnClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Blocking needs this confirmation, but unblocking
                                            // below runs as soon as its item is picked.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                presenter.setBlacklisted(userId, true);
                                            }
                                        }
                                    }).show();
                        }
                    }).show();

                } else {//已拉黑
                    new BottomMenuDialog.MenuBuilder(this).addItem("解除拉黑", null, new BottomMenuDialog.OnMenuItemClickListener() {
                        @Override
                        public void onItemClick(BottomMenuDialog.MenuItem item) {
                            presenter.setBlacklisted(userId, false);
                        }
                    }).show();
                }
            }
        } else if (id == R.id.iv_back){
            finish();
        }
	}

	private void openContributionList(long userId) {
		// UID carries the profile id. TYPE is 0 when the profile belongs to the logged-in user and
		// 1 otherwise.
		Intent intent = new Intent(this, ContributionListActivity.class);
		intent.putExtra("UID", userId);
        intent.putExtra("TYPE",LiveSdkManager.getInstance().getUid() == userId ? 0 : 1);
		startActivity(intent);
	}

    /**
     * Builds the stats payload from the presenter's user info. A JSONException is logged, and the
     * partly filled object is still returned.
     */
    private JSONObject buildAttentionJson(){
        JSONObject jsonObject = new JSONObject();
        RoomUserInfo userInfo = presenter.getUserInfo();
        try {
            jsonObject.put("attentionID", String.valueOf(userInfo.uid));
            jsonObject.put("attentionName", userInfo.nickname);
        } catch (JSONException e) {
            Logger.error(TAG, "jsonObject", e);
        }
        return jsonObject;
    }

	/**
	 * Only 0 and 1 move the pager and swap which indicator dot is visible; any other value still
	 * updates currentTab. Both clicks and onPageSelected call this. A click that changes the page
	 * therefore runs it twice with the same index, and the second run repeats the same settings.
	 */
	private void selectTab(int tabIndex) {
        currentTab = tabIndex;
        Logger.info(TAG, "CLASS PersonalMainActivity,FUNC selectTAB(),tabId:" + tabIndex);
		switch (tabIndex) {
		case 0: //关注
            attentionDot.setVisibility(View.VISIBLE);
            hotDot.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0);
			break;

		case 1: //粉丝
        	hotDot.setVisibility(View.VISIBLE);
            attentionDot.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(1);
			break;
		}
	}

    @Override
    public void initContributionRank(ArrayList<ContributionRank.RankBean> rankList) {
        Logger.info(TAG, "CLASS PersonalMainActivity,FUNC initContributionRank(),list:" + rankList);
        ArrayList<ContributionRank.RankBean> contributionList = presenter.getContributionList();
        if (rankList != null && rankList.size() != 0){
            contributionList.clear();
            contributionList.addAll(rankList);
            //绑定数据
            if (contributionList.size() == 1){
                contributionImage1.setImageURI(Uri.parse(contributionList.get(0).headImgSmall));
            }else if (contributionList.size() == 2){
                contributionImage1.setImageURI(Uri.parse(contributionList.get(0).headImgSmall));
                contributionImage2.setImageURI(Uri.parse(contributionList.get(1).headImgSmall));
            }else if (contributionList.size() >= 3){
                contributionImage1.setImageURI(Uri.parse(contributionList.get(0).headImgSmall));
                contributionImage2.setImageURI(Uri.parse(contributionList.get(1).headImgSmall));
                contributionImage3.setImageURI(Uri.parse(contributionList.get(2).headImgSmall));
            }
        }else {
            if (contributionList.size() > 0){
            }
        }
    }

    @Override
	public void onResume() {
		Logger.info(TAG, "CLASS PersonalMainActivity,FUNC onResume()");
		// Marks that the screen has reached the resumed state at least once.
		resumed = true;
		super.onResume();
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Presenter detach and attach follow the window, separate from release in onDestroy.
        presenter.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttach();
    }

    @Override
    public void updateAttentionButton(boolean open) {
        if (open){
            attentionButtonText.setTextColor(getResources().getColor(R.color.app_green));
            attentionButtonText.setText("已关注");
            attentionIcon.setImageResource(R.drawable.li_attention_toggle_btn_checked);

        }else {
            attentionButtonText.setTextColor(getResources().getColor(R.color.app_red));
            attentionButtonText.setText("关注");
            attentionIcon.setImageResource(R.drawable.li_attention_toggle_btn_unchecked);

        }
    }

    @Override
    public void setAttentionNum(String str) {
       // The null checks allow the presenter to call before initView2 has bound the views.
       if (followNumText != null){
           followNumText.setText(str);
       }
    }

    @Override
    public void setFansNum(String str) {
        if (followerNumText != null)followerNumText.setText(str);
    }

    @Override
    public void onFansListCallback(ArrayList<UserBean> list) {
        Logger.info(TAG, "onFansListCallback(),list.size():" + (list != null ? list.size() : 0));
        if (currentTab == 1){
            if (list != null && list.size() != 0){
                showRecyclerView();
                if (anchorAdapter != null) anchorAdapter.setAnchorList(list);
            }else {
                hideRecyclerView();
            }
        }
    }

    @Override
    public void onAttentionListCallback(ArrayList<UserBean> list) {
        // Same handling as the fan list, but applied only while the first page is current.
        if (currentTab == 0){
            if (list != null && list.size() != 0){
                showRecyclerView();
                if (anchorAdapter != null) anchorAdapter.setAnchorList(list);
            }else {
                hideRecyclerView();
            }
        }
    }

    @Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy()");
		super.onDestroy();
		
		// The presenter is released after the superclass teardown, and event-bus delivery stops
		// afterwards.
		presenter.release();
		EventBusManager.getInstance().unregister(this);
	}

    @Override
    public void onAttentionAnchorChecked(boolean checked, long anchor) {
        Logger.info(TAG, "checkedAnchor(),uid:" + anchor + ",isOpen:" + checked);
        presenter.changeAttention(anchor);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(this, text, true);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToastById(this, resId, true);
    }

    /**
     * Order matters here. Views are looked up before initUserInfo fills them, and the presenter
     * gets the view and the user id before loadData. The pager then gets the two fragments in tab
     * order, attention at index 0 and follow at index 1, which matches the indexes selectTab uses.
     */
    private void initView2() {
        Logger.info(TAG, "CLASS PersonalMainActivity,FUNC initView(),RUN...");
        // GUAGUA BEAN TEXT VIEW
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
        diamondSendText = (TextView) findViewById(R.id.tv_diamond_send);
        beanReceivedText = (TextView) findViewById(R.id.tv_bean_received);

        // CONTACT INFORMATION-------------- BEGIN-----------------](CONTACT INFORMATIOIN)
        headImage = (SimpleDraweeView) findViewById(R.id.sdv_head);
        nicknameText = (TextView) findViewById(R.id.tv_personal_main_user_name);
        idText = (TextView) findViewById(R.id.tv_id);
        signatureText = (TextView) findViewById(R.id.tv_personal_main_user_sign);
        sexButton = (ImageButton) findViewById(R.id.ib_personal_main_sex);
        levelLayout = (LevelLayout) findViewById(R.id.ib_pm_level);
        // CONTACT INFORMATION--------------- END---------------

        // CONTRIBUTION LIST--------------BEGIN------------------(CONTRIBUTION)
        contributionLayout = (LinearLayout) findViewById(R.id.layout_contribution);
        contributionLayout.setOnClickListener(this);
        contributionImage1 = (SimpleDraweeView) findViewById(R.id.sdv_contribution_1);
        contributionImage2 = (SimpleDraweeView) findViewById(R.id.sdv_contribution_2);
        contributionImage3 = (SimpleDraweeView) findViewById(R.id.sdv_contribution_3);
        // CONTRIBUTION LIST----------------- END---------------

        // ATTENTION----------------------- BEGIN-----------------(ATTENTION)
        attentionLayout = (LinearLayout) findViewById(R.id.layout_personal_main_attention);
        attentionLayout.setOnClickListener(this);
        followLabel = (TextView) findViewById(R.id.tv_personal_follow_text);
        followNumText = (TextView) findViewById(R.id.tv_personal_follow_num);
        followLayout = (LinearLayout) findViewById(R.id.layout_personal_main_follow);
        followLayout.setOnClickListener(this);
        followerNumText = (TextView) findViewById(R.id.tv_personal_follower_num);
        followerLabel = (TextView) findViewById(R.id.tv_personal_follower_text);
        attentionDot = findViewById(R.id.dot_home_attention);
        hotDot = findViewById(R.id.dot_home_hot);
        findViewById(R.id.layout_pm_attention).setOnClickListener(this);
        attentionButtonText = (TextView) findViewById(R.id.tv_pm_attention);
        attentionIcon = (ImageView) findViewById(R.id.iv_pm_attention_icon);
        // ATTENTION----------------------- END-----------------

        findViewById(R.id.layout_pm_privatemsg).setOnClickListener(this);

        // The presenter has no user id yet at this point. initUserInfo's null check on the user
        // info means only the ID line may be filled here; the presenter can call initUserInfo
        // again later.
        initUserInfo();
        presenter.setView(this);

        presenter.setUserId(userId);

        presenter.loadData();

        viewPager = (ViewPager) findViewById(R.id.vp_container_personal);
        ArrayList fragmentList = new ArrayList<>();
        attentionFragment = new AttentionFragment(this, userId);
        attentionFragment.setAttentionAnchorListener(this);
        followFragment = new FollowFragment(this, userId);
        followFragment.setAttentionAnchorListener(this);
        fragmentList.add(attentionFragment);
        fragmentList.add(followFragment);
        viewPager.setAdapter(new ViewPageAdapter(fragmentList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and currentTab in step when the user swipes between pages.
                selectTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page so that currentTab and the dots agree with the pager's initial
        // item.
        selectTab(0);
        // Records the viewed id in the SDK-wide manager.
        LiveSdkManager.getInstance().setVisitedUserId(userId);
    }


//********************************UI CONTROLLER****************************
    @Override
    public void initUserInfo(){
        Logger.info(TAG, "initUserInfo()");
        //初始化基本数据
        idText.setText("ID ："+userId);
        RoomUserInfo roomUserInfo = presenter.getUserInfo();
        // Each text field falls back to a string resource when its value is empty. The head image
        // keeps its current picture when the URL is empty.
        if (roomUserInfo != null){
            if (!TextUtils.isEmpty(roomUserInfo.headImgMid)) {
                headImage.setImageURI(Uri.parse(roomUserInfo.headImgMid));
            }
            if (TextUtils.isEmpty(roomUserInfo.nickname)) {
                nicknameText.setText(R.string.li_sdk_username_null);
            } else {
                nicknameText.setText(roomUserInfo.nickname);
            }
            if (!TextUtils.isEmpty(roomUserInfo.idiograph)) {
                signatureText.setText(roomUserInfo.idiograph);
            } else {
                signatureText.setText(R.string.li_sdk_sign_null);
            }

            // The counts go through the presenter's formatNumber before the null-checked setters
            // show them.
            setAttentionNum(presenter.formatNumber(roomUserInfo.follow));
            setFansNum(presenter.formatNumber(roomUserInfo.follower));

            // Gender 0 selects the male drawable; any other value selects the female one.
            sexButton.setBackgroundResource(roomUserInfo.gender == 0 ? R.drawable.li_global_male : R.drawable.li_global_female);
            levelLayout.setLevel(roomUserInfo.level);
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);

    }

    public void hideRecyclerView(){
        // Both helpers do nothing while recyclerView is null.
        if (recyclerView != null){
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void showRecyclerView(){
        if (recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
//*********************************** OPERATION **************************

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int pos = 0;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pos = layoutManager.findLastVisibleItemPosition();
            }
            if (pos != 0) {
                if (currentTab == 1 && presenter.getFansCount() == pos + 1) {//粉丝
                    presenter.loadMoreFans();
                }

                if (currentTab == 0 &&  presenter.getAttentionCount() == pos + 1){//关注
                    presenter.loadMoreAttention();
                }
                Logger.info(TAG, "mOnScrollListener.onScrollStateChanged(),pos:"+pos);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Drops pending handler callbacks and messages. The handler is then nulled, which is why
        // the check guards a second finish call.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, which clears the handler as above.
        finish();
    }

    @Override
    public void setDiamondSend(long value) {
        // The gift totals are shown as plain decimal numbers, without formatNumber.
        if(diamondSendText != null) {
            diamondSendText.setText(String.valueOf(value));
        }
    }

    @Override
    public void setBeanReceived(long value) {
        // Like setDiamondSend, this is null-checked so an early presenter call does nothing.
        if (beanReceivedText != null) {
            beanReceivedText.setText(String.valueOf(value));
        }
    }

}
