/*
 * A ViewFlipper that changes the text of one TextView, which is handed in through setView, and can
 * play a slide animation first. setView must be called before any other method, because every one
 * of them uses label. showPrevChannel and showNextChannel pick slideInText or slideOutText.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.calbedor.radio.R;

/**
 * @类名: CannelLabelView.java
 
 * @功能描述: 动画信息提示
  
 */
public class CannelLabelView extends ViewFlipper {
	
	private TextView label;
	
	public CannelLabelView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 显示视图
	 * @param text
	 */
	public final void slideInText(final String text) {
		// The animation starts before the text changes, so it plays on the new text.
		this.label.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
		this.label.setText(text);
	}
	
	
	/**
	 * 隐藏视图
	 * @param text
	 */
	public final void slideOutText(final String text) {
		// Same steps as slideInText, with the push_right_in animation.
		this.label.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
		this.label.setText(text);
	}

	/** 直接显示标签文字 */
	public final void setLabel(final String text) {
		this.label.setText(text);
	}

	/** 换到上一个频道: 标签从右侧滑入 */
	public final void showPrevChannel(final String text) {
		slideInText(text);
	}

	/** 换到下一个频道 */
	public final void showNextChannel(final String text) {
		slideOutText(text);
	}

	/**
	 * Links this flipper to its label; nothing here adds the TextView as a child.
	 */
	public void setView(TextView label) {
		this.label = label;
	}
	
}
