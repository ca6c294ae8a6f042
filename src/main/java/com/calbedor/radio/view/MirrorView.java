/*
 * Draws a drawable and, beneath it, a stretched upside-down copy with a painted band over it.
 * onDraw draws the source first, then maps the reflection strip with a four-point matrix. It flips
 * and draws the drawable again inside that space, and finally paints reflectPaint over the
 * reflection area.
 */
package com.calbedor.radio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

// 绘制图片及其倒影
public class MirrorView extends View {
	private int reflectionHeight;// 镜像的高度
	private Drawable sourceDrawable;
	private Matrix reflectMatrix = new Matrix();
	private Paint reflectPaint;

	private int halfHeight;

	public MirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing, not even the reflection, is drawn until a drawable is present.
		if (sourceDrawable == null) {
			return;

		}
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		{ // draw input image
			canvas.translate(0, 0);
			sourceDrawable.draw(canvas);
		
		}
		canvas.restore();
		{
			final int imageWidth = sourceDrawable.getIntrinsicWidth();
			final int imageHeight = sourceDrawable.getIntrinsicHeight();
		
			halfHeight = imageHeight / 2;
			float[] verts = new float[] {
					// 原始画布的4个点，顺序为顶行左、顶行右、底行右、底行左。用于下面的setPolyToPoly()方法中来调整画布的坐标系对应于新的4个点
					0, imageHeight, // top left
					imageWidth, imageHeight, // top right
					imageWidth, imageHeight - reflectionHeight, // bottom right
																// 镜像画面
					0, imageHeight - reflectionHeight // bottom left
			};
			float[] orig = new float[] { // input polygon -- 新的4个点
					0, imageHeight, // top left
					imageWidth, imageHeight, // top right
					imageWidth, halfHeight, // bottom right
					0, halfHeight // bottom left
			};

			// 此处是关键：先保存画布状态（用save()方法）
			// 再调用场矩阵的setPolyToPoly()方法（用该方法进行坐标系变换）
			canvas.save(); //
			// Maps the strip from imageHeight up to imageHeight - reflectionHeight onto the strip
			// up to halfHeight; for height 200 and reflection 50, rows 200 to 150 stretch over 200
			// to 100. verts.length >> 1 gives the 4 point pairs.
			reflectMatrix.setPolyToPoly(verts, 0, orig, 0, verts.length >> 1);
			canvas.concat(reflectMatrix);
			// 最后调用canvas对象的concat()方法（传入上面的场矩阵对象）！
			// 以上代码将画布的坐标系变换为一个四边形（反映镜面画面的四边形）
			// end Matrix stuff

			{ // draw reflection
				canvas.save(Canvas.MATRIX_SAVE_FLAG);

				canvas.scale(1, -1); // 沿y轴翻转
				// Together with the flip, this maps y to 2 * imageHeight - y, mirroring about the
				// bottom edge: row 150 of a 200 px image lands at 250.
				canvas.translate(0, (-(imageHeight * 2) + 0));

				canvas.clipRect(0, imageHeight, imageWidth, imageHeight - reflectionHeight);
				sourceDrawable.draw(canvas);
				canvas.restore();
			}

			// draw effect
			{
				canvas.save();
				canvas.translate(0, imageHeight + 0);
				canvas.drawRect(0, 0, imageWidth, reflectionHeight, reflectPaint);
				canvas.restore();
			}

			canvas.restore();
	
		}
	}
}
