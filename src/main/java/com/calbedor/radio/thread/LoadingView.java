/*
 * Animates a loading image by cycling through resource ids. A caller runs it on its own thread.
 * Every 400 ms it advances the frame index and requests a redraw, and each draw shows the image at
 * that index. The loop ends once the view is detached, and the flag is never reset, so a detached
 * view does not animate again.
 */
package com.calbedor.radio.thread;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView implements Runnable {

	private int[] imageIds;

	// written on the UI thread, read by the animation thread
	private volatile boolean detached = false;
	private int index = 0;
	/**
	 * Starts at 1 so the index stays 0 until ids are set.
	 */
	private int length = 1;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.detached = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((this.imageIds != null) && (this.imageIds.length > 0))
			setImageResource(this.imageIds[this.index]);
	}

	@Override
	public void run() {
		while (!this.detached) {
			// With three ids the index runs 1, 2, 0, 1 and so on; with length 1 it stays 0.
			this.index = (++this.index % this.length);
			postInvalidate();
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
		if ((this.imageIds != null) && (this.imageIds.length > 0))
			this.length = this.imageIds.length;
	}
}
