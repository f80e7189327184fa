/*
 * Popup with two settings pages, room settings and background, switched by tab labels or by
 * swiping. onPageSelected recolors both labels and slides the indicator by half a screen width per
 * page. On dismiss the current setting values are reported through RoomSettingListener, unless
 * validation keeps the popup open.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;

/**
 * 主播房间设置
 * 
 */
public class SetttingPopuWindow extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {
  private TextView roomTab;
  private TextView bgTab;
  private View indicatorView;
  private int currentPosition;
  private int normalTextColor;
  private int selectedTextColor;
  private int screenWidth;
  private ViewPager viewPager;
  private RoomSettingListener listener;
  private PasswordTypeView passwordSource;

  /**
   * 房间信息采集Listener.
   */
  public interface RoomSettingListener {
    public void onRoomSettingChanged(int extraFlag1, int extraFlag2, int extraFlag3, boolean extraEnabled1,
        boolean extraEnabled2);
  }

  public void setOnRoomSettingListener(RoomSettingListener settingListener) {
    listener = settingListener;
  }

  /**
   * Current setting values, read in dismiss and passed to the listener in the order of its
   * parameters.
   */
  int mode;
  int password;
  int extraLevel;
  boolean flagOn;
  boolean enabled;
  private Context context;

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.room_setting_tv) {
      viewPager.setCurrentItem(0);
    } else if (id == R.id.bg_setting_tv) {
      viewPager.setCurrentItem(1);
    } else if (id == R.id.relativelayout_root) {
      // Goes through the overridden dismiss, so a tap on the background is validated like any
      // other close.
      dismiss();
    }

  }

  @Override
  public void onPageScrollStateChanged(int arg0) {

  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  @Override
  public void onPageSelected(int position) {
    if (position == 0) {
      roomTab.setTextColor(selectedTextColor);
      bgTab.setTextColor(normalTextColor);
    } else {
      roomTab.setTextColor(normalTextColor);
      bgTab.setTextColor(selectedTextColor);
    }
    TranslateAnimation animation = new TranslateAnimation(currentPosition * screenWidth / 2, position * screenWidth
        / 2, 0, 0);
    animation.setDuration(280);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    animation.setFillAfter(true);
    indicatorView.startAnimation(animation);
    currentPosition = position;
  }

  @Override
  public void dismiss() {
    if (listener != null) {
      // The password is read again from the password view on every close attempt; -1 is treated as
      // no password.
      password = passwordSource.getPassword();
      // mode 2 requires a password
      if (enabled && mode == 2 && password == -1) {
        Toast.makeText(context, "", 0).show();
        // Returning here leaves the popup open and the listener uncalled.
        return;
      }
      // In mode 2 with a password, the last flag is reported as true whatever enabled holds.
      if (mode == 2 && password != -1)
        listener.onRoomSettingChanged(mode, password, extraLevel, flagOn, true);
      else
        listener.onRoomSettingChanged(mode, password, extraLevel, flagOn, enabled);
    }
    // Posted whether or not a listener was set, just before the window closes.
    EventBusManager.getInstance().post(false);
    super.dismiss();
  }

}
