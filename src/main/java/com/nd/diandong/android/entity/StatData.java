package com.nd.diandong.android.entity;

/**
 * 统计信息实体类
 * 
 *
 */
public class StatData {
	
	/**
	 * Times are longs and counts are ints. Nothing here keeps showEndTime after showTime or bounds
	 * the counts, so callers must supply consistent values.
	 */
	private int id;
	
	private String tid;
	
	private int showType;
	
	private long showTime;
	
	private int showCount;
	
	private int clickCount;
	
	private long clickTime;

	/**
	 * 广告展示结束时间
	 */
	private long showEndTime;

	/**
	 * 广告展示结束时间
	 * 
	 * @return the showEndTime (See {@link #showEndTime})
	 */
	
	public final long getShowEndTime() {
		return showEndTime;
	}

	/**
	 * id
	 * 
	 * @return the id (See {@link #id})
	 */
	
	public final int getId() {
		return id;
	}

	/**
	 * tid
	 * 
	 * @return the tid (See {@link #tid})
	 */
	
	public final String getTid() {
		return tid;
	}

	/**
	 * showType 展示类型
	 * 
	 * @return the showType (See {@link #showType})
	 */
	
	public final int getShowType() {
		return showType;
	}

	/**
	 * showTime 展示时间
	 * 
	 * @return the showTime (See {@link #showTime})
	 */
	
	public final long getShowTime() {
		return showTime;
	}

	/**
	 * showCount 展示次数
	 * 
	 * @return the showCount (See {@link #showCount})
	 */
	
	public final int getShowCount() {
		return showCount;
	}

	/**
	 * clickCount 点击次数
	 * 
	 * @return the clickCount (See {@link #clickCount})
	 */
	
	public final int getClickCount() {
		return clickCount;
	}

	/**
	 * clickTime 点击时间
	 * 
	 * @return the clickTime (See {@link #clickTime})
	 */
	
	public final long getClickTime() {
		return clickTime;
	}
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	public void setClickTime(long clickTime) {
		this.clickTime = clickTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public void setShowEndTime(long showEndTime) {
		this.showEndTime = showEndTime;
	}
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	@Override
	public final String toString(){
		// Builds one line listing every field, each followed by three spaces. A null tid prints as
		// "null".
		StringBuffer bf=new StringBuffer();
		bf.append("id:"+id+"   ");
		bf.append("tid"+tid+"   ");
		bf.append("showType:"+showType+"   ");
		bf.append("showTime:"+showTime+"   ");
		bf.append("showCount:"+showCount+"   ");
		bf.append("clickCount:"+clickCount+"   ");
		bf.append("clickTime:"+clickTime+"   ");
		bf.append("showEndTime:"+showEndTime+"   ");
		return bf.toString();
	}
	
	
	
	
	

}
