/*
 * Builds a Fresco image request from the url, optionally downsampled, and subscribes to the
 * decoded result. Both outcomes are delivered through UiThreadImmediateExecutorService, so the
 * view update and the callbacks run on the UI thread, directly if the pipeline finished there
 * already. The view and the callback are each optional.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture (http, file or asset uri) through Fresco's pipeline and hands the bitmap over on
 * the UI thread.
 */
public class ImageLoader {

	public interface ImageLoadCallback {
		void onLoadSuccess(Bitmap bitmap);

		void onLoadFailed();
	}

	/**
	 * width and height above 0 decode the picture down to about that size; a given view shows it
	 * too.
	 */
	public static void loadImage(String url, Context context, int width, int height, final ImageView view,
			final ImageLoadCallback callback) {
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		if (width > 0 && height > 0) {
			// Unless both sizes are positive the picture decodes at full size; width 200 with
			// height 0 gets no resizing.
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context).subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap result) {
				// The pipeline recycles its own bitmap after this call: hand over a copy.
				Bitmap bitmap = result.copy(result.getConfig(), false);
				// The copy is immutable (second argument false), and the same object goes to the
				// view and to the callback.
				if (view != null) {
					view.setImageBitmap(bitmap);
				}
				if (callback != null) {
					callback.onLoadSuccess(bitmap);
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				// The failure cause is not passed on to the callback.
				if (callback != null) {
					callback.onLoadFailed();
				}
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}
}
