/*
 * Serializable CPU description set through setters and rendered by toString as three labelled
 * lines.
 */
package com.calbedor.tools.entity;

import java.io.Serializable;

public class CPUEntity implements Serializable{
	
	private String cpuModel;
	private int cpuNum;
	private float cpuGHz;
	public void setCpuGHz(float cpuGHz) {
		this.cpuGHz = cpuGHz;
	}
	public void setCpuModel(String cpuModel) {
		this.cpuModel = cpuModel;
	}
	public void setCpuNum(int cpuNum) {
		this.cpuNum = cpuNum;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CPU的型号：" + cpuModel + "\n");
		sb.append("CPU的数量：" + cpuNum + "\n");
		// Float division: 8.0 with 4 CPUs prints 2.0; a count of 0 yields Infinity or NaN, not an
		// exception.
		sb.append("CPU的主频：" + cpuGHz/cpuNum);
		return sb.toString();
	}
}
