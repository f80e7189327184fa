package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.b.i;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 不用磁盘缓存的DraweeView。
 */
public class NoDiskCacheDraweeView extends SimpleDraweeView {
	private ImageUriController controllerBuilder;

	public NoDiskCacheDraweeView(Context context, com.facebook.drawee.generic.a hierarchy) {
		super(context, hierarchy);
		initController(context);
	}

	public NoDiskCacheDraweeView(Context context) {
		super(context);
		initController(context);
	}

	public NoDiskCacheDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initController(context);
	}

	public NoDiskCacheDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initController(context);
	}

	/**
	 * Every constructor ends here, so controllerBuilder is set before any setImageURI call can
	 * reach the overrides below.
	 */
	private void initController(Context context) {
		com.facebook.drawee.a.a.f drawableFactoryBuilder = new com.facebook.drawee.a.a.f();
		drawableFactoryBuilder.a(getResources(), com.facebook.drawee.components.a.a(),
				com.facebook.drawee.a.a.b.c().b(context), i.b(), com.facebook.drawee.a.a.b.d().a(), null, null);
		controllerBuilder = new ImageUriController(context, drawableFactoryBuilder, com.facebook.drawee.a.a.b.d(),
				null);
	}

	@Override
	public void setImageURI(Uri uri) {
		// Both setImageURI overloads pass a null callerContext into the two-argument overrides,
		// which build from controllerBuilder rather than the superclass's builder.
		a(uri, null);
	}

	@Override
	public void setImageURI(String uriString) {
		a(uriString, null);
	}

	@Override
	public void a(Uri uri, Object callerContext) {
		// callerContext is not used; the built result replaces this view's controller.
		setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) controllerBuilder.a(this)).a(uri)
				.a(getController())).k());
	}

	@Override
	public void a(String uriString, Object callerContext) {
		// A null string is passed on as a null Uri instead of being parsed.
		a(uriString != null ? Uri.parse(uriString) : null, callerContext);
	}
}
