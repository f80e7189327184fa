/*
 * Two-option title switch built from an inflated RadioGroup holding two RadioButtons. selectTab
 * and user taps both check a button; onCheckedChanged turns the newly checked button into index 0
 * or 1 and posts that index to the listener's selectPage through the view's message queue. The
 * listener is stored only by setTabNames, which selects the first tab before storing it.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.eldanex.community.R;
import com.eldanex.live.lib.util.Logger;

public class TitleTabBar extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton firstButton;
    private RadioButton secondButton;

    OnTabCheckedListener listener;

    public TitleTabBar(Context context) {
        super(context);
        initViews();
        Logger.info("TitleTabBar", "init ");
    }

    public TitleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.community_title_tab, this);
        // The inflated layout's root must be the RadioGroup, since it is taken as this frame's
        // first child.
        radioGroup = (RadioGroup) getChildAt(0);

        firstButton = (RadioButton) findViewById(R.id.first_button);
        secondButton = (RadioButton) findViewById(R.id.second_button);

        firstButton.setOnCheckedChangeListener(this);
        secondButton.setOnCheckedChangeListener(this);
    }

    /**
     * Indices other than 0 and 1 are ignored.
     */
    public final void selectTab(int index) {
        switch (index) {
        case 0:
            radioGroup.check(R.id.first_button);
            break;
        case 1:
            radioGroup.check(R.id.second_button);
            break;
        }
    }

    public final void setTabNames(String[] tabNames, OnTabCheckedListener listener) {
        // Arrays of any length other than two are ignored entirely, including the listener passed
        // with them.
        if (tabNames != null && tabNames.length == 2) {
            Logger.info("tabName", tabNames[0] + "  " + tabNames[1]);
            if (firstButton != null)
                firstButton.setText(tabNames[0]);
            if (secondButton != null)
                secondButton.setText(tabNames[1]);
            // Tab 0 is checked before the listener is stored, so this initial selection reaches
            // selectPage only through a listener kept from an earlier call.
            selectTab(0);
            this.listener = listener;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event counts; the matching unchecked event from the other button is
        // skipped, so each switch posts a single selectPage call.
        if (isChecked && listener != null) {
            int index = buttonView == firstButton ? 0 : 1;
            // Posting defers selectPage until the current check-change dispatch has completed.
            this.post(new CheckedChangeRunnable(this, index));
        }
    }

    static class CheckedChangeRunnable implements Runnable {
        private final TitleTabBar tabBar;
        private final int index;

        CheckedChangeRunnable(TitleTabBar tabBar, int index) {
            this.tabBar = tabBar;
            this.index = index;
        }

        @Override
        public void run() {
            // The listener is read when the post runs, not when it was queued.
            tabBar.listener.selectPage(index);
        }
    }
}
