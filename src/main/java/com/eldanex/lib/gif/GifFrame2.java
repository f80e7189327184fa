/*
 * Frame of a singly linked animation: bitmap, delay in milliseconds, next frame.
 */
package com.eldanex.lib.gif;

import android.graphics.Bitmap;

// Linked Frame 
public class GifFrame2
{
	public Bitmap bitmap;
	public int delay;
	public GifFrame2 next = null;

	public GifFrame2(Bitmap b, int d)
	{
		bitmap = b;
		delay = d;
	}
}
