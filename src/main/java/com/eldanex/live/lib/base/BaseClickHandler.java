/*
 * Base for click listeners that build their own view through createView(); onClick and onBind do
 * nothing unless a subclass overrides them.
 */
package com.eldanex.live.lib.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseClickHandler implements View.OnClickListener {
    public static Bundle defaultBundle = new Bundle();

    @Override
    public void onClick(View v) {
    }

    public abstract View createView();

    public void onBind() {
    }
}
