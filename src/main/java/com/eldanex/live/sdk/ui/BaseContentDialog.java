/*
 * Abstract base for dialogs that applies the shared li_common_dialog style and inflates the layout
 * from getLayoutId; onClick does nothing until a subclass overrides it.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldanex.live.sdk.R;

public abstract class BaseContentDialog extends Dialog implements View.OnClickListener {

    public BaseContentDialog(Context context) {
        super(context, R.style.li_common_dialog);
        // getLayoutId runs inside the superclass constructor, before subclass fields are assigned,
        // so overrides must return the id without using their own instance state.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {

    }

}
