package com.nd.diandong.android.entity;

import java.util.List;

/**
 * 广告SDK配置实体类(服务器t=7下发)
 */
public class SdkConfig {
	private int reportinterval;
	private int acquireinterval;
	private int op;
	private int fileId;
	private int sdkfeature;
	private int switchadrate;
	private int enteradinterval;
	private String name;
	private List<SizeNO> sizeNOList;
	private long insertDate;

	public final int getReportinterval() { return reportinterval; }
	public void setReportinterval(int reportinterval) { this.reportinterval = reportinterval; }
	public final int getAcquireinterval() { return acquireinterval; }
	public void setAcquireinterval(int acquireinterval) { this.acquireinterval = acquireinterval; }
	public final int getOp() { return op; }
	public void setOp(int op) { this.op = op; }
	public final int getFileId() { return fileId; }
	public void setFileId(int fileId) { this.fileId = fileId; }
	public final int getSdkfeature() { return sdkfeature; }
	public void setSdkfeature(int sdkfeature) { this.sdkfeature = sdkfeature; }
	public final int getSwitchadrate() { return switchadrate; }
	public void setSwitchadrate(int switchadrate) { this.switchadrate = switchadrate; }
	public final int getEnteradinterval() { return enteradinterval; }
	public void setEnteradinterval(int enteradinterval) { this.enteradinterval = enteradinterval; }
	public final String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public final List<SizeNO> getSizeNOList() { return sizeNOList; }
	public void setSizeNOList(List<SizeNO> sizeNOList) { this.sizeNOList = sizeNOList; }
	public final long getInsertDate() { return insertDate; }
	public void setInsertDate(long insertDate) { this.insertDate = insertDate; }

	/** 配置的更新时间, 即保存时间 */
	public final long getUpdateTime() { return insertDate; }
}
