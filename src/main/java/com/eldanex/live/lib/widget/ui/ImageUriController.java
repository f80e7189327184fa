/*
 * Wraps a Fresco Drawee controller builder so that setting a URI produces a full image request
 * with extra options, instead of a plain URI source.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Set;

public class ImageUriController extends PipelineDraweeControllerBuilder {

	/** Initialization. */
	public ImageUriController(Context context, PipelineDraweeControllerFactory drawableFactory, ImagePipeline imagePipeline,
			Set<ControllerListener> boundControllerListeners) {
		super(context, drawableFactory, imagePipeline, boundControllerListeners);
	}

	@Override
	public PipelineDraweeControllerBuilder setUri(Uri uri) {
		// A null uri goes straight to the superclass; only a non-null uri is passed through the
		// ImageRequestBuilder chain into super.setImageRequest.
		if (uri == null) {
			return super.setUri(uri);
		} else {
			// autoRotate rotates the decoded image according to its orientation metadata.
			// disableDiskCache keeps this request's image out of Fresco's disk cache.
			return super.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
					.setRotationOptions(RotationOptions.autoRotate()).disableDiskCache().build());
		}
	}
}
