package com.nd.diandong.android.entity;

import java.io.Serializable;

/**
 * 资源提供
 * 
 *
 */
public final class ResourceAdv  implements Serializable{
	/**
	 * This class is Serializable, so renaming, retyping or removing fields changes the serialized
	 * form and can stop objects written earlier from being read back.
	 */
	private int id;
	
	/**
	 * Numeric fields default to 0 and string fields to null until set. Neither the getters nor the
	 * final setters check ranges or nulls.
	 */
	private int size;
	
	private String taskId;
	
	/**
	 * 广告位
	 */
	private int position;
	

	/**
	 * imagePath图片广告路径
	 */
	private String imagePath;
	
	/**
	 * clickUrl 点击地址
	 */
	private String clickUrl;
	
	/**
	 * resType 资源类型
	 */
	private int resType;
	
	/**
	 * width 图片宽度
	 */
	private int width;
	
	/**
	 * height 图片高度
	 */
	private int height;
	/**
	 * adtext 显示的广告文本
	 */
	private String adtext;
	
	/**
	 * 广告动画
	 */
	private int animation;
	

/**
 * 广告位
 * @return the position (See {@link #position})
 */

public final int getPosition() {
	return position;
}
	
	
	/**
	 * adtext 显示的广告文本
	 * 
	 * @return the adtext (See {@link #adtext})
	 */

	public final String getAdtext() {
		return adtext;
	}
	
	/**
	 * 广告动画
	 * 
	 * @return the animation (See {@link #animation})
	 */

	public final int getAnimation() {
		return animation;
	}
	
	/**
	 * 广告大小
	 * 
	 * @return the size (See {@link #size})
	 */

	public final int getSize() {
		return size;
	}
	/**
	 * taskId
	 * 
	 * @return the taskId (See {@link #taskId})
	 */
	
	public final String getTaskId() {
		return taskId;
	}
	/**
	 * imagePath 图片广告路径
	 * 
	 * @return the imagePath (See {@link #imagePath})
	 */
	
	public final String getImagePath() {
		return imagePath;
	}
	/**
	 * clickUrl 点击地址
	 * 
	 * @return the clickUrl (See {@link #clickUrl})
	 */
	
	public final String getClickUrl() {
		return clickUrl;
	}
	/**
	 * resType 资源类型
	 * 
	 * @return the resType (See {@link #resType})
	 */
	
	public final int getResType() {
		return resType;
	}
	/**
	 * width 图片宽度
	 * 
	 * @return the width (See {@link #width})
	 */
	
	public final int getWidth() {
		return width;
	}
	/**
	 * height 图片高度
	 * 
	 * @return the height (See {@link #height})
	 */
	
	public final int getHeight() {
		return height;
	}
	public final void setAdtext(String adtext) {
		this.adtext = adtext;
	}
	public final void setAnimation(int animation) {
		this.animation = animation;
	}
	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public final void setPosition(int position) {
		this.position = position;
	}
	public final void setResType(int resType) {
		this.resType = resType;
	}
	public final void setSize(int size) {
		this.size = size;
	}
	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public final void setWidth(int width) {
		this.width = width;
	}

	
	
	
}
