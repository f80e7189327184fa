/*
 * A test screen that plays one flying animation at a time in a frame container. The text of the
 * clicked button decides which animation plays.
 */
package com.eldanex.guagua.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.anim.widget.AnimViewFactory;
import com.eldanex.guagua.anim.widget.FlyingAnimView;
import com.eldanex.live.lib.anim.GuaGuaAnimView;

public class FlyDriverActivity extends Activity
{

	private FrameLayout container;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_anim_fly_driver);
		container = (FrameLayout)this.findViewById(R.id.act_fly_driver_container);
	}
	
	public void onClick(View button)
	{
		Button v = (Button)button;
		
		// Clearing the container first means only the newest animation is shown. A label that
		// matches no branch leaves the container empty.
		container.removeAllViews();
		if(v.getText().toString().equals("broom"))
		{
			// The broom view comes from AnimViewFactory, while ufo and rocket construct a
			// FlyingAnimView directly. Each uses its own numeric argument, and each view is
			// started only after it is added to the container.
			GuaGuaAnimView animView = AnimViewFactory.create(this, 13040);
			container.addView(animView);
			animView.start();
		}
		else if(v.getText().toString().equals("ufo"))
		{
			FlyingAnimView  animView = new FlyingAnimView(this, 13041);
			container.addView(animView);
			animView.start();
		}
		else if(v.getText().toString().equals("rocket"))
		{
			FlyingAnimView  animView = new FlyingAnimView(this, 13042);
			container.addView(animView);
			animView.start();
		}
	}
}
