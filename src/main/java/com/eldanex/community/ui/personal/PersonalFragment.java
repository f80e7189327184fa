/*
 * Builds the "mine" tab. The header switches between a login prompt and a profile view, and the
 * profile view among guest, loading and logged-in looks, depending on the login state and on
 * whether the stored user info has an avatar. onCreateView binds the views, registers a login
 * broadcast receiver and an event-bus listener (both removed in onDestroy), creates the two
 * requesters and does the first refresh. onResume and setUserVisibleHint repeat the balance
 * request and refreshProfile, and refreshProfile asks the server for user info whenever the avatar
 * is empty. The loggingOut flag, set by markLoggingOut and cleared by startLogout, picks the
 * loading look over the guest look.
 */
package com.eldanex.community.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f;
import com.eldanex.community.AppConfig;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.model.ListUtils;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.stat.StatUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.util.ViewTracker;
import com.eldanex.community.widget.RemoteImageView;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.event.bus.EventBusManager;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PreferenceUtil;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;

public class PersonalFragment extends Fragment{
	
	private Button settingButton;
	private View loginPromptView;
	private ImageView levelIcon;
	private ImageView badgeIcon;
	private View loggedInView;
	private Button loginButton;
	private RemoteImageView avatarView;
	private TextView nameView;
	private TextView levelView;
	TextView bioView;
	private TextView guestHint;
	private TextView loginHint;
	private TextView addBioHint;
	private Button followButton;
	private Button fansButton;
	private Button inviteButton;
	private View loggedInFooter;
	private View touchView;

	private RelativeLayout vipLayout;

	private View vipDivider;

	private View divider;

	private ImageView badgeView;

	private LinearLayout infoLayout;

	TextView newVersionTip;

	BroadcastReceiver loginReceiver;

	PaymentRequester dataLoader;
	VipInfoRequester profileLoader;

	ViewTracker viewTracker;

	LoginStateListener loginListener;
	f imageLoader;

	LoadingDialog logoutDialog;

	private View bannerView;

	private boolean created;

	/**
	 * Built once per fragment and passed with every avatar load in refreshProfile.
	 */
	private d_2 displayOptions = new e_2()
	.a(R.drawable.default_avatar)
	.b(R.drawable.default_avatar)
	.c(R.drawable.default_avatar)
	.a(true)
	.a()
	.a(new com.b.a.b.c.c(200))
	.b();


	public static final PersonalFragment newInstance(){
		PersonalFragment f = new PersonalFragment();
		return f;
	}

	final void showLogoutDialog(){
		// The third argument is the event label; startLogin and openPersonalInfo send other labels
		// under the same "mineFunction" event.
		StatUtil.onEvent(getActivity(), "mineFunction", "\u9000\u51fa\u767b\u5f55");
		new DialogBuilder(getActivity())
		.setMessage(getResources().getString(2131099870))
		.setNegativeButton(getResources().getString(R.string.cancel), null)
		.setPositiveButton(getResources().getString(2131099795),
				new LogoutConfirmListener(this))
				.create().show();
	}

