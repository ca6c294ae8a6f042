package com.nd.diandong.android.entity;

import java.util.Date;

/**
 * 注册信息实体类
 * 
 *
 */
public class Register {
	
	/**
	 * Plain mutable holder. The int and long fields start at 0, and the strings and the Date start
	 * at null until set.
	 */
	private int id; 
	private String androidId;
	private String drivesId;
	private String distributorId;
	private String sec;
	/**
	 * register_time and regis_time are stored separately. Setting one never changes the other.
	 */
	private long register_time;
	private Date regis_time;
	
	
	
	/**
	 * id
	 * 
	 * @return the id (See {@link #id})
	 */
	
	public final int getId() {
		return id;
	}
	/**
	 * androidId
	 * 
	 * @return the androidId (See {@link #androidId})
	 */
	
	public final String getAndroidId() {
		return androidId;
	}
	/**
	 * drivesId
	 * 
	 * @return the drivesId (See {@link #drivesId})
	 */
	
	public final String getDrivesId() {
		return drivesId;
	}
	/**
	 * distributorId
	 * 
	 * @return the distributorId (See {@link #distributorId})
	 */
	
	public final String getDistributorId() {
		return distributorId;
	}
	/**
	 * sec
	 * 
	 * @return the sec (See {@link #sec})
	 */
	
	public final String getSec() {
		return sec;
	}
	/**
	 * register_time 注册时间
	 * 
	 * @return the register_time (See {@link #register_time})
	 */
	
	public final long getRegister_time() {
		return register_time;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}
	public void setDrivesId(String drivesId) {
		this.drivesId = drivesId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRegis_time(Date regis_time) {
		this.regis_time = regis_time;
	}
	public void setRegister_time(long register_time) {
		this.register_time = register_time;
	}
	public void setSec(String sec) {
		this.sec = sec;
	}
	
	
	
	
}
