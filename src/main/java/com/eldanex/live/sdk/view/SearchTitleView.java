/*
 * Title bar with a search button and a keyword field, found by id once inflation finishes and
 * exposed through getters. On each layout it caps the field's width so that the field stays clear
 * of a visible button on both sides.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.R;

public class SearchTitleView extends RelativeLayout {
  private GButton searchButton;
  private GEditText keywordEditText;

  public SearchTitleView(Context context) {
    super(context);
  }

  public SearchTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    searchButton = (GButton) findViewById(R.id.btn_search_title_search);
    keywordEditText = (GEditText) findViewById(R.id.et_search_title_keyword);
  }

  public GButton getButtonSearch() {
    return searchButton;
  }

  public GEditText getSearchTextView() {
    return keywordEditText;
  }

  public void setTitle(CharSequence title) {
  }

  /**
   * Last width applied to the field, so setMaxWidth runs only when the value changes and layout
   * passes don't keep re-requesting layout.
   */
  private int lastMaxWidth;

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (keywordEditText != null) {
      int searchBarPadding = 0;
      if (searchButton != null && searchButton.getVisibility() == View.VISIBLE) {
        // Space the button takes from the right edge; stays 0 when the button is missing or not
        // visible.
        searchBarPadding = right - searchButton.getLeft();
      }
      if (searchBarPadding < 0) {
        searchBarPadding = 0;
      }
      // Subtracted twice to keep the allowance symmetric; e.g. width 1080 with the button starting
      // at 900 gives a padding of 180 and a cap of 720. Non-positive results are skipped.
      int maxWidth = (right - left) - searchBarPadding * 2;
      if (maxWidth > 0 && maxWidth != lastMaxWidth) {
        lastMaxWidth = maxWidth;
        keywordEditText.setMaxWidth(maxWidth);
      }
    }
    super.onLayout(changed, left, top, right, bottom);
  }
}
