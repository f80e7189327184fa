/*
 * AppCompatTextView subclass with no behaviour; its only constructor is protected and passes a
 * null context.
 */
package com.eldanex.live.sdk.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatTextView;

/**
 * Description: 倒计时控件 
 */
@SuppressLint("ViewConstructor") public class LiveCountdownTextView extends AppCompatTextView{

    protected LiveCountdownTextView() {
        super(null);
    }

}
