/*
 * Builds and runs a full-screen, bottom-anchored panel for sending gifts in a room: the user picks
 * a recipient, a gift page and a count, and the send goes out through the room connector. Gift
 * pages come from the owning BaseRoomActivity's cache or, failing that, from a HallApi request
 * whose ScGiftList reply arrives as an EventBus event. The coin balance follows the same path as a
 * UserBalance event. The constructor builds every view, so setVoiceRoom and loadGiftData can only
 * run after it. The dialog subscribes to events in onCreate, and the owner must call
 * unregisterEvents when it is done with the dialog.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.adapter.ChooseCountAdapter;
import com.eldanex.guagua.adapter.GiftVpAdapter;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.Anchor;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.widget.ChooseUserView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.sdk.bean.UserBalance;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for its own clicks, so onClick dispatches on view id for the recipient, count, send and
 * recharge controls, and treats every other registered view as a tap that closes the recipient
 * chooser.
 */
public class GiftDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {
    private String selectedGiftId;
    private GiftSelectHandler giftSelectHandler;
    /**
     * Shared by every instance because it is static; each constructor call resets it to null.
     */
    public static Gift selectedGift;
    private RelativeLayout peopleCountLayout, myGiftLayout, myGiftViewLayout;
    private ViewPager giftPager;
    private LinearLayout indexLayout;
    private GiftTabBar tabBar;

    /**
     * Read when pager adapters, index dots and dropdown backgrounds are created, so it should be
     * set before loadGiftData to make those pieces match the theme.
     */
    private boolean isVoiceRoom;

