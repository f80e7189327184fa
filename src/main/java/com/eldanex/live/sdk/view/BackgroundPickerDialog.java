/*
 * Bottom-anchored dialog that shows six background drawables in a three-column grid and reports
 * picks to a single BackgroundSelectListener. The constructor stores the starting index, onCreate
 * builds the list and the grid, and each tap on an item updates selectedIndex and fires onSelect.
 * Tapping the confirm button fires onConfirm and then dismiss, and dismiss fires onDismiss, so one
 * confirm produces both callbacks with the same index. selectIndex can reopen the dialog with a
 * new index, and it passes that index to the adapter only after onCreate has built the adapter.
 */
package com.eldanex.live.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.BackgroundListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPickerDialog extends Dialog implements View.OnClickListener {

  /**
   * onSelect fires on each item tap and onConfirm on the confirm button; onDismiss fires on every
   * close, including the close that follows a confirm.
   */
  public interface BackgroundSelectListener {

    void onSelect(int index);

    void onConfirm(int index);

    void onDismiss(int index);
  }

  private Context context;
  private BackgroundSelectListener selectListener;
  private BackgroundListAdapter adapter;
  private TextView ensureView;
  private List bgResIds = new ArrayList();
  /**
   * This index goes to the adapter and to each callback. An item tap stores the adapter position
   * plus one, so tapping position 2 stores 3.
   */
  private int selectedIndex;

  public BackgroundPickerDialog(Context context, int currentSelectedBackground) {
    super(context, R.style.li_ShareDialogTheme);
    this.selectedIndex = currentSelectedBackground;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.ktv_bg_set_layout);
    initViews();
  }

  private void initViews() {
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
    ensureView = (TextView) findViewById(R.id.ensure_tv);
    ensureView.setOnClickListener(this);
    bgResIds.add(R.drawable.ktv_bg1);
    bgResIds.add(R.drawable.ktv_bg2);
    bgResIds.add(R.drawable.ktv_bg3);
    bgResIds.add(R.drawable.ktv_bg4);
    bgResIds.add(R.drawable.ktv_bg5);
    bgResIds.add(R.drawable.ktv_bg6);
    // The adapter must exist before the span lookup below runs, because that lookup asks the
    // adapter for each cell's width.
    adapter = new BackgroundListAdapter(bgResIds, selectedIndex);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
    layoutManager.setOrientation(1);
    // Each cell's width comes from the adapter, counted out of the three spans set above.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int i) {
        return adapter.getSpanSize(i);
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        // Horizontal gaps depend on the column. Position 4 gives 4 % 3 = 1, the middle column,
        // with 9 dp on the left and 7 dp on the right. The outer columns get 14 dp on their outer
        // edge. Every item gets 14 dp on top and none below.
        int mod = itemPosition % 3;
        int topPadding = AppUtils.dpToPx(getContext(), 14.0F);
        switch (mod) {
          case 0:
            outRect.set(AppUtils.dpToPx(getContext(), 14.0F), topPadding, AppUtils.dpToPx(getContext(), 7.0F), 0);
            break;
          case 1:
            outRect.set(AppUtils.dpToPx(getContext(), 9.0F), topPadding, AppUtils.dpToPx(getContext(), 7.0F), 0);
            break;
          case 2:
            outRect.set(AppUtils.dpToPx(getContext(), 7.0F), topPadding, AppUtils.dpToPx(getContext(), 14.0F), 0);
            break;
        }
      }
    });
    adapter.setmOnItemClickListener(new BackgroundListAdapter.BackgroundClickListener() {
      @Override
      public void onBackgroundSelected(int position) {
        selectedIndex = position + 1;

        if (selectListener != null) {
          selectListener.onSelect(selectedIndex);
        }
      }
    });
  }

  public void selectIndex(int numIndex) {
    selectedIndex = numIndex;
    // Before the first show, onCreate has not run and the adapter is still null, so the index is
    // kept only in the field and reaches the adapter when onCreate builds it.
    if (adapter != null) {
      adapter.setSelectedPosition(selectedIndex);
    }
    show();
  }

  @Override
  public void show() {
    // The animation is set before super.show so that it also applies to the opening.
    getWindow().setWindowAnimations(R.style.dialogAnim);
    super.show();
    // The attributes are applied after super.show. They pin the dialog to the bottom edge at full
    // width, let its height follow its content, and remove the decor padding.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public void dismiss() {
    getWindow().setWindowAnimations(R.style.dialogAnim);
    // This callback also runs on outside touches, which onCreate enables, and on the close that
    // follows a confirm.
    if (selectListener != null) {
      selectListener.onDismiss(selectedIndex);
    }
    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ensure_tv) {
      if (selectListener != null) {
        selectListener.onConfirm(selectedIndex);
      }
      dismiss();
    }
  }

  /**
   * Only one listener is held: a later call replaces the earlier one, and passing null stops all
   * callbacks.
   */
  public void setmOnItemClickListener(BackgroundSelectListener mOnItemClickListener) {
    this.selectListener = mOnItemClickListener;
  }
}
