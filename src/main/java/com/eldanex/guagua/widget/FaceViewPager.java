/*
 * ViewPager that stores its Context and a target EditText; no paging logic beyond ViewPager's own
 * is defined here.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;

public class FaceViewPager extends ViewPager {
	private Context context;
	private EditText editText;
	/**
	 * Static, so one drawable cache is shared by every instance for the life of the class.
	 */
	private static HashMap<String, Drawable> drawableCache = new HashMap<>();
	public static int FACES_PER_PAGE = 7;

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}
}
