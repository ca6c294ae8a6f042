/*
 * Process-wide gate for stat uploads: startReporting starts one ReportUploadTask thread only when
 * the main module is registered, the network is reachable and no upload is flagged running. It
 * also holds the stat ids and tids that ReportXmlBuilder packed, for the task to delete after the
 * server answers.
 */
package com.nd.diandong.mainmodule.android.reportInfoModule;

import com.nd.diandong.mainmodule.android.MainModuleInstance;

import unnamed.ConnectivityUtil;

public class ReportInfoInstance {
	
	private static ReportInfoInstance instance = new ReportInfoInstance();
	/**
	 * Set true just before the upload thread starts; the task clears it when nothing is sent, no
	 * entity returns or an exception is thrown, and while true startReporting returns at once.
	 */
	private boolean startFlag = false;
	private String statIdString;
	private String tidString;
	
	public static ReportInfoInstance getInstance(){
		return instance;
	}
	
	public void setStartFlag(boolean flag){
		this.startFlag = flag;
	}
	
	public final String getStatIdString(){
		return this.statIdString;
	}
	
	public void setStatIdString(String id){
		this.statIdString = id;
	}
	public final String getTidString(){
		return this.tidString;
	}
	
	public void setTidString(String tid){
		this.tidString = tid;
	}
	
	public final void startReporting(){
		MainModuleInstance instance = MainModuleInstance.getInstance();

		if(!instance.getRegisterFlag()||!ConnectivityUtil.isConnecting(instance.getContext())||startFlag){
			
			String message = "无法发送数据，code:"+ instance.hashCode() + "instance.isRegisterFlag():"+instance.getRegisterFlag() + ",conn.isConnecting(instance.getContext()):" + ConnectivityUtil.isConnecting(instance.getContext()) +  "==this.isStartFlag()=="+ this.startFlag;
			
			return ;
		}else{
			this.setStartFlag(true);
		}
		
		new Thread(new ReportUploadTask()).start();
	}
}
