package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.eldanex.community.R;
import com.eldanex.modules.utils.Logger;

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
        // inflate attaches the layout to this frame, so child 0 is the layout's root, which must
        // be the RadioGroup.
        radioGroup = (RadioGroup) getChildAt(0);

        firstButton = (RadioButton) findViewById(R.id.first_button);
        secondButton = (RadioButton) findViewById(R.id.second_button);

        firstButton.setOnCheckedChangeListener(this);
        secondButton.setOnCheckedChangeListener(this);
    }

    public final void selectTab(int index) {
        // Only 0 and 1 are handled. Any other index is ignored.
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
        // Anything other than exactly two names is ignored, and then the listener is not replaced
        // either.
        if (tabNames != null && tabNames.length == 2) {
            Logger.info("tabName", tabNames[0] + "  " + tabNames[1]);
            if (firstButton != null)
                firstButton.setText(tabNames[0]);
            if (secondButton != null)
                secondButton.setText(tabNames[1]);
            // The check happens before the listener is stored, so this initial selection never
            // reaches the listener passed in here.
            selectTab(0);
            this.listener = listener;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both buttons fire on a switch. Only the newly checked one is passed on.
        if (isChecked && listener != null) {
            // The index handed on is the button's view id, not 0 or 1.
            int index = buttonView.getId();
            // Posted so the listener runs after the group has finished updating.
            this.post(new CheckedChangeRunnable(this, index));
        }
    }
}
