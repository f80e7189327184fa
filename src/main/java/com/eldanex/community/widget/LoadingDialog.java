/*
 * A DialogFragment that shows a frameless loading layout; the style is applied in onCreate and the
 * view is inflated in onCreateView.
 */
package com.eldanex.community.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.community.R;

public class LoadingDialog extends DialogFragment{
	private FragmentManager fragmentManager;
	
    public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.clearHistoryDialog);  
    }  
  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        return inflater.inflate(R.layout.dialog_layout_loading, container);  
    }  
    
    
    @Override
    public void dismiss() {
    	super.dismiss();
    	
    }
    
}
