package com.calbedor.radio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;

import com.calbedor.tools.android.DebugLog;

/**
 * SeekBar that displays vertically. <br>
 */
public class VerticalSeekBar extends AbsSeekBar {
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private int mMode = AudioManager.STREAM_MUSIC;// 可以有多种选择
											// STREAM_RING,STREAM_VOICE_CALL，STREAM_ALARM
	private int mShowMode = 8;
	private int volume = 0, mMaxVolume = 0;
	private int height;
	private int width;
	private Drawable mThumb;
	AudioManager mAudioManager;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must exist before reSetVol, which reads and writes the stream volume.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 获取当前音量，最大音量
		reSetVol();
	}

	/**
	 * Keeps parents such as scroll containers from taking over the gesture once the finger moves.
	 */
	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * This is called when the user has started touching this widget.
	 */
	void onStartTrackingTouch() {
	}

	/**
	 * This is called when the user either releases his touch or the touch is
	 * canceled.
	 */
	void onStopTrackingTouch() {
	}

	/**
	 * Called when the progress level has changed.
	 * 
	 * @param scale
	 * @param fromUser
	 *            true if the change was initiated by the user
	 */
	void onProgressRefresh(float scale, boolean fromUser) {
		Drawable thumb = mThumb;
		if (thumb != null) {
			// Integer.MIN_VALUE as gap tells setThumbPos to keep the thumb's current cross-axis
			// bounds.
			setThumbPos(getWidth(), thumb, scale, Integer.MIN_VALUE);
		}
		invalidate();
		if (mOnSeekBarChangeListener != null) {
			getProgress();
		}
	}


	/*
	 * 方向键旋转映射后再分发
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		DebugLog.log("run", "dispatchKeyEvent==>KeyEvent.Action=" + event.getAction());
		// Only key-down events are remapped and dispatched; every other action returns false.
		// D-pad keys turn a quarter: down becomes left, right becomes up, left becomes down, up
		// becomes right. Other keys pass through as a new down event with the same code.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent newKey;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				newKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				newKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				newKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				newKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			default:
				newKey = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
			}
			return newKey.dispatch(this);
		} else {
			return false;
		}

	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		int h = height;
		// The horizontal drawing is turned a quarter to the left and moved down by the measured
		// height, so that it runs upwards inside the bounds: 0 at the bottom, max at the top.
		c.translate(-h, 0);
		super.onDraw(c);

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are taken whatever the mode. height is kept for the translation in onDraw.
		height = View.MeasureSpec.getSize(heightMeasureSpec);
		width = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes h as the width and w as the height to the superclass.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	
	/**
	 * 根据触摸的位置，更改SeekBar的位置，并设置音量大小
	 * 
	 * @param event
	 */
	private void trackTouchEvent(MotionEvent event) {
		// Maps touch y to progress (the top is max), then to a stream volume. Example: height 200,
		// no padding, y 150 gives scale 0.25. With max 100 that is progress 25, and with max volume
		// 15 the volume is 3 (3.75 truncated). A touch outside the track is not clamped here.
		final int height = getHeight();
		final int available = height - getPaddingLeft() - getPaddingRight();
		int y = (int) event.getY();
		float scale;
		float progress = 0;
		scale = (float) (height - getPaddingLeft() - y) / available;
		progress = scale;
		final int max = getMax();
		progress *= max;
		setProgress((int) progress);
		// The superclass places the thumb along getWidth(): place it along the height again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		this.volume = (int) (progress * 1.0 / max * this.mMaxVolume);
		mAudioManager.setStreamVolume(mMode, volume, mShowMode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled seekbar doesn't handle touch events
			return false;
		}

		// DOWN and UP also move the value; CANCEL only ends tracking. True is returned for every
		// action while enabled, so the rest of the gesture keeps arriving.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTrackingTouch();
			trackTouchEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			attemptClaimDrag();
			break;

		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			break;
		}
		return true;
	}

	@Override
	public void setThumb(Drawable thumb) {
		// Kept here because onProgressRefresh positions the thumb from this reference.
		mThumb = thumb;
		super.setThumb(thumb);
	}

	private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
		// The thumb moves along x by scale, with its intrinsic height as its extent along the
		// track.
		int available = w + getPaddingLeft() - getPaddingRight();
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();

		int thumbPos = (int) (scale * (available - thumbHeight + getThumbOffset() * 2));

		int topBound, bottomBound;
		// With the MIN_VALUE marker, the cross axis comes from the old bounds with right and left
		// swapped. Otherwise it spans gap to gap + thumbWidth.
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			topBound = oldBounds.right;
			bottomBound = oldBounds.left;
		} else {
			topBound = gap;
			bottomBound = gap + thumbWidth;
		}

		thumb.setBounds(thumbPos, topBound, thumbPos + thumbHeight, bottomBound);
	}

	/*
	 * mode 可以有多种选择 STREAM_RING,STREAM_VOICE_CALL，STREAM_ALARM ,STREAM_MUSIC
	 */
	public void reSetVol() {
		// Syncs progress with the current system volume. Example: volume 5 of 15 with max 100
		// gives progress 33.
		volume = this.mAudioManager.getStreamVolume(mMode);
		mMaxVolume = this.mAudioManager.getStreamMaxVolume(mMode); // 获取最大音量
		
		mAudioManager.setStreamVolume(mMode, volume, mShowMode);
		final int max = getMax();
		double m = 1.0 * volume / mMaxVolume * max;
		setProgress((int) m);

		
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	/**
	 * Declares no methods and serves only as the type of the stored listener.
	 */
	public interface OnSeekBarChangeListener {

	}
}
