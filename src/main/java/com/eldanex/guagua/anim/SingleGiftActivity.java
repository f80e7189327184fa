/*
 * A test screen that decodes the gift asset once. Each click swaps in a new, started
 * SingleGiftView that uses the shared bitmap.
 */
package com.eldanex.guagua.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.anim.widget.SingleGiftView;

import java.io.IOException;

public class SingleGiftActivity extends Activity
{

	private FrameLayout container;
	private Bitmap giftBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gg_anim_repeat_gift);
		container = (FrameLayout)findViewById(R.id.act_gift_container);

		try
		{
			// A failed open leaves giftBitmap null, and that null is passed to each new
			// SingleGiftView.
			giftBitmap = BitmapFactory.decodeStream(this.getAssets().open("gift.png"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void onClick(View b)
	{
		// replace any running gift view with a new one
		container.removeAllViews();
		SingleGiftView giftView = new SingleGiftView(this, giftBitmap);
		container.addView(giftView);
		giftView.start();
	}

}
