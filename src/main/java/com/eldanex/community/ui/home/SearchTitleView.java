/*
 * Title bar that caps the search box's width so the box sits centered across the whole bar; on
 * each layout it reserves the search button's width on both sides. The button and edit text are
 * found once inflation finishes, and the getters return null before that.
 */
package com.eldanex.community.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;

/**
 * 搜索标题栏：根据右侧搜索按钮所占宽度调整搜索框最大宽度，实现它的中心对称居中（相对于整个titlebar）
 */
public class SearchTitleView extends RelativeLayout {

    private GButton searchButton;
    private GEditText keywordEditText;

    private int lastWidth;

    public SearchTitleView(Context context) {
        super(context);
    }

    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTitle(CharSequence title) {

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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (keywordEditText != null) {
            int rightBar = 0;
            if (searchButton != null && searchButton.getVisibility() == View.VISIBLE) {
                // The distance from the button's left edge to r; a hidden button or a non-positive
                // result leaves zero.
                rightBar = r - searchButton.getLeft();
            }
            if (rightBar <= 0) {
                rightBar = 0;
            }
            // The reserved width counts twice, once per side: with l=0, r=1080 and the button's
            // left at 900, rightBar is 180 and w = 1080 - 360 = 720.
            int w = (r - l) - rightBar * 2;
            // setMaxWidth requests a new layout, so it runs only for a positive width that differs
            // from the last one, and repeated layout passes don't keep resetting it.
            if (w > 0 && w != lastWidth) {
                lastWidth = w;
                keywordEditText.setMaxWidth(w);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

}
