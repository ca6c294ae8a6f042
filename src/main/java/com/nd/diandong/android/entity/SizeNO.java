package com.nd.diandong.android.entity;

/**
 * 屏幕尺寸
 *
 */
public class SizeNO {

	/**
	 * Holds one width and height pair with its sizeno. All fields stay 0 until set.
	 */
	private int id;
	
	private int width;
	
	private int height;
	
	private int sizeno;

	/**
	 * 屏幕尺寸
	 * @return the sizeno (See {@link #sizeno})
	 */
	public final int getSizeno() {
		return sizeno;
	}
	
	/**
	 * width
	 * @return the width (See {@link #width})
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * height
	 * @return the height (See {@link #height})
	 */
	
	public final int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSizeno(int sizeno) {
		this.sizeno = sizeno;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	
	
}
