// Stand-in for XTabLayout (com.androidkun:XTabLayout, not served): only the members this app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of text tabs. Bound to a ViewPager it shows one tab per page title, a tap on a
 * tab switches the page, and a page change selects its tab (shown bold and fully opaque).
 */
public class XTabLayout extends HorizontalScrollView {

    /** One tab of the row. */
    public class Tab {
        private final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = tabs.indexOf(Tab.this);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    } else {
                        select(position);
                    }
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private ViewPager viewPager;
    private int selected = -1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only HorizontalScrollView. XTabLayout's own styled attributes, such as
     * xTabMode, xTabIndicatorColor and the text sizes, are not read in this stub, unlike
     * XTabLayout, which applies them.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        select(selected < 0 ? 0 : selected);
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (viewPager != null && !tabs.isEmpty()) {
            select(viewPager.getCurrentItem());
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (pager.getAdapter() != null) {
            setTabsFromPagerAdapter(pager.getAdapter());
        }
    }

    /**
     * This stub marks the selection only with bold text and alpha 0.6 on the other tabs. It draws
     * no indicator line, unlike XTabLayout, which draws one under the selected tab.
     */
    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = tabs.get(i).view;
            view.setSelected(i == position);
            view.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            view.setAlpha(i == position ? 1f : 0.6f);
        }
        if (position >= 0 && position < tabs.size()) {
            final View view = tabs.get(position).view;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            });
        }
    }
}