    /**
     * Only recolours views that already exist, so it works only after the constructor has run. The
     * non-voice branch also changes row heights, and the voice branch never changes them back.
     */
    public void setVoiceRoom(boolean isVoiceRoom) {
        this.isVoiceRoom = isVoiceRoom;

        if (isVoiceRoom) {
            giftPager.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_bar_bg2));
            peopleCountLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_bar_bg2));
            myGiftLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_bar_bg2));
            tabBar.setTabState(R.color.gg_voice_gtabbar_text_color_selector, isVoiceRoom);

            myGiftViewLayout.setBackground(roomActivity.getResources().getDrawable(R.drawable.gift_view_bg));

            chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));

            rechargeButton.setTextColor(roomActivity.getResources().getColor(R.color.voice_recharge_tv));

            divider.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_devide_bg));
            divider2.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_devide_bg));

            userNameText.setTextColor(roomActivity.getResources().getColor(R.color.voice_text));
            sendCountInput.setTextColor(roomActivity.getResources().getColor(R.color.voice_text));
            coinValueText.setTextColor(roomActivity.getResources().getColor(R.color.voice_text));
            guaguabiText.setTextColor(roomActivity.getResources().getColor(R.color.voice_text));
            guaguabiUnitText.setTextColor(roomActivity.getResources().getColor(R.color.voice_text));
            indexLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_bar_bg2));
        } else {
            giftPager.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_gift_bg));
            peopleCountLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_text));
            myGiftLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_text));
            tabBar.setTabState(R.color.gg_room_gtabbar_text_color_selector, isVoiceRoom);

            myGiftViewLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_text));

            chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));

            rechargeButton.setTextColor(roomActivity.getResources().getColor(R.color._room_recharge_tv));

            divider.setBackgroundColor(roomActivity.getResources().getColor(R.color.room_devide_bg));
            divider2.setBackgroundColor(roomActivity.getResources().getColor(R.color.room_devide_bg));

            userNameText.setTextColor(roomActivity.getResources().getColor(R.color.room_edit_text));
            sendCountInput.setTextColor(roomActivity.getResources().getColor(R.color.room_edit_text));
            coinValueText.setTextColor(roomActivity.getResources().getColor(R.color.room_edit_text));
            guaguabiText.setTextColor(roomActivity.getResources().getColor(R.color.room_text));
            guaguabiUnitText.setTextColor(roomActivity.getResources().getColor(R.color.room_text));
            indexLayout.setBackgroundColor(roomActivity.getResources().getColor(R.color.voice_gift_bg));

            // In the non-voice layout the recipient row and my-gift row are set to dip2px(44) and
            // the tab bar to dip2px(42); these sizes are not touched for voice rooms.
            ViewGroup.LayoutParams layoutParams = peopleCountLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 44.0F);
            peopleCountLayout.setLayoutParams(layoutParams);
            layoutParams = myGiftLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 44.0F);
            myGiftLayout.setLayoutParams(layoutParams);

            layoutParams = tabBar.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 42.0F);
            tabBar.setLayoutParams(layoutParams);
        }
    }

    private TextView userNameText;

    public EditText sendCountInput;

    private RelativeLayout giftLayout;

    public ChooseUserView userChooser;
    private TextView chooseUserButton, selectGiftText;
    private GButton sendButton;
    private BaseRoomActivity roomActivity;
    private TextView initText;

    /**
     * Created in createView and used both to fetch the gift list and to request the coin balance.
     */
    private HallApi balanceRequester;
    /**
     * Tab titles are matched to pages by name, not by position, through getPageForTab and
     * getTabForPage.
     */
    public ArrayList<String> tabNames;
    private ArrayList<GiftType> giftPages;

    private LinearLayout sendCountLayout;

    ChooseCountAdapter chooseCountAdapter;
    TextView rechargeButton;
    private GridView chooseCountGridView;
    private LinearLayout giftPopupLayout;
    private TextView giftNumberText;
    public TextView coinValueText;
    private ProgressBar balanceProgress;
    private TextView guaguabiText, guaguabiUnitText;
    private View divider, divider2;

    /**
     * Uses the activity's cached pages only when both the page list and the tab-name list are
     * non-null and non-empty. Otherwise it requests the list, and onEventScGiftList fills the
     * pager when a ScGiftList event arrives.
     */
    public void loadGiftData() {
        giftPages = roomActivity.getDataSource();
        tabNames = roomActivity.getIndexNames();
        // get from cache
        if (giftPages != null && tabNames != null && giftPages.size() > 0 && tabNames.size() > 0) {
            showGiftPages();
            return;
        }

        // request the gift list
        balanceRequester.fetchGiftList(null);
    }

    /**
     * Returns quietly when either list is null or empty, so the initial placeholder text stays
     * visible and the count controls stay disabled.
     */
    private void showGiftPages() {
        if (tabNames == null || giftPages == null || tabNames.size() <= 0 || giftPages.size() <= 0) {
            return;
        }
        setTabs(tabNames);
        GiftVpAdapter adapter = new GiftVpAdapter(getContext(), giftSelectHandler, isVoiceRoom);
        adapter.setGiftMap(giftPages);
        setPagerAdapter(adapter);
    }

    /**
     * Dialog.onCreate first runs when the dialog is created or first shown, so events posted
     * before that point, such as an early balance reply, are not delivered to this dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    public ChooseUserView getUserChooser() {
        return userChooser;
    }

    /**
     * Must be called by the owner; nothing shown here unregisters the dialog on dismiss.
     */
    public void unregisterEvents() {
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * This array and the two below are parallel and are zipped by index in createGiftItems, so all
     * three must keep the same length and order.
     */
    private int[] giftIcons = {R.drawable.gg_fixedgift_wholelife_selector, R.drawable.gg_fixedgift_forever_selector,
            R.drawable.gg_fixedgift_iloveyou_selector, R.drawable.gg_fixedgift_heart_selector,
            R.drawable.gg_fixedgift_love_selector, R.drawable.gg_fixedgift_double_selector, R.drawable.gg_fixedgift_good_selector,
            R.drawable.gg_fixedgift_three_selector, R.drawable.gg_fixedgift_people_selector, R.drawable.gg_fixedgift_together_selector,
            R.drawable.gg_fixedgift_cheers_selector, R.drawable.gg_fixedgift_one_selector};

    private String[] giftNames = {"一生一世", "天长地久", "I LOVE YOU", "要抱抱", "牵手走走",
            "告别单身", "万事顺利", "垂涎三尺", "爱上你", "一起玩", "干杯", "hi,美女"};

    /**
     * Although held as GiftItem.price, these values are what the count grid writes into the count
     * input. Picking the first cell sets a count of 1314.
     */
    private String[] giftPrices = {"1314", "999", "521", "188", "99", "88", "66", "33", "20", "12", "9", "1"};

    public class GiftItem {
        public int icon;
        public String name;
        public String price;
    }

    /**
     * Bound to the looper of the thread that builds the dialog. It runs the delayed count-panel
     * toggles.
     */
    private Handler handler = new Handler();

    /**
     * Inflates and wires all views immediately through createView. The outer layout is made
     * transparent and the window is stretched to fill the screen, so taps outside the content
     * reach the outer layout's dismiss handler.
     */
    public GiftDialog(Context context) {
        super(context, R.style.giftDialog);
        // The context must be a BaseRoomActivity; any other context throws ClassCastException
        // here.
        roomActivity = (BaseRoomActivity) context;

        userChooser = new ChooseUserView(context, 2);
        selectedGift = null;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(LayoutInflater.from(context)));
        // Must run after setContentView so that the match-parent window size applies to the
        // dialog's window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogAnim);
    }

    /**
     * Passed to each GiftVpAdapter so that a tapped gift reaches this dialog. The tag it places on
     * selectGiftText is the only selection sendGift checks.
     */
    public class GiftSelectHandler {

        public void onGiftSelected(Gift gift) {

            selectedGiftId = gift.giftId;

            sendButton.setVisibility(View.VISIBLE);
            // sendGift reads the selected gift from this tag, not from selectedGiftId.
            selectGiftText.setTag(gift);
            selectGiftText.setText(gift.name);

            String gcount = sendCountInput.getText().toString();
            if (gcount != null) {
                // When DensityUtil.toInt gives a positive number, the text is rewritten as that
                // number in decimal form. Zero or a negative result leaves the text as it is.
                int ig = DensityUtil.toInt(gcount);
                if (ig > 0) {
                    sendCountInput.setText(String.valueOf(ig));
                }
            }
        }
    }

    /**
     * Keeps the recipient dropdown's look and label in sync with the chooser: the pressed
     * background while a user is picked, the normal one on dismiss, and the name shown in
     * userNameText.
     */
    private ChooseUserView.ChooseUserListener chooseUserListener = new ChooseUserView.ChooseUserListener() {

        @Override
        public void onUserSelected(RoomUser user) {
            if (isVoiceRoom)
                chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_pressed));
            else
                chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_pressed));
            userNameText.setText(user.name);
        }

        @Override
        public void onUserTextChanged(String text) {
            userNameText.setText(text);
        }

        // Called when the chooser closes; restores the normal dropdown background set to pressed
        // by onClick or onUserSelected.
        @Override
        public void onDismiss2() {
            if (isVoiceRoom)
                chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_normal));
            else
                chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));
        }
    };


    /**
     * Starts the balance request before any view is looked up, then inflates the content and wires
     * the count grid, the click listeners and the chooser popup. The content is pinned to the
     * bottom of a full-screen RelativeLayout, and that layout is returned.
     */
    public View createView(LayoutInflater inflater) {

        balanceRequester = new HallApi();
        // coinValueText and balanceProgress are still null at this point, so showBalanceLoading
        // does nothing and only the fetch is started.
        if (UserSession.isLoggedIn()) {
            requestBalance();
        }

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Any tap that reaches the full-screen backdrop closes the dialog.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        giftSelectHandler = new GiftSelectHandler();

        View contentsView = inflater.inflate(R.layout.send_gift_layout_view, null);

        giftPager = (ViewPager) contentsView.findViewById(R.id.vp_gift_dialog);
        indexLayout = (LinearLayout) contentsView.findViewById(R.id.giftIndexView);

        tabBar = (GiftTabBar) contentsView.findViewById(R.id.gift_tagbar);

        peopleCountLayout = (RelativeLayout) contentsView.findViewById(R.id.gift_people_count);

        myGiftLayout = (RelativeLayout) contentsView.findViewById(R.id.my_gift_relative);
        myGiftViewLayout = (RelativeLayout) contentsView.findViewById(R.id.my_giftview_layout);

        chooseUserButton = (TextView) contentsView.findViewById(R.id.btnChooseUser);

        selectGiftText = (TextView) contentsView.findViewById(R.id.txtSelectGift);

        sendButton = (GButton) contentsView.findViewById(R.id.btnSendGift);
        sendCountInput = (EditText) contentsView.findViewById(R.id.txtSendCount);
        giftLayout = (RelativeLayout) contentsView.findViewById(R.id.giftLayout);
        userNameText = (TextView) contentsView.findViewById(R.id.user_name);
        sendCountLayout = (LinearLayout) contentsView.findViewById(R.id.selSendCountLayout);
        initText = (TextView) contentsView.findViewById(R.id.initText);

        chooseCountGridView = (GridView) contentsView.findViewById(R.id.chooseCountGridView);

        giftPopupLayout = (LinearLayout) contentsView.findViewById(R.id.giftPopup);
        giftNumberText = (TextView) contentsView.findViewById(R.id.gift_number_choose);
        rechargeButton = (TextView) contentsView.findViewById(R.id.recharge_btn);
        rechargeButton.setOnClickListener(this);
        coinValueText = (TextView) contentsView.findViewById(R.id.guaguabi_value);
        divider = contentsView.findViewById(R.id.devider);
        divider2 = contentsView.findViewById(R.id.devider2);
        guaguabiText = (TextView) contentsView.findViewById(R.id.guaguabi_txt);
        guaguabiUnitText = (TextView) contentsView.findViewById(R.id.guaguabi_unit);
        balanceProgress = (ProgressBar) contentsView.findViewById(R.id.guaguabi_waiting);

        chooseCountAdapter = new ChooseCountAdapter(roomActivity);
        chooseCountAdapter.setList(createGiftItems());
        chooseCountGridView.setAdapter(chooseCountAdapter);
        // The initial highlight is the last grid cell. With the twelve built-in items that is
        // index 11, whose value is "1".
        chooseCountAdapter.setSelectedIndex(chooseCountAdapter.getCount() - 1);
        chooseCountGridView.setOnItemClickListener(countItemClickListener);

        chooseUserButton.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        sendCountInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        giftNumberText.setOnClickListener(this);

        userChooser.attachToContainer(giftPopupLayout);

        // Makes a tap on the count field toggle the count panel instead of editing text. It only
        // reacts once initText is GONE, which happens when a pager adapter is installed.
        sendCountInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The branch runs only on ACTION_UP, so one tap toggles once. The recipient
                    // chooser is closed on every tap, whether or not the panel is allowed to open.
                    if (initText.getVisibility() == View.GONE) {
                        DensityUtil.hideSoftInput(sendCountInput, roomActivity);
                        if (sendCountLayout.getVisibility() == View.GONE) {
                            // Opening is deferred 200 ms after the keyboard is hidden. If
                            // giftLayout is GONE by then, that tap only restores it, and a further
                            // tap opens the panel.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (giftLayout.getVisibility() == View.GONE) {
                                        giftLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        showCountPanel(sendCountLayout);
                                    }
                                }
                            }, 200);

                        } else {
                            giftLayout.setVisibility(View.VISIBLE);
                            hideCountPanel(sendCountLayout);
                        }
                    }
                    userChooser.dismiss();
                }
                // Consuming every touch keeps the EditText's own touch handling from running, so
                // it never gets focus or a caret from a tap.
                return true;
            }
        });

        sendCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });

        userChooser.setChooseUserListener(chooseUserListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(contentsView, params);
        // Registering a click listener makes the content panel consume its taps, so taps inside it
        // go to onClick's default branch and do not reach the backdrop's dismiss.
        contentsView.setOnClickListener(this);

        giftPopupLayout.setOnClickListener(this);

        return layout;
    }

    /**
     * Handles clicks on the recipient label and button, the send button, the count dropdown and
     * the recharge link. The content panel and the popup container fall through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChooseUser:
            case R.id.user_name:
                if (userChooser != null) {
                    if (isVoiceRoom)
                        chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_pressed));
                    else
                        chooseUserButton.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_pressed));
                    // Toggles the chooser popup. The pressed background set above is restored
                    // through the listener's onDismiss2.
                    if (userChooser.isShowing())
                        userChooser.dismiss();
                    else
                        userChooser.show(view, true);
                }
                break;

            case R.id.btnSendGift:
                sendGift();
                break;

            // Same toggle as the count field's touch listener: disabled until gift pages are
            // shown, opened after a 200 ms delay, and closed with the exit animation.
            case R.id.gift_number_choose:
                if (initText.getVisibility() == View.GONE) {
                    DensityUtil.hideSoftInput(sendCountInput, roomActivity);
                    if (sendCountLayout.getVisibility() == View.GONE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (giftLayout.getVisibility() == View.GONE) {
                                    giftLayout.setVisibility(View.VISIBLE);
                                } else {
                                    showCountPanel(sendCountLayout);
                                }
                            }
                        }, 200);

                    } else {
                        giftLayout.setVisibility(View.VISIBLE);
                        hideCountPanel(sendCountLayout);
                    }
                }
                userChooser.dismiss();
                break;

            case R.id.recharge_btn:
                Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                getContext().startActivity(intent);
                break;

            // Reached for the content panel and popup container, so a tap on empty panel space
            // closes the recipient list without closing the dialog.
            default:
                userChooser.dismiss();
                break;
        }
    }

    /**
     * Installing an adapter is the step that enables the count controls, because it hides
     * initText. It then keeps the index dots and the selected tab in step with the page.
     */
    private void setPagerAdapter(GiftVpAdapter adapter) {
        if (giftPager == null) {
            return;
        }

        if (initText != null) {
            initText.setVisibility(View.GONE);
        }

        giftPager.setAdapter(adapter);

        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndexDots(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Draws the dots for the first page straight away, since onPageSelected does not fire for
        // the starting page.
        showIndexDots(0);
    }

    /**
     * Rebuilds the dot row from scratch for one page and then moves the tab bar to that page's
     * tab. Does nothing when there are no pages.
     */
    @SuppressLint("NewApi")
    private void showIndexDots(int pagePos) {
        if (giftPages == null || giftPages.size() <= 0) {
            return;
        }
        indexLayout.removeAllViews();
        GiftType giftType = giftPages.get(pagePos);
        // The dot count is the page's type id and the highlighted dot is at getCount() - 1. For
        // example, a type id of 3 with a count of 2 draws three dots with the middle one
        // highlighted.
        int dotCount = giftType.getTypeId();
        for (int i = 0; i < dotCount; i++) {
            ImageView iv = new ImageView(getContext());
            int indexWidth = (int) LiveApplication.getInstance2().getResources().getDimension(R.dimen.face_select_index_width);
            int indexMargin = (int) LiveApplication.getInstance2().getResources().getDimension(R.dimen.face_select_index_margin);
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(indexWidth, indexWidth);
            ivParams.setMargins(indexMargin, indexMargin, indexMargin, indexMargin);
            iv.setLayoutParams(ivParams);
            if (isVoiceRoom) {
                iv.setBackgroundDrawable(roomActivity.getResources().getDrawable(R.drawable.voice_index_image2));
            } else {
                iv.setBackgroundDrawable(roomActivity.getResources().getDrawable(R.drawable.index_image2));
            }
            if ((giftType.getCount() - 1) == i) {
                if (isVoiceRoom) {
                    iv.setBackgroundDrawable(roomActivity.getResources().getDrawable(R.drawable.voice_index_image));
                } else {
                    iv.setBackgroundDrawable(roomActivity.getResources().getDrawable(R.drawable.index_image));
                }
            }
            indexLayout.addView(iv, i);
        }

        // Maps the page back to its tab by name, so the tab order can differ from the page order.
        tabBar.setChooseView(getTabForPage(pagePos));
    }

    /**
     * A tab click moves the pager to the first page whose type name equals that tab's title, or to
     * page 0 when none matches.
     */
    private void setTabs(ArrayList<String> tabNames) {

        tabBar.setTabs(tabNames, new GiftTabBar.OnTabClickListener() {

            @Override
            public void onTabClick(LinearLayout tabView, int tabIndex) {
                giftPager.setCurrentItem(getPageForTab(tabIndex));
            }
        });
    }

    /**
     * Shows the panel at once and plays the enter animation. The dropdown switches to its pressed
     * background for the current theme.
     */
    private void showCountPanel(View p) {
        if (isVoiceRoom)
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_pressed));
        else
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_pressed));
        Context context = LiveApplication.getInstance2();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.gg_gift_select_count_pop_enter);
        p.setVisibility(View.VISIBLE);
        p.startAnimation(anim);
        anim.startNow();
    }

    /**
     * The panel is only set to GONE in onAnimationEnd, so during the 200 ms exit it still reads as
     * VISIBLE to the toggles and to dismiss. It also makes sure the index dots are visible again.
     */
    private void hideCountPanel(final View panel) {
        if (isVoiceRoom)
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_normal));
        else
            giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));
        Context context = LiveApplication.getInstance2();
        Animation animEdit = AnimationUtils.loadAnimation(context, R.anim.gg_gift_select_count_pop_exit);
        animEdit.setDuration(200);
        animEdit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        panel.startAnimation(animEdit);
        animEdit.startNow();

        if (indexLayout.getVisibility() == View.GONE)
            indexLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one GiftItem per icon, taking the name and value at the same index. An array shorter
     * than giftIcons would throw ArrayIndexOutOfBoundsException.
     */
    public ArrayList<GiftItem> createGiftItems() {

        ArrayList<GiftItem> items = new ArrayList<GiftItem>();

        int length = giftIcons.length;
        for (int i = 0; i < length; i++) {
            GiftItem item = new GiftItem();
            item.icon = giftIcons[i];
            item.name = giftNames[i];
            item.price = giftPrices[i];

            items.add(item);
        }

        return items;
    }

    /**
     * Checks the inputs in order: recipient, whether the recipient is still in the room, the
     * selected gift, then a positive count. It stops at the first failure with a toast, then sends
     * through the room connector only when the network is up.
     */
    private void sendGift() {

        sendButton.setVisibility(View.VISIBLE);
        RoomUser user = userChooser.getSelectedUser();

        // A missing recipient and a uid of 0 are treated the same, as no choice made.
        if (user == null || user.uid == 0) {
            ToastUtils.showQuickToast(roomActivity, "请选择要送给的人");
            return;
        }

        // The recipient is looked up again in RoomManager, so a user picked earlier who has since
        // left is rejected.
        if (user.uid != 0 && RoomManager.getInstance().findUser(user.uid) == null) {
            ToastUtils.showQuickToast(roomActivity, "用户已离开房间,无法发送");
            return;
        }

        // The gift comes from the tag set by GiftSelectHandler. A dialog reopened without picking
        // a gift keeps the previous tag.
        if (selectGiftText.getTag() == null) {
            ToastUtils.showQuickToast(roomActivity, "请选择礼物");
            return;
        }

        // Empty text and any text that DensityUtil.toInt turns into 0 or less, such as "0", are
        // rejected.
        if (TextUtils.isEmpty(sendCountInput.getText().toString())
                || DensityUtil.toInt(sendCountInput.getText().toString()) <= 0) {
            ToastUtils.showQuickToast(roomActivity, "请选择礼物数量");
            return;
        }

        if (selectGiftText.getTag() != null) {

            Gift gift = (Gift) selectGiftText.getTag();
            String count = sendCountInput.getText().toString();
            // The sender must still be found in the room's user list; if not, the method returns
            // without a toast.
            RoomUser self = RoomManager.getInstance().findUser(RoomManager.getInstance().loginUser.uid);
            if (self == null) return;
            RoomUserEncoder.extractCount(self.m_i64EquipState2);

            if (DensityUtil.isNetworkAvailable(roomActivity)) {
                if (count != null && self != null) {
                    // The count, gift id and base good id are parsed with Integer.parseInt. If any
                    // of them is not a plain integer, the exception is caught and nothing is sent
                    // or shown.
                    try {
                        int sendCount = Integer.parseInt(count);
                        int giftId = Integer.parseInt(gift.giftId);
                        int type = Integer.parseInt(gift.baseGoodId);
                        RoomManager.getInstance().getRoomConnector().sendGift(user.uid, giftId, type, sendCount);
                    } catch (Exception e) {
                    }
                }
            } else {
                ToastUtils.showQuickToastById(roomActivity, R.string.network_unreachable);
            }
        }
    }

    /**
     * Writes the tapped cell's value into the count field, moves the highlight, and closes the
     * panel 100 ms later.
     */
    private AdapterView.OnItemClickListener countItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Clears the selected state on the first visible grid child's layout before the
            // adapter highlight moves.
            chooseCountGridView.getChildAt(0).findViewById(R.id.fixedgift_layout).setSelected(false);
            // For example, the cell at index 2 writes "521" as the count.
            String p = chooseCountAdapter.items.get(position).price;
            sendCountInput.setText(p);
            chooseCountAdapter.setSelectedIndex(position);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideCountPanel(sendCountLayout);
                }
            }, 100);
        }

    };

    @Override
    public void onShow(DialogInterface dialogInface) {
    }

    /**
     * Shows the spinner in place of the coin value and asks for the balance. onEventFortune swaps
     * them back when a successful UserBalance event arrives.
     */
    public void requestBalance() {
        showBalanceLoading();
        if (balanceRequester != null) {
            balanceRequester.fetchBalance();
        }
    }

    /**
     * Does nothing while the views are still unassigned, which is the case during createView.
     */
    private void showBalanceLoading() {
        if (coinValueText != null && balanceProgress != null) {
            coinValueText.setVisibility(View.GONE);
            balanceProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. On success it replaces both lists and installs a fresh
     * adapter, which also enables the count controls, then stores the reply's giftMap in
     * RoomManager. Unlike showGiftPages, it does not check for empty lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList result) {
        if (result.isSuccess()) {
            giftPages = result.getDataSource();
            tabNames = result.indexName;
            setTabs(tabNames);
            GiftVpAdapter adapter = new GiftVpAdapter(getContext(), giftSelectHandler, isVoiceRoom);
            adapter.setGiftMap(giftPages);
            setPagerAdapter(adapter);

            // cache
            RoomManager.getInstance().setGiftMap(result.giftMap);
        }
    }

    /**
     * Runs on the main thread. A failed reply leaves the spinner showing and the coin value
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFortune(UserBalance balance) {
        if (balance.isSuccess()) {
            coinValueText.setVisibility(View.VISIBLE);
            balanceProgress.setVisibility(View.GONE);
            coinValueText.setText(balance.coins);
        }
    }

    /**
     * Returns the index of the first page whose type name equals the tab title, or 0 when nothing
     * matches or there are no pages. With tabs ["A", "B"] and pages named ["B", "A"], tab 0 maps
     * to page 1.
     */
    private int getPageForTab(int tabIndex) {
        int pageIndex = 0;
        if (giftPages == null || giftPages.size() <= 0) {
            return pageIndex;
        }
        String tabName = tabNames.get(tabIndex);
        for (int i = 0; i < giftPages.size(); i++) {
            if (giftPages.get(i).getTypeName().equals(tabName)) {
                pageIndex = i;
                break;
            }
        }
        return pageIndex;
    }

    /**
     * The inverse lookup: the loop does not break, so when several tab titles match, the last one
     * wins. It returns 0 when none match.
     */
    private int getTabForPage(int pageIndex) {
        int tabIndex = 0;
        if (giftPages == null || giftPages.size() <= 0) {
            return tabIndex;
        }
        String bagName = giftPages.get(pageIndex).getTypeName();
        for (int i = 0; i < tabNames.size(); i++) {
            if (tabNames.get(i).equals(bagName)) {
                tabIndex = i;
            }
        }
        return tabIndex;
    }

    /**
     * Opens the dialog for a given recipient, or for a speaker on the mic when user is null. It
     * refreshes the balance, and forbidChooser locks the recipient button.
     */
    public void showForUser(RoomUser user, Animation.AnimationListener al, boolean forbidChooser) {
        // Posts true here and false in dismiss, so other subscribers can track whether the panel
        // is open.
        EventBusManager.getInstance().post(new Boolean(true));
        userChooser.dismiss();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window type must be set before super.show() so the window is added as an application
        // panel.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        getWindow().setAttributes(params);
        super.show();
        // Shows the coin value cached in the session until the fresh balance arrives.
        coinValueText.setText(UserSession.getCurrentUser().coin);
        requestBalance();
        if (forbidChooser) {
            chooseUserButton.setEnabled(false);
        } else
            chooseUserButton.setEnabled(true);

        // When user is null and findAnchor finds no one, the chooser keeps whatever selection it
        // already had.
        if (user != null) {
            userChooser.setSelectedUser(user);

        } else {
            Anchor anchor = findAnchor();
            if (anchor != null) {
                userChooser.setSelectedUser(new RoomUser(anchor.guagua_id, anchor.guaguaName));
            }
        }
        resetCountPanel();
        giftLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the count panel at once with no animation and restores the dropdown's normal
     * background. showForUser uses it so every opening starts with the panel closed.
     */
    public void resetCountPanel() {
        if (sendCountInput != null) {
            if (isVoiceRoom)
                giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_voice_dropdown_list_down_normal));
            else
                giftNumberText.setBackground(roomActivity.getResources().getDrawable(R.drawable.gg_room_dropdown_list_down_normal));
        }
        if (sendCountLayout != null) sendCountLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the speaker in the mic slot indexed by the chooser's sort mode when that speaker is
     * someone other than the current user. Otherwise it returns the first such speaker in any
     * slot, or null.
     */
    public Anchor findAnchor() {
        Anchor anchor = null;
        STRU_MIC_STATE_INFO[] micStates = RoomManager.getInstance().getMicStates();
        int selectMode = userChooser.getSortMode();
        // The sort mode is used directly as an index into the mic-state array.
        STRU_MIC_STATE_INFO info = micStates[selectMode];
        RoomUser spouse = RoomManager.getInstance().findUser(info.m_i64SpeakUserID);
        if (spouse != null && spouse.uid != UserSession.getUserId()) {
            return new Anchor(spouse.uid, spouse.name);
        } else {
            // Scans every slot, including the one already checked, and skips speakers not found in
            // the room and the current user.
            for (STRU_MIC_STATE_INFO mic : micStates) {
                spouse = RoomManager.getInstance().findUser(mic.m_i64SpeakUserID);
                if (spouse != null && spouse.uid != UserSession.getUserId()) {
                    return new Anchor(spouse.uid, spouse.name);
                }
            }
        }
        return anchor;
    }

    /**
     * Starts the count panel's exit animation, closes the recipient chooser, announces the close
     * with false, and then dismisses the window.
     */
    @Override
    public void dismiss() {
        if (sendCountLayout.getVisibility() == View.VISIBLE)
            hideCountPanel(sendCountLayout);
        userChooser.dismiss();
        EventBusManager.getInstance().post(new Boolean(false));
        super.dismiss();
    }
}