	final void startLogin(){
		StatUtil.onEvent(getActivity(), "mineFunction", "\u767b\u5f55");
		// Uses request code 1000; onActivityResult here only passes the result on to the
		// superclass.
		startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1000);
	}
	
	final void updateLoginView(){
		// Login state alone decides which header part shows; the profile text is filled separately
		// by refreshUserData and refreshProfile.
		if( UserUtils.isLogin() ){
			loginPromptView.setVisibility( View.GONE );
			loggedInView.setVisibility( View.VISIBLE );
			loggedInFooter.setVisibility( View.VISIBLE );
		}
		else {
			loginPromptView.setVisibility( View.VISIBLE );
			loggedInView.setVisibility( View.GONE );
			loggedInFooter.setVisibility( View.GONE );
		}
	}

	final void openPersonalInfo(){
		StatUtil.onEvent(getActivity(), "mineFunction", "\u4e2a\u4eba\u8d44\u6599");
		if( checkLoggedIn() ){
			Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
			// Passes userInfoJson, which starts as an empty string; PersonalInfoActivity skips
			// parsing a null or empty extra.
			intent.putExtra("userinfo", userInfoJson);
			startActivity(intent);
		}
	}

	final void refreshUserData(){

		// When logged out, the text views are cleared, and refreshProfile below then does nothing
		// because it also checks login.
		if( UserUtils.isLogin() ){
			dataLoader.requestBalance();
		}
		else {
			nameView.setText("");
			levelView.setText("");
			bioView.setText("");
		}
		refreshProfile();
	}

	boolean loggingOut =false;

	private static boolean isAvatarEmpty() {
		return UserUtils.getUserInfo().face== null || UserUtils.getUserInfo().face.equals("");
	}

	final void refreshProfile(){
		if( UserUtils.isLogin() ){
			
			// With an avatar URL, this fills the name and level, loads the image and shows the
			// logged-in look. Without one, it shows the guest look and requests user info, or
			// shows the loading look while loggingOut is set.
			if (!isAvatarEmpty()){
				avatarView.setPadding(0, 0, 0 , 0);
				nameView.setText(UserUtils.getNickname());
				levelView.setText(UserUtils.getLevel());
				imageLoader.a(UserUtils.getUserInfo().face, avatarView, displayOptions);
				showLoggedInState();
			}
			else {
				if( !loggingOut )
				{
					showGuestState();
					// This only sends the request; the answer is handled elsewhere.
					profileLoader.requestUserInfo(); 
				}
				else
					showLoadingState();
			}
		}
	}

	String userInfoJson="";

	final void showGuestState() {
		// refreshProfile calls this and showLoadingState only when the avatar is empty, so the two
		// checks agree and the calls do not loop. The two methods differ in which hint is shown:
		// the guest hint here, the login hint there.
		if (!isAvatarEmpty()){
			refreshProfile();
		}else {
			avatarView.setPadding( 0 , 0 , 0 , 0);
			avatarView.setImageResource(2130838081);
			nameView.setVisibility(View.GONE);
			levelView.setVisibility(View.GONE);
			guestHint.setVisibility( View.VISIBLE );
			loginHint.setVisibility(View.GONE);
		}
		updateBioVisibility();
	}

	final void showLoadingState(){
		if (!isAvatarEmpty()){
			refreshProfile();
		}else {
			nameView.setVisibility(View.GONE);
			levelView.setVisibility(View.GONE);
			guestHint.setVisibility( View.GONE );
			loginHint.setVisibility(View.VISIBLE);
			avatarView.setPadding( 0 , 0 , 0 , 0);
			avatarView.setImageResource(2130838081);
		}
		updateBioVisibility();
	}

	final void showLoggedInState(){
		nameView.setVisibility( View.VISIBLE);
		levelView.setVisibility(View.VISIBLE);
		guestHint.setVisibility( View.GONE );
		loginHint.setVisibility(View.GONE);
		updateBioVisibility();
	}

	final void updateBioVisibility( ){
		// With no avatar, both the bio and the add-bio hint are hidden. Otherwise, empty bio text
		// shows the hint in place of the bio: "" shows the hint and hides the bio.
		if (isAvatarEmpty()){
			bioView.setVisibility(View.GONE);
			addBioHint.setVisibility(View.GONE);
		}else {

		if (bioView.getText().toString().equals("")) { 
			bioView.setVisibility( View.GONE );
			addBioHint.setVisibility(View.VISIBLE);
		}
		else {
			bioView.setVisibility( View.VISIBLE );
			addBioHint.setVisibility(View.GONE);
		}
		}

	}

	int retryCount  = 0;
	int maxRetries  = 3;

	final void markLoggingOut(){
		// Only sets the flag; the views change at the next refreshProfile.
		loggingOut = true;
	}

	final void startLogout(){
		// Cleared first, so the loading look picked by refreshProfile lasts only from
		// markLoggingOut to this call.
		loggingOut = false;
		logoutDialog = new DialogBuilder(getActivity())
		.setMessage("\u6b63\u5728\u9000\u51fa\u767b\u5f55")
		.show();
		logoutDialog.setCancelable(false);
		// Finish the logout after a short delay so the progress dialog is visible.
		new Handler().postDelayed(new LogoutRunnable(this), 600L);
	}
	
	public final void setBannerVisible(boolean visible){
		// The null check covers calls made before onCreateView has bound the view, such as from
		// setUserVisibleHint.
		if(bannerView != null){
			if(visible)
				bannerView.setVisibility(View.VISIBLE);
			else 
				bannerView.setVisibility(View.GONE);
		}
	}
	
	public final void setBadgeVisible(boolean visible){
		if(badgeView != null){
			if(visible)
				badgeView.setVisibility(View.VISIBLE);
			else 
				badgeView.setVisibility(View.GONE);
		}
	}

	final boolean checkLoggedIn(){
		// Returns true when logged in. Otherwise it shows a prompt whose OK button goes to
		// LoginPromptListener and returns false, so callers such as openPersonalInfo stop.
		boolean flag = false;
		if( !UserUtils.isLogin() ){
			new DialogBuilder(getActivity() )
			.setMessage( getResources().getString(R.string.login_toast) )
			.setPositiveButton( getResources().getString(R.string.ok), 
					new LoginPromptListener(this) )
					.setNegativeButton(getResources().getString(R.string.cancel), null)
					.create().show();
		}
		else
			flag= true;
		return flag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_mine_new, null);
		
		bannerView = v.findViewById(R.id.user_info_banner_layout);
		
		settingButton = (Button) v.findViewById(R.id.setting_btn);
		// The setting button gets its own MineClickListener instance; the other clickable views
		// share btnOnclick below.
		settingButton.setOnClickListener( new MineClickListener(this));
		
		loginPromptView = v.findViewById(R.id.no_login_layout); 
		levelIcon = (ImageView) v.findViewById( R.id.level_imageview);
		badgeIcon = (ImageView) v.findViewById(R.id.vip_badge_imageview);
		loggedInView = v.findViewById(R.id.fine_user_info_layout);
		loginButton = (Button) v.findViewById(R.id.login_btn);
		avatarView = (RemoteImageView) v.findViewById(R.id.avatar_imageview);
		nameView = (TextView) v.findViewById(R.id.nickname_textview);
		levelView = (TextView) v.findViewById(R.id.info_level);
		bioView = (TextView) v.findViewById(R.id.location_textview);
		followButton = (Button) v.findViewById(R.id.follow_button);
		fansButton = (Button) v.findViewById(R.id.fans_button);
		inviteButton = (Button) v.findViewById(R.id.ad_iv);
		newVersionTip = (TextView) v.findViewById(R.id.new_version_tip);
		guestHint = (TextView) v.findViewById(R.id.guest_hint_tv);
		loginHint =(TextView) v.findViewById(R.id.appear_hint_tv); 
		addBioHint =(TextView)v.findViewById(R.id.add_profile_hint_tv); 
		loggedInFooter = v.findViewById(R.id.guagua_id_container_rl);
		touchView = v.findViewById(R.id.top_container_ll);
		View channelEntryView = v.findViewById(2131296752);
		divider = v.findViewById(R.id.divider4);
		badgeView = (ImageView) v.findViewById(R.id.account_fine_iv);
		infoLayout =(LinearLayout) v.findViewById(R.id.fine_user_facthing_rl);
		
		// The top container gets both a touch listener and, below, a click listener.
		touchView.setOnTouchListener(new MineTouchListener(this));

		MineClickListener btnOnclick = new MineClickListener(this);
		loginHint.setOnClickListener(btnOnclick);
		addBioHint.setOnClickListener(btnOnclick);
		
		touchView.setOnClickListener(btnOnclick);

		followButton.setOnClickListener( btnOnclick );
		inviteButton.setOnClickListener( btnOnclick );
		loginButton.setOnClickListener(btnOnclick);
		infoLayout.setOnClickListener(btnOnclick);
		
		v.findViewById(R.id.color_setting_rl).setOnClickListener(btnOnclick);
		v.findViewById(R.id.mine_setting_rl).setOnClickListener(btnOnclick);
		
		vipLayout = (RelativeLayout) v.findViewById(R.id.vip_recharge_rl);
		vipLayout.setOnClickListener(btnOnclick);
		
		vipDivider = v.findViewById(R.id.divider6);
		
		channelEntryView.setOnClickListener(btnOnclick);
		// The channel entry stays visible only when AppConfig forces it or the channel id parses
		// to -1.
		if (!AppConfig.forceShowEntry && InputUtil.parseInt(GuaGuaApp.channelId) != -1){
			channelEntryView.setVisibility(View.GONE);
		}
		if(!AppConfig.vipEnabled){
			vipLayout.setVisibility(View.GONE);
			vipDivider.setVisibility(View.GONE);
		}
		// The image loader must exist before refreshUserData below, which may load the avatar
		// through it.
		imageLoader = f.a();
		newVersionTip = (TextView) v.findViewById(R.id.new_version_tip);

		// The tip shows only when a newer version exists and the "new_version_tip" preference,
		// read under this class's simple name, is 0.
		boolean showUpdateTip  = ((GuaGuaApplication) getActivity().getApplicationContext()).getVersionInfo().hasNewVersion()   
				&& PreferenceUtil.getInt(getActivity(),  "new_version_tip", getClass().getSimpleName()) == 0;
		if( showUpdateTip )
			newVersionTip.setVisibility(View.VISIBLE);

		viewTracker = new ViewTracker();
		viewTracker.track( R.id.top_container_ll, R.id.fine_user_facthing_rl, R.id.color_setting_rl, 
				R.id.mine_setting_rl, R.id.login_btn);

		loginReceiver = new LoginSuccessReceiver(this);
		// Listens for the login-success action; onDestroy unregisters it and tolerates the case
		// where it is not registered.
		getActivity().registerReceiver( loginReceiver, new IntentFilter("com.eldanex.action.LOGINSECCESS") );
		loginListener = new LoginStateListener(this);
		EventBusManager.getInstance().getBus().register( loginListener );

		// Created after the listeners are registered and before the first refresh that uses them.
		dataLoader = new PaymentRequester(toString());
		profileLoader = new VipInfoRequester( toString() );

		// The first fill of the header and profile. created is set only after this, so
		// setUserVisibleHint skips refreshProfile until then.
		updateLoginView();
		refreshUserData();

		created = true;
		return v;
	}

	@Override
	public void onDestroy() {
		try {
			getActivity().unregisterReceiver(loginReceiver);
		} catch (IllegalArgumentException e) {
			// Only the not-registered error is ignored; any other IllegalArgumentException is
			// rethrown.
			if (e.getMessage().contains("Receiver not registered")) {

			}else {
				throw e;
			}
		}
		EventBusManager.getInstance().getBus().unregister(loginListener);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume repeats the balance request when logged in, then refreshes the profile; the
		// banner follows ListUtils.isBannerClosed.
		if( UserUtils.isLogin() )
			dataLoader.requestBalance();

		refreshProfile();
		if(!ListUtils.isBannerClosed()){
			setBannerVisible(true);
		}
		else {
			setBannerVisible(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.info("personal", " isVisibleToUser "+ isVisibleToUser);
		// Any exception inside is caught and dropped, so a call made before dataLoader exists ends
		// here without other effect.
		try{
			if(isVisibleToUser)
			{
				if(UserUtils.isLogin())
				{
					dataLoader.requestBalance();
					
					// The setting button follows ListUtils.showSettingButton only while logged in;
					// when logged out it keeps its last state.
					boolean visible = ListUtils.showSettingButton;
					if(settingButton != null){
						if(visible)
							settingButton.setVisibility(View.VISIBLE);
						else settingButton.setVisibility(View.GONE);
					}
				}

				if (created)
					refreshProfile();
				if(!ListUtils.isBannerClosed()){
					setBannerVisible(true);
				}
				else {
					setBannerVisible(false);
				}

			}
		}catch(Exception e){

		}
	}
}
