package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eldanex.guagua.anim.particle.FallingParticle;
import com.eldanex.live.lib.anim.AnimScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rains the gift picture: one more falling gift each frame until the quota has started, and the
 * scene ends when the last one has fallen out of the view.
 */
public class TimedGiftView extends AnimScene {

	private final Bitmap bitmap;
	protected int quota;
	protected int spawned;
	private final List<FallingParticle> particles = new ArrayList<FallingParticle>();

	public TimedGiftView(Context context, Bitmap bitmap, int quota) {
		super(context, null);
		this.bitmap = bitmap;
		this.quota = quota;
	}

	@Override
	public void prepareFrame() {
		state = 1;
	}

	@Override
	public void drawFrame() {
		invalidate();
	}

	@Override
	public void onFrameUpdate() {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0) {
			return; // not laid out yet
		}
		synchronized (particles) {
			if (spawned < quota) {
				particles.add(new FallingParticle(w, h, bitmap));
				spawned++;
			}
			for (Iterator<FallingParticle> it = particles.iterator(); it.hasNext();) {
				FallingParticle particle = it.next();
				particle.update();
				if (particle.isFinished()) {
					it.remove();
				}
			}
			if (spawned >= quota && particles.isEmpty()) {
				running = false;
			}
		}
	}

	@Override
	public void onAnimEnd() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (particles) {
			for (FallingParticle particle : particles) {
				particle.draw(canvas);
			}
		}
	}
}
