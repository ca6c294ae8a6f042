/*
 * An ImageView used for Gallery cells; setImageBitmap only passes through. The constructor used
 * from code leaves the image unset. Both layout-inflation constructors read the bitmap of the
 * current drawable, so a layout must give the view a BitmapDrawable source.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImage extends ImageView {
	
	private boolean reflected = false;
	private Bitmap reflectionBitmap = null;
	
	public ReflectionImage(Context context){
		super(context);
	}
	
	public ReflectionImage(Context context, AttributeSet attrs){
		super(context, attrs);
		((BitmapDrawable) this.getDrawable()).getBitmap();
	}
	
	public ReflectionImage(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		((BitmapDrawable) this.getDrawable()).getBitmap();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

}
