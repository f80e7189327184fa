/*
 * A test screen that creates a single RepeatGiftView in onCreate and starts it straight away.
 * Later clicks restart that same view instead of replacing it.
 */
package com.eldanex.guagua.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.anim.widget.RepeatGiftView;

import java.io.IOException;

public class RepeatGiftActivity extends Activity
{

	private FrameLayout container;

	private RepeatGiftView giftView;

	private Bitmap giftBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gg_anim_repeat_gift);
		container = (FrameLayout)findViewById(R.id.act_gift_container);

		try
		{
			// On an IOException giftBitmap stays null, and the view below is still created with
			// it.
			giftBitmap = BitmapFactory.decodeStream(this.getAssets().open("gift.png"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		giftView = new RepeatGiftView(this, giftBitmap);
		container.addView(giftView);
		giftView.start();
	}

	public void onClick(View b)
	{
		// No new view is created, so repeated clicks reuse the one instance added in onCreate.
		giftView.restart();
	}

}
