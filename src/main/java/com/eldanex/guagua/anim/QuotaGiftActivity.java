/*
 * A test screen that decodes a gift bitmap from the assets once. Each click then replaces the
 * container's content with a fresh TimedGiftView that is started immediately.
 */
package com.eldanex.guagua.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.anim.widget.TimedGiftView;

import java.io.IOException;

public class QuotaGiftActivity extends Activity
{

	private TimedGiftView giftView;

	private Bitmap giftBitmap;
	private FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gg_anim_repeat_gift);
		container = (FrameLayout)findViewById(R.id.act_gift_container);

		try
		{
			// If the asset cannot be opened, the exception is printed and giftBitmap stays null.
			// That null is still handed to every TimedGiftView created in onClick.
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
		// The same decoded bitmap is shared by every view created here.
		giftView = new TimedGiftView(this, giftBitmap, 299);
		container.addView(giftView);
		giftView.start();
	}

}
