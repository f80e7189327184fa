/*
 * A gift picker view that splits the gift list held by GiftManager into pages of eight in a
 * ViewPager with dot indicators, tracks the selected gift, and sends it by posting a SendGiftEvent
 * on the event bus once checks for selection, network and balance pass. A combo button,
 * GiftSendView, paired with a CountDownTimer lets a user repeat a send; timerRunning mirrors
 * whether that timer is counting and is cleared before every cancel or restart. The panel listens
 * on the bus only while attached, getting gift selections and gift lists as events. Becoming
 * visible loads the gifts or requests them, and going GONE resets the combo state.
 */
package com.eldanex.live.sdk.ui.gift;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.GiftListFinished;
import com.eldanex.live.sdk.bean.GiftSelectEvent;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.room.event.GiftEvents;
import com.eldanex.live.sdk.room.event.local.RechargeEvent;
import com.eldanex.live.sdk.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GiftPanel extends RelativeLayout implements View.OnClickListener {

  /**
   * Quantity for the next send. A combo click sets it, and every send attempt resets it to 1,
   * whether the send is posted or rejected.
   */
  private int giftCount = 1;

  /**
   * CountDownTimer has no running query, so this flag stands in for one and is checked before each
   * cancel.
   */
  private boolean timerRunning = false;

  /**
   * Set by loadGifts. After that, becoming visible only re-highlights the selection instead of
   * rebuilding the pages.
   */
  private boolean dataLoaded = false;

  /**
   * Counts send-button and combo clicks and is passed along in every SendGiftEvent. Nothing in
   * this class resets it.
   */
  private int clickCount = 0;

  /**
   * Room data is read only by getJson for the recharge stats. If it is unset, the resulting
   * exception is caught there and an empty object is reported.
   */
  public void setRoomParams(RoomParams roomParams) {

    this.roomParams = roomParams;
  }

  private RoomParams roomParams;

  public GiftPanel(Context context) {
    super(context);
    init();
  }

  public GiftPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private ViewPager viewPager;
  private LinearLayout indicatorContainer;
  private TextView sendText;
  private ImageView moneyIcon;
  private TextView moneyText;
  private TextView rechargeText;


  private CountDownTimer countDownTimer;

  private GiftSendView giftSendView;//礼物连击

  /**
   * 初始化界面
   */
  private void init() {

    // Inflates the layout into this panel, so the findViewById calls below resolve against its
    // children.
    inflate(getContext(), R.layout.li_layout_gift_panel, this);

    viewPager = (ViewPager) findViewById(R.id.view_pager_gift);
    indicatorContainer = (LinearLayout) findViewById(R.id.ll_view_pager_indicator_container);

    sendText = (TextView) findViewById(R.id.tv_gift_send);
    moneyIcon = (ImageView) findViewById(R.id.iv_money_icon);
    moneyText = (TextView) findViewById(R.id.tv_money);
    rechargeText = (TextView) findViewById(R.id.tv_recharge);

    sendText.setOnClickListener(this);
    rechargeText.setOnClickListener(this);


    giftSendView = (GiftSendView) findViewById(R.id.btn_gift_clicks);

    // A single click sends with the current giftCount. A combo click counts the click and replaces
    // giftCount with the combo count before sending.
    giftSendView.setGiftClickListener(new GiftSendView.GiftClickListener() {
      @Override public void onSingleClick() {
        sendGift();
      }

      @Override public void onComboClick(int pCount) {
        clickCount = clickCount + 1;

        giftCount = pCount;

        sendGift();
      }
    });

    // Showing hides the plain send text. When the show animation ends, the countdown starts or
    // restarts, and a hide cancels it. Once hidden, the plain send text is restored.
    giftSendView.setAnimatorListener(new GiftSendView.AnimatorListener() {
      @Override public void onShowStart() {
        sendText.setVisibility(INVISIBLE);
        giftSendView.setCountDownText("连击\n30");
      }

      @Override public void onShowEnd() {
        if (timerRunning) {
          timerRunning = false;
          countDownTimer.cancel();
        }
        countDownTimer.start();
        timerRunning = true;
      }

      @Override public void onHideStart() {
        if (timerRunning) {
          timerRunning = false;
          countDownTimer.cancel();
        }
      }

      @Override public void onHideEnd() {
        sendText.setVisibility(VISIBLE);
        giftSendView.setVisibility(GONE);
      }
    });

    // Counts down 10230 ms in 330 ms ticks, showing millisUntilFinished/330 with integer division.
    // The first tick at about 10229 ms shows 30, matching the initial text, and 5000 ms shows 15.
    // On finish it shows 0 and hides the combo view.
    countDownTimer = new CountDownTimer(10230, 330) {

      @Override public void onTick(long millisUntilFinished) {
        timerRunning = true;
        giftSendView.setCountDownText("连击\n" + millisUntilFinished / 330);
      }

      @Override public void onFinish() {
        timerRunning = false;
        giftSendView.setCountDownText("连击\n0");
        giftSendView.hide();
      }
    };
  }

  /**
   * 设置余额显示
   */
  public void setMoney(String money) {
    if (moneyText != null) {
      moneyText.setText(money);
    }
  }

  private ArrayList<GiftPageLayout> pageLayouts;
  private ViewPageAdapter pageAdapter;

  private int currentPage;
  private Gift selectedGift;//选中的礼物

  /**
   * 加载礼物，每页8个
   */
  private void loadGifts() {
    dataLoaded = true;

    // The list is reused across reloads, so old pages are dropped before rebuilding.
    if (pageLayouts == null) {
      pageLayouts = new ArrayList<GiftPageLayout>();
    } else {
      pageLayouts.clear();
    }
    ArrayList<Gift> gifts = GiftManager.getInstance().getGifts();

    // Ceiling division by 8. Seventeen gifts give 2 + 1 = 3 pages, and sixteen give exactly 2.
    int pageCount =
        (gifts.size() % 8 == 0) ? (gifts.size()
            / 8)
            : (gifts.size() / 8 + 1);

    for (int i = 0; i < pageCount; i++) {
      GiftPageLayout giftPageLayout = new GiftPageLayout(getContext());
      // Page i holds gifts from i*8 up to min((i+1)*8, size). With 17 gifts, page 2 holds only
      // index 16.
      int start = i * 8;
      int end = (i + 1) * (8);
      end = end > gifts.size() ? gifts.size() : end;

      List<Gift> giftPageData = new ArrayList<Gift>(end - start);
      for (int position = start; position < end; position++) {
        giftPageData.add(gifts.get(position));
      }
      giftPageLayout.setGifts(giftPageData, i);
      pageLayouts.add(giftPageLayout);
    }
    pageAdapter = new ViewPageAdapter(pageLayouts);
    viewPager.setAdapter(pageAdapter);
    // Only when there are two or more pages does a page change reset the combo and move the lit
    // dot. indicatorViews is built only in that case.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageSelected(int position) {

        if (pageAdapter.getCount() > 1) {
          resetSendState();

          indicatorViews.get(currentPage).setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
          indicatorViews.get(position).setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
          currentPage = position;
        }
      }

      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      public void onPageScrollStateChanged(int arg0) {

      }
    });
    // currentPage returns to 0 to match the first dot that initIndicators lights. gifts.get(0)
    // relies on both callers checking that the list is non-empty.
    initIndicators();
    currentPage = 0;
    selectedGift = gifts.get(0);

    updateSendEnabled();

    selectGiftDelayed();
  }

  private ArrayList<ImageView> indicatorViews;

  /**
   * 初始化指示点
   */
  private void initIndicators() {

    // A single page gets no dots, and indicatorViews is left as it was.
    if (pageAdapter == null || pageAdapter.getCount() < 2) {
      return;
    }

    int count = pageAdapter.getCount();

    indicatorContainer.removeAllViews();
    indicatorViews = new ArrayList<ImageView>(count);

    for (int i = 0; i < count; i++) {
      ImageView indicatorView = new ImageView(getContext());

      // Sizes come from the SDK application's resources. The width dimension is used for both
      // sides, so each dot is square.
      Application application = LiveSdkManager.getInstance().getApplication();

      int w = (int) application.getResources().getDimension(R.dimen.li_face_select_index_width);
      int h = (int) application.getResources().getDimension(R.dimen.li_face_select_index_width);
      int margin = (int) application.getResources().getDimension(R.dimen.li_face_select_index_margin);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
      layoutParams.setMargins(margin, 0, 0, 0);
      indicatorView.setLayoutParams(layoutParams);
      if (i == 0) {
        indicatorView.setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
      } else {
        indicatorView.setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
      }
      indicatorViews.add(indicatorView);
      indicatorContainer.addView(indicatorView, i);
    }
  }

  /**
   * 重置
   */
  private void resetSendState() {
    // Stops the countdown and any combo animation, then hides and resets the combo view and shows
    // the plain send text.
    if (timerRunning) {
      timerRunning = false;
      countDownTimer.cancel();
    }

    sendText.setVisibility(VISIBLE);
    giftSendView.cancelAnimations();
    giftSendView.setVisibility(GONE);
    giftSendView.resetState();
  }

  /**
   * 设置是否可点击
   */
  private void updateSendEnabled() {
    if (selectedGift == null) {
      sendText.setEnabled(false);
    } else {
      sendText.setEnabled(true);
    }
  }

  /**
   * 延时1s选中礼物
   */
  private void selectGiftDelayed() {
    // Runs on this view's handler after 1000 ms and reads selectedGift when it runs, not when it
    // is posted.
    postDelayed(new Runnable() {
      @Override public void run() {
        selectGift(selectedGift, true);
      }
    }, 1000);
  }

  /**
   * 选中礼物
   */
  private void selectGift(Gift gift, boolean selected) {
    // The index is found with equals against the current GiftManager list, so a gift missing from
    // that list is only logged.
    int index = indexOfGift(gift);

    if (index == -1) {
      Logger.log("GiftPanel", "未找到礼物");
      return;
    }

    selectPosition(index, selected);
  }

  /**
   * 选中位置
   */
  private void selectPosition(int index, boolean selected) {
    if (pageLayouts == null || pageLayouts.size() == 0) {
      return;
    }
    // Maps a flat index to a page and a slot. Index 10 gives page 1, slot 2.
    int page = index / 8;
    if (page < 0 || page > pageLayouts.size() - 1) {
      return;
    }
    GiftPageLayout layout = pageLayouts.get(page);
    layout.setItemSelected(index % 8, selected);
  }

  /**
   * 找到礼物的索引
   *
   * @param gift 礼物
   * @return 礼物索引
   */
  private int indexOfGift(Gift gift) {
    ArrayList<Gift> gifts = GiftManager.getInstance().getGifts();
    if (gift == null || gifts == null || gifts.size() == 0) {
      return -1;
    }
    for (int i = 0; i < gifts.size(); i++) {
      if (gift.equals(gifts.get(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 礼物发送
   */
  private void sendGift() {
    // Each rejection below resets giftCount to 1, so the next attempt starts from a single gift.
    if (selectedGift == null) {
      giftCount = 1;
      ToastUtils.showQuickToast(getContext(), getContext().getString(R.string.li_please_choose_gift));
      return;
    }
    if (!AppUtils.isNetworkAvailable(getContext())) {
      giftCount = 1;
      if (getContext() != null) {
        ToastUtils.showToastById(getContext(), R.string.li_sdk_network_unreachable, true);
      }
      return;
    }

    // The balance comes from the SDK coin string. If it cannot be parsed, it counts as 0, so any
    // priced gift opens the insufficient-balance dialog. For example, a price of 10 times a count
    // of 3 gives 30, which is more than 25.
    double money = 0;

    try {
      money = Double.parseDouble(LiveSdkManager.getInstance().getCoin());
    } catch (Exception e) {
      money = 0;
    }

    if (selectedGift.giftPrice * giftCount > money) {
      giftCount = 1;
      com.eldanex.live.sdk.utils.InsufficientBalanceDialog.show(getContext());
      return;
    }

    // Only a single send of a type 0 gift drives the combo. The first send shows the combo view,
    // and the timer starts when its show animation ends. Later sends restart the full countdown.
    // Any other send stops the timer.
    if (selectedGift.type == 0 && giftCount == 1) {
      if (countDownTimer == null) {
        Logger.error("GiftPanel", "CLASS GiftPanel,FUNC onGiftSend(),mTimer == null");
      }

      if (giftSendView.getVisibility() != VISIBLE) {
        giftSendView.setVisibility(VISIBLE);
        giftSendView.show();
      } else {
        if (timerRunning) {
          countDownTimer.cancel();
          timerRunning = false;
        }
        countDownTimer.start();
        timerRunning = true;
      }
    } else {
      countDownTimer.cancel();
      timerRunning = false;
    }

    // The event carries the gift, the quantity and the running click count. Its first argument is
    // always 0 here.
    EventBusManager.getInstance().post(new GiftEvents.SendGiftEvent(0, selectedGift, giftCount, clickCount));

    giftCount = 1;
  }


  @Override public void onClick(View view) {

    int id = view.getId();

    // With no selection the click is ignored. updateSendEnabled also disables the button in that
    // case.
    if (id == R.id.tv_gift_send) {
      if (selectedGift == null) {
        return;
      }

      clickCount = clickCount + 1;
      sendGift();
    }

    if (id == R.id.tv_recharge) {
      // Clears the combo before leaving for recharge, reports the click with the room data, then
      // posts a RechargeEvent for a listener to act on.
      resetSendState();
      new StatsReporter().report("clickLiveRecharge", 1, getJson(), null,
          0);
      openRecharge();
    }
  }

  private void openRecharge() {
    EventBusManager.getInstance().post(new RechargeEvent());
  }

  private JSONObject getJson() {

    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("anchorId", String.valueOf(roomParams.roomId));
      jsonObject.put("nickName", roomParams.houserName);
      jsonObject.put("weight", String.valueOf(roomParams.weight));
    } catch (Exception e) {
      Logger.error("GiftPanel", e.getMessage(), e);
    }
    return jsonObject;
  }

  /**
   * Gifts are compared by reference, so re-selecting the same object does nothing. A new gift
   * moves the highlight and resets the count. The combo view is then collapsed: hidden at once if
   * inactive, otherwise by cancelling its show animation or running timer and animating the hide.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventGiftSelect(GiftSelectEvent event) {
    Gift gift = event.selectedGift;
    if (gift != null && gift != selectedGift) {
      selectGift(selectedGift, false);
      selectedGift = gift;
      selectGift(selectedGift, true);
      giftCount = 1;
      updateSendEnabled();

      if (giftSendView.isActive() == false) {
        giftSendView.hideImmediately();
      } else {
        if (giftSendView.isShowAnimating()) {
          giftSendView.cancelShowAnimation();
          giftSendView.hide();
        }
        if (timerRunning) {
          countDownTimer.cancel();
          timerRunning = false;
          giftSendView.hide();
        }
      }
    }
  }

  /**
   * Only a successful, non-empty list replaces the stored gifts and rebuilds the pages, after
   * which GiftListFinished is posted.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventGiftList(GiftList event) {
    if (event.isSuccess() && event.gifts != null && event.gifts.size() > 0) {
      GiftManager.getInstance().setGifts(event.gifts);
      loadGifts();
      EventBusManager.getInstance().post(new GiftListFinished());
    }
  }

  /**
   * The bus subscription follows window attachment, so events reach the panel only while it is
   * attached.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBusManager.getInstance().register(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBusManager.getInstance().unregister(this);
  }

  /**
   * 可见时加载礼物数据，隐藏时重置发送状态
   */
  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    // Becoming visible either re-highlights the selected gift after a delay, builds the pages from
    // cached gifts, or asks GiftManager to fetch them. The last path ends in onEventGiftList.
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE) {
      if (dataLoaded) {
        Logger.log("GiftPanel", "已加载过数据，初始化选中礼物");
        selectGiftDelayed();
      } else {
        Logger.log("GiftPanel", "未加载过数据");
        ArrayList<Gift> gifts = GiftManager.getInstance().getGifts();

        if (gifts != null && !gifts.isEmpty()) {
          Logger.log("GiftPanel", "有礼物数据，加载礼物数据");
          loadGifts();
        } else {
          Logger.log("GiftPanel", "没有礼物数据，请求礼物数据");
          GiftManager.getInstance().requestGifts();
        }
      }
    }
    if (visibility == GONE) {
      resetSendState();
    }
  }
}
