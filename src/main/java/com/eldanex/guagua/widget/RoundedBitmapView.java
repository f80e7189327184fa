/*
 * Draws a bitmap, scaled to 400 by 200 dp, inside a shape whose top two corners are rounded by 4
 * dp. The constructor builds the scaled bitmap, its shader and the shape once, and onDraw only
 * attaches the shader and sizes the shape to the view.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import com.eldanex.guagua.util.DensityUtil;

public class RoundedBitmapView extends View {
	
	private Shape shape;
	private Bitmap bitmap;
	private BitmapShader shader;
	private ShapeDrawable drawable;

	public RoundedBitmapView(Context context,Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		int width = this.bitmap.getWidth();
		int height = this.bitmap.getHeight();
		int newWidth = DensityUtil.dpToPx(context, 400.0f);
		int newHeight = DensityUtil.dpToPx(context, 200.0f);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: with targets of 800 and
        // 400 pixels, a 100 by 100 bitmap is scaled by 8 across and 4 down.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(this.bitmap, 0, 0, width, height, matrix, true);
        shader = new BitmapShader(newbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float topLeft = DensityUtil.dpToPx(context,4);
        float topRight = DensityUtil.dpToPx(context,4);
        float bottomLeft = DensityUtil.dpToPx(context,4);
        float bottomRight = DensityUtil.dpToPx(context,4);
        // RoundRectShape reads these as x,y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the four 4 dp values round only the top corners and the trailing zeros
        // leave the bottom square.
        float[] radius = new float[] {topLeft,topRight,bottomRight,bottomLeft,0,0,0,0};
        RectF rectF = new RectF(0f, 0f, 0f, 0f);
        shape = new RoundRectShape(radius, rectF, new float[]{0,0,0,0,0,0,0,0});
        drawable = new ShapeDrawable(shape);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With CLAMP tiling the shader draws the scaled bitmap from the view's top-left at its own
		// pixel size and repeats its edge pixels where the view is larger; it is not stretched to
		// the view.
		drawable.getPaint().setShader(shader);
		drawable.setBounds(0,0,getWidth(),getHeight());
		drawable.draw(canvas);
	}

}
