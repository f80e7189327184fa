package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.d.g;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Set;

public class ImageUriController extends com.facebook.drawee.a.a.d {
	@Override
	public com.facebook.drawee.d.d b(Uri uri) {
		return a(uri);
	}

	/** Initialization. */
	public ImageUriController(Context context, com.facebook.drawee.a.a.f drawableFactory, g imagePipeline,
			Set<com.facebook.drawee.controller.c> boundControllerListeners) {
		super(context, drawableFactory, imagePipeline, boundControllerListeners);
	}

	@Override
	public com.facebook.drawee.a.a.d a(Uri uri) {
		// A null uri goes straight to the superclass; only a non-null uri is passed through the
		// ImageRequestBuilder chain into super.b.
		if (uri == null) {
			return super.a(uri);
		} else {
			return (com.facebook.drawee.a.a.d) super.b(ImageRequestBuilder.a(uri)
					.a(com.facebook.imagepipeline.common.e.b()).k().p());
		}
	}
}
