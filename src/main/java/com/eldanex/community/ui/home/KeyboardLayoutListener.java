/*
 * Detects the soft keyboard on each global layout pass and scrolls the login screen's
 * ScollerRelativeLayout up by 100 when the keyboard appears, then back to 0 when it disappears. It
 * uses activity.keyboardShown so each show or hide acts once. No constructor assigns activity,
 * anchorView or layout, so all three must be set before the listener is registered.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.eldanex.community.widget.ScollerRelativeLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	GuaGuaLoginActivity activity;
	View anchorView;
	ScollerRelativeLayout layout;
	
	 @Override
     public void onGlobalLayout() {
           
            Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);
            // The keyboard counts as shown when the root view extends more than 100 px below the
            // visible frame; for example, a root of 1920 with a visible bottom of 1100 gives 820.
            if(layout.getRootView().getHeight()-rect.bottom>100){
            	if(!activity.keyboardShown){
            		 activity.keyboardShown = true;
            		 int[] location = new int[2];
                     anchorView.getLocationInWindow(location);
                     int y = location[1];
                     int inputHeight = anchorView.getHeight();
                     int screenHeight = rect.bottom;

                     Scroller s = new Scroller(activity);
                     // Animates the scroll with a new Scroller on each show.
                     layout.smoothScrollTo(s, 0, 100);
            	}
            }
            
            else{
            	 if (activity.keyboardShown){
            		 activity.keyboardShown=false;
            		 // Resets the scroll at once, without animation.
            		 layout.scrollTo(0, 0);
            	 }
            }
           
	 }
};
