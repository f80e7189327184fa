/*
 * Hosts the search results as a two-page ViewPager, with music results on page 0 and singer
 * results on page 1, a tab label per page and a sliding indicator under the active tab.
 * onCreateView builds both child fragments, the adapter and the tab list, so setSearchKey,
 * selectMusicTab and the tab handlers rely on it having run; resetSearch checks for null instead.
 * A search key is forwarded to both child fragments together. Tab taps and page swipes both end in
 * onPageSelected, which recolors the tabs and animates the indicator from the old half of the
 * screen to the new one.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SongsLibPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchSongResultFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
  /**
   * Tab labels in page order, so index i matches ViewPager page i in onPageSelected.
   */
  private List<TextView> tabViews;
  private View indicatorView;
  /**
   * Page the indicator currently sits on; the next animation starts from this position.
   */
  private int currentPosition = 0;
  private int normalColor;
  private int selectedColor;
  private ViewPager viewPager;
  private int screenWidth;
  private RoomSearchMusicFragment musicFragment;
  private RoomSearchSingerFragment singerFragment;

  public void setSearchKey(String key) {
    Log.i("", "----------------setSearchKey--------------------");
    // Empty or null keys are ignored, leaving both result pages as they were.
    if (TextUtils.isEmpty(key)) {
      return;
    }

    musicFragment.setSearchKey(key);
    singerFragment.setSearchKey(key);
  }

  public void resetSearch() {
    if (musicFragment != null) {
      musicFragment.reset();
    }
    if (singerFragment != null) {
      singerFragment.reset();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Paired with the unregister in onDestroy.
    EventBusManager.getInstance().register(this);
    View rootView = inflater.inflate(R.layout.ktv_room_search_song_result_layout, container, false);
    TextView musicTableView = (TextView) rootView.findViewById(R.id.tv_music);
    musicTableView.setOnClickListener(this);
    TextView singerTableView = (TextView) rootView.findViewById(R.id.tv_singer);
    singerTableView.setOnClickListener(this);
    indicatorView = rootView.findViewById(R.id.v_indicator);
    viewPager = (ViewPager) rootView.findViewById(R.id.search_result_view_pager);
    viewPager.addOnPageChangeListener(this);

    tabViews = new ArrayList<TextView>();
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    // Insertion order fixes the page indices: music is 0 and singer is 1, matching onClick and
    // selectMusicTab.
    tabViews.add(musicTableView);
    tabViews.add(singerTableView);
    musicFragment = new RoomSearchMusicFragment();
    singerFragment = new RoomSearchSingerFragment();
    fragments.add(musicFragment);
    fragments.add(singerFragment);
    SongsLibPagerAdapter pagerAdapter = new SongsLibPagerAdapter(getChildFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);

    // Unselected tabs get translucent white and the selected tab opaque white.
    normalColor = Color.parseColor("#66ffffff");
    selectedColor = Color.parseColor("#ffffffff");
    screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    indicatorView = rootView.findViewById(R.id.v_indicator);
    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
    // Puts the indicator's left edge so that a 76dp span is centered on the middle of the left
    // half; e.g. 1080px wide at 3x density gives 1080/4 - 228/2 = 156. Later moves are done only
    // by animation, so this margin stays the base position.
    linearParams.leftMargin = screenWidth / 4 - AppUtils.dpToPx(getContext(), 76.0F) / 2;
    indicatorView.setLayoutParams(linearParams);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusManager.getInstance().unregister(this);
  }

  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_music) {
      // Changing the page fires onPageSelected, which does the recoloring and the indicator move.
      viewPager.setCurrentItem(0);
      // 隐藏键盘
      AppUtils.hideKeyboardForWindow(indicatorView.getWindowToken(), getContext());
    } else if (id == R.id.tv_singer) {
      viewPager.setCurrentItem(1);
      // 隐藏键盘
      AppUtils.hideKeyboardForWindow(indicatorView.getWindowToken(), getContext());
    }

  }

  public void selectMusicTab() {
    viewPager.setCurrentItem(0);
  }

  public void onPageScrollStateChanged(int arg0) {

  }

  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  public void onPageSelected(int position) {
    int size = tabViews.size();
    for (int i = 0; i < size; i++) {
      boolean isSelected = position == i;
      TextView view = tabViews.get(i);
      view.setTextColor(isSelected ? selectedColor : normalColor);
    }
    // Offsets are pixels relative to the margin set in onCreateView, with each page taking half
    // the screen; going from page 0 to 1 on a 1080px screen moves from 0 to 540.
    TranslateAnimation animation = new TranslateAnimation(currentPosition * screenWidth / 2, position * screenWidth
        / 2, 0, 0);
    animation.setDuration(280);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    // Keeps the indicator at the end offset after the animation, because its layout position
    // itself never changes.
    animation.setFillAfter(true);
    indicatorView.startAnimation(animation);
    // Updated only after the animation is built, so the next move starts from this page.
    currentPosition = position;
  }
}
