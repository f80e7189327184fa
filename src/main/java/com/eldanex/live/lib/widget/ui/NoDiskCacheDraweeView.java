/*
 * Fresco SimpleDraweeView whose four constructors each build one private controller builder. That
 * builder comes from a PipelineDraweeControllerFactory bound to the pipeline's bitmap memory
 * cache. Every setImageURI overload ends in the (Uri, Object) version, which configures the shared
 * builder and swaps in a freshly built controller.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 不用磁盘缓存的DraweeView。
 */
public class NoDiskCacheDraweeView extends SimpleDraweeView {
	private ImageUriController controllerBuilder;

	public NoDiskCacheDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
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
	 * Runs from every constructor and reads Fresco's pipeline and factory, so Fresco must already
	 * be initialised before one of these views is created.
	 */
	private void initController(Context context) {
		PipelineDraweeControllerFactory drawableFactoryBuilder = new PipelineDraweeControllerFactory();
		// The factory gets the view's resources, the shared deferred releaser, the animated
		// drawable factory, a UI-thread executor and the pipeline's bitmap memory cache. The last
		// two arguments are passed as null.
		drawableFactoryBuilder.init(getResources(), DeferredReleaser.getInstance(),
				Fresco.getImagePipelineFactory().getAnimatedDrawableFactory(context), UiThreadImmediateExecutorService.getInstance(), Fresco.getImagePipeline().getBitmapMemoryCache(), null, null);
		controllerBuilder = new ImageUriController(context, drawableFactoryBuilder, Fresco.getImagePipeline(),
				null);
	}

	@Override
	public void setImageURI(Uri uri) {
		setImageURI(uri, null);
	}

	@Override
	public void setImageURI(String uriString) {
		setImageURI(uriString, null);
	}

	@Override
	public void setImageURI(Uri uri, Object callerContext) {
		// The builder is reused across calls, so each call sets the caller context to this view,
		// the new uri and the current controller as the old one. This lets the build reuse the
		// existing controller.
		setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) controllerBuilder.setCallerContext(this)).setUri(uri)
				.setOldController(getController())).build());
	}

	@Override
	public void setImageURI(String uriString, Object callerContext) {
		// A null string becomes a null Uri instead of reaching Uri.parse.
		setImageURI(uriString != null ? Uri.parse(uriString) : null, callerContext);
	}
}
