/*
 * Pager adapter over pre-built views, where each page's view is itself the key object.
 * instantiateItem adds the view at that position to the pager and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the same view again.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideVPAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;

    public GuideVPAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewPager, int position) {
        viewPager.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object instantiate) {
        viewPager.removeView(views.get(position));

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
