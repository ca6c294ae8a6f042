/*
 * Draws an audio waveform as connected line segments across the view. updateVisualizer keeps the
 * byte array and asks for a redraw, and onDraw turns each pair of neighbouring samples into one
 * segment.
 */
package com.calbedor.radio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

      public class VisualizerView extends View {
      	private Paint paint;
      	private Rect bounds;
      	private float[] points;
      	private byte[] waveform;
      
      	public VisualizerView(Context context, AttributeSet attrs) {
      		super(context, attrs);
      		this.bounds = new Rect();
      		this.paint = new Paint();
      	}
      
      	/** Shows the given waveform bytes, as a Visualizer hands them over. */
      	public void updateVisualizer(byte[] bytes) {
      		this.waveform = bytes;
      		invalidate();
      	}
      
      	protected void onDraw(Canvas canvas) {
      		super.onDraw(canvas);
      		if (this.waveform != null) {
	      		// The buffer grows only when too small, so arrays of equal or shorter length reuse
	      		// the old one; each segment takes 4 floats.
	      		if ((this.points == null) || (this.points.length < 4 * this.waveform.length)) {
	      			this.points = new float[4 * this.waveform.length];
	      		}
	      		this.bounds.set(0, 0, getWidth(), getHeight());
	      		// With fewer than 2 samples, no segment is computed.
	      		for (int index = 0; index < this.waveform.length - 1; index++) {
	      			this.points[(4 * index)] = (this.bounds.width() * index / (this.waveform.length - 1));
	      			// Adding 128 and casting to byte centres each sample: stored -128 gives 0 and
	      			// the middle row, while stored 0 gives -128 and the top edge. The math is
	      			// integer, so height 200 gives 100 + v * 100 / 128.
	      			this.points[(1 + 4 * index)] = (this.bounds.height() / 2 + (byte)(128 + this.waveform[index]) * (this.bounds.height() / 2) / 128);
	      			this.points[(2 + 4 * index)] = (this.bounds.width() * (1 + index) / (this.waveform.length - 1));
	      			this.points[(3 + 4 * index)] = (this.bounds.height() / 2 + (byte)(128 + this.waveform[(index + 1)]) * (this.bounds.height() / 2) / 128);
	      		}
      		canvas.drawLines(this.points, this.paint);
      		}
      	}
      }
