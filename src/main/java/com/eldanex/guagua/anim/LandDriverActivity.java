/*
 * A test screen that shows one land-vehicle animation at a time. It builds a LandDriverView whose
 * numeric argument is chosen by the clicked button's text.
 */
package com.eldanex.guagua.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.anim.widget.LandDriverView;

public class LandDriverActivity extends Activity
{

	private FrameLayout container;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_anim_land_driver);
		container = (FrameLayout)this.findViewById(R.id.act_land_driver_container);
	}

	public void onClick(View button)
	{
		Button v = (Button)button;
		
		// Old views are removed on every click, even when the label matches none of the three
		// names.
		container.removeAllViews();
		if(v.getText().toString().equals("crane"))
		{
			// Each branch adds the view to the container before calling start. Only the number
			// passed to the constructor differs between branches.
			LandDriverView landDriverView = new LandDriverView(this, 13038);
			container.addView(landDriverView);
			landDriverView.start();
		}
		else if(v.getText().toString().equals("aodi"))
		{
			LandDriverView landDriverView = new LandDriverView(this, 13501);
			container.addView(landDriverView);
			landDriverView.start();
		}
		else if(v.getText().toString().equals("tricycle"))
		{
			LandDriverView landDriverView = new LandDriverView(this, 13039);
			container.addView(landDriverView);
			landDriverView.start();
		}
	}

}
