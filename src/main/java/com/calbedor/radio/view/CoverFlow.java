/*
 * Shows a gallery whose items grow and fade according to how far they sit from the centre, and
 * reports page changes. getChildStaticTransformation turns each child's distance from centerX into
 * an offset capped at 50, and applyTransformation builds a camera matrix from it. Flings, focus
 * moves and clicks compare the current position with lastSelectedPosition. When it changed, they
 * pass the page listener the new position plus direction 1 or 2, and clicks also go to
 * itemClickHandler when one is set.
 */
package com.calbedor.radio.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import unnamed.ChannelSelectionListener;

/**
 * class CoverFlow
 * 
 * CoverFlow style of presentation for gallery.
 */

public class CoverFlow extends Gallery implements AdapterView.OnItemClickListener {

	private int centerX;

	private Camera camera = new Camera();
	private int maxVisibleOffset = 50;
	private int depthOffset = -150;

	private boolean alphaEnabled = true;

	private Handler itemClickHandler;

	private boolean selectionLocked = false;

	private ChannelSelectionListener pageListener;

	/**
	 * -1 matches no real position, so the first click, fling or focus change always reports.
	 */
	private int lastSelectedPosition = -1;

	/**
	 * constructor
	 */
	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * constructor
	 */
	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * init
	 */
	private void init() {
		// Without this, Gallery would not ask getChildStaticTransformation for each child's
		// matrix.
		setStaticTransformationsEnabled(true);
		setOnItemClickListener(this);
	}

	/**
	 * applyTransformation
	 */
	private void applyTransformation(ImageView child, Transformation transformation, final int childPosition) {

		// The camera is saved here and restored at the end, so it starts clean for every child.
		camera.save();

		final Matrix imageMatrix = transformation.getMatrix();
		final int PIVOT_OFFSET = 50;
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotationAngle = Math.abs(childPosition);

		camera.translate(0.0f, 0.0f, 0.0f);

		// As the angle of the view gets less, zoom in
		if (rotationAngle <= maxVisibleOffset) {
			// Depth grows with the offset: 0 gives z -150 and draws the centre item larger, while
			// 50 gives 125 and pushes the item back. Alpha drops from 255 to 180 over the same
			// range.
			float zoomAmount = (float) (depthOffset + rotationAngle * 5.5);
			camera.translate(0.0f, 0.0f, zoomAmount);
			if (alphaEnabled)
				child.setAlpha((int) (255 - rotationAngle * 1.5));
		}

		camera.getMatrix(imageMatrix);
		// Moving to the pivot before the camera matrix and back after it makes the camera act
		// around a point 50 px right of and below the image centre.
		imageMatrix.preTranslate(-(imageWidth / 2) - PIVOT_OFFSET, -(imageHeight / 2) - PIVOT_OFFSET);
		imageMatrix.postTranslate((imageWidth / 2) + PIVOT_OFFSET, (imageHeight / 2) + PIVOT_OFFSET);
		camera.restore();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.Gallery#getChildStaticTransformation(android.view.View,
	 * android.view.animation.Transformation)
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation transformation) {

		final int childCenter = child.getLeft() + child.getWidth() / 2;
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX) {
			applyTransformation((ImageView) child, transformation, 0);
		} else {
			// Example: a child 200 wide whose centre is 100 px right of centerX gets -25, so z
			// -12.5 and alpha 217. At 300 px it would get -75, clamped to -50.
			rotationAngle = (int) (((float) (centerX - childCenter) / childWidth) * maxVisibleOffset);
			if (Math.abs(rotationAngle) > maxVisibleOffset) {
				rotationAngle = (rotationAngle < 0) ? -maxVisibleOffset : maxVisibleOffset;
			}
			applyTransformation((ImageView) child, transformation, rotationAngle);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.Gallery#onFling(android.view.MotionEvent,
	 * android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final int cur = lastSelectedPosition;

		if (pageListener != null) {
			int selectedIndex = getSelectedItemPosition();
			if (cur != selectedIndex) {
				lastSelectedPosition = selectedIndex;
				// A drag toward the left (start x greater) reports 2 and toward the right 1. Equal
				// x reports nothing but still stores the new position.
				if (e1.getX() - e2.getX() > 0) {
					pageListener.onChannelSelected(lastSelectedPosition, 2);
				} else if (e1.getX() - e2.getX() < 0) {
					pageListener.onChannelSelected(lastSelectedPosition, 1);
				}
			}
		}

		// Returns false without calling super, so Gallery's own fling scrolling never runs here.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Gallery#onFocusChanged(boolean, int,
	 * android.graphics.Rect)
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		int selectedIndex = getSelectedItemPosition();

		if (lastSelectedPosition != selectedIndex) {
			lastSelectedPosition = selectedIndex;
			if (direction == View.FOCUS_LEFT) {
				pageListener.onChannelSelected(lastSelectedPosition, 1);
			} else if (direction == View.FOCUS_RIGHT) {
				pageListener.onChannelSelected(lastSelectedPosition, 2);
			}
		} else {
			// Gallery's own focus handling runs only when the selection is unchanged.
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	// set the page listener
	public void setOnPageListener(ChannelSelectionListener listener) {
		pageListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (lastSelectedPosition != position) {

			// Clicking a lower position than the last one reports 1; a higher one reports 2.
			if (lastSelectedPosition > position) {

				pageListener.onChannelSelected(position, 1);
			} else {
				pageListener.onChannelSelected(position, 2);
			}
			lastSelectedPosition = position;
		}

		if (itemClickHandler != null) {
			// The handler gets the clicked position in what and the view in obj.
			Message m = new Message();
			m.what = position;
			m.obj = view;
			itemClickHandler.sendMessage(m);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre of the content area: width 480 with 20 px padding on each side gives 220 + 20 =
		// 240.
		centerX = ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2) + this.getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
