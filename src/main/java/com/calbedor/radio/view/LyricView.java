/*
 * Draws lyrics as centred text. The current sentence is drawn in red at the vertical middle and
 * wrapped over several rows when too wide; earlier sentences are stacked upward and later ones
 * downward in white. The lyric list and current index come from setSentenceEntities and
 * setCurrentLine. onSizeChanged stores the full width and height, which onDraw halves to find the
 * middle.
 */
package com.calbedor.radio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calbedor.radio.R;
import com.calbedor.radio.entity.LyricContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词显示控件
 */
public class LyricView extends TextView {
	private List sentences = new ArrayList();
	private Paint currentPaint;// 当前
	private Paint otherPaint;
	private float textSize = 20;// 文本大小
	private float centerX;
	private float centerY;
	private int currentLine = 0;
	private float lineSpacing = 30;

	// 构造方法
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 建立歌词显示容器
	private void init() {
		setFocusable(true);
		currentPaint = new Paint();
		currentPaint.setAntiAlias(true);// 消除锯齿
		currentPaint.setTextAlign(Align.CENTER);// 居中
		otherPaint = new Paint();
		otherPaint.setAntiAlias(true);// 消除锯齿
		otherPaint.setTextAlign(Align.CENTER);
	}

	// 设置自定义坐标 和颜色
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas == null) {
			return;
		}

		currentPaint.setColor(getContext().getResources().getColor(R.color.red));
		otherPaint.setColor(getContext().getResources().getColor(R.color.white));
		currentPaint.setTextSize(textSize);
		currentPaint.setTypeface(Typeface.SERIF);
		otherPaint.setTextSize(textSize);
		otherPaint.setTypeface(Typeface.SERIF);

		// Any failure, such as an empty list or an index past its end, is swallowed and leaves
		// only the base TextView drawing.
		try {
			String lineStr = ((LyricContent) sentences.get(currentLine)).getLyric();
			float maxWidth = getWidth() - 5;
			int length = lineStr.length();
			float allWidth = currentPaint.measureText(lineStr);
			String[] lines;

			// When splitting, the slot count is the width ratio rounded up: text 250 px wide in a
			// 100 px space gets 3 slots.
			if (allWidth > maxWidth) {
				// 按可用宽度把当前行拆成多段
				lines = new String[(int) Math.ceil(allWidth / maxWidth)];
				int count = 0;
				int start = 0;
				int end = 1;
				while (start < length) {
					// Each piece ends just after the character that first takes it over maxWidth,
					// and the last piece takes whatever is left.
					if (currentPaint.measureText(lineStr, start, end) > maxWidth) {
						lines[count] = lineStr.substring(start, end);
						count++;
						start = end;
					}
					if (end == length) {
						lines[count] = lineStr.substring(start, end);
						break;
					}
					end++;
				}
			} else {
				lines = new String[] { lineStr };
			}

			// 画出当前行，拆开的各段逐段往下画
			float below = centerY / 2 - lineSpacing;
			// Stops at the first empty slot, since the split can leave slots unused.
			for (int i = 0; i < lines.length && lines[i] != null; i++) {
				below += lineSpacing;
				// With height 400 the pieces sit on baselines 200, 230 and so on.
				canvas.drawText(lines[i], centerX / 2, below, currentPaint);
			}
			// 画出当前行之前的歌词
			float dist = centerY / 2;
			// Earlier sentences are not wrapped; with height 400 they go at 170, 140 and upward.
			for (int i = currentLine - 1; i >= 0; i--) {
				dist -= lineSpacing;
				canvas.drawText(((LyricContent) sentences.get(i)).getLyric(), centerX / 2, dist, otherPaint);
			}
			// 画出当前行之后的歌词，从当前行最后一段往下
			dist = below;
			// Later sentences follow the last piece of the current one, for example at 260 after a
			// piece at 230.
			for (int i = currentLine + 1; i < sentences.size(); i++) {
				dist += lineSpacing;
				canvas.drawText(((LyricContent) sentences.get(i)).getLyric(), centerX / 2, dist, otherPaint);
			}
		} catch (Exception e) {
		}
	}

	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		centerY = h;
		centerX = w;
	}

	/**
	 * Does not redraw; the new line appears at the next draw.
	 */
	public final void setCurrentLine(int currentLine) {
		this.currentLine = currentLine;
	}

	public void setSentenceEntities(List entities) {
		this.sentences = entities;
	}

}
