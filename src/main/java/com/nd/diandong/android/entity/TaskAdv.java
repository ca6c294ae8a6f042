package com.nd.diandong.android.entity;

import java.io.Serializable;

/**
 * Uses raw Comparable, so compareTo takes Object and casts it. Comparing with anything other than
 * a TaskAdv throws ClassCastException.
 */
public class TaskAdv implements Serializable ,Comparable{
	
	/**
	 * 广告表主键
	 */
	private int id;
	
	private long showtime;
	
	private String tid;
	
	private String title;
	
	private int viewCount;
	
	private int showType;
	
	private long stime;
	
	private long etime;
	
	/**
	 * This boxed Integer stays null until setPriValue is called. compareTo throws
	 * NullPointerException if either object has no priValue.
	 */
	private Integer priValue;
	
	private long pstime;
	
	private long petime;
	
	private int appLimit;
	
	private String app_id;
	
	private int feetype;
	
	/**
	 * 用户账号
	 */
	private String uid;
	
	
	
	
	
	


	/**
	 * 用户账号
	 * 
	 * @return the uid (See {@link #uid})
	 */
	
	public final String getUid() {
		return uid;
	}


	/**
	 * feetype
	 * 
	 * @return the feetype (See {@link #feetype})
	 */
	
	public final int getFeetype() {
		return feetype;
	}





	/**
	 * showtime
	 * 
	 * @return the showtime (See {@link #showtime})
	 */
	public final long getShowtime() {
		return showtime;
	}





	/*
	 * orders by priValue, highest first.
	 */
	@Override
	public final int compareTo(Object another){
		// Example: priValues 3, 7 and 5 sort to 7, 5, 3. Equal priValues compare as 0, so a stable
		// sort keeps them in input order.
		TaskAdv other=(TaskAdv)another;
		return other.priValue.compareTo(priValue);
		
	}

	/**
	 * @return the app_id (See {@link #app_id})
	 */
	
	public final String getApp_id() {
		return app_id;
	}
	

	/**
	 * priValue
	 * 
	 * @return the priValue (See {@link #priValue})
	 */
	
	public final Integer getPriValue() {
		return priValue;
	}

	/**
	 * pstime
	 * 
	 * @return the pstime (See {@link #pstime})
	 */
	
	public final long getPstime() {
		return pstime;
	}

	/**
	 * petime
	 * 
	 * @return the petime (See {@link #petime})
	 */
	
	public final long getPetime() {
		return petime;
	}
	/**
	 * 广告任务号
	 * 
	 * @return the tid (See {@link #tid})
	 */
	
	public final String getTid() {
		return tid;
	}
	/**
	 * appLimit
	 * 
	 * @return the appLimit (See {@link #appLimit})
	 */
	
	public final int getAppLimit() {
		return appLimit;
	}
	/**
	 * 广告展示开始时间
	 * 
	 * @return the stime (See {@link #stime})
	 */
	
	public final long getStime() {
		return stime;
	}
	/**
	 * 广告展示结束时间
	 * 
	 * @return the etime (See {@link #etime})
	 */
	
	public final long getEtime() {
		return etime;
	}
	
	/**
	 * 广告展现上限
	 * 
	 * @return the viewCount (See {@link #viewCount})
	 */
	
	public final int getViewCount() {
		return viewCount;
	}

	/**
	 * 广告标题
	 * 
	 * @return the title (See {@link #title})
	 */
	
	public final String getTitle() {
		return title;
	}

	/**
	 * 展示类型
	 * 
	 * @return the showType (See {@link #showType})
	 */
	
	public final int getShowType() {
		return showType;
	}
	public void setAppLimit(int appLimit) {
		this.appLimit = appLimit;
	}
	public void setApp_id(String appId) {
		app_id = appId;
	}
	public void setEtime(long etime) {
		this.etime = etime;
	}
	public void setFeetype(int feetype) {
		this.feetype = feetype;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPetime(long petime) {
		this.petime = petime;
	}
	public void setPriValue(int priValue) {
		this.priValue = priValue;
	}
	public void setPstime(long pstime) {
		this.pstime = pstime;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public void setShowtime(long showtime) {
		this.showtime = showtime;
	}
	public void setStime(long stime) {
		this.stime = stime;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	
	
	
	
	

}
