/*
 * Process-wide gate for ad requests: startAdRequest starts one AdRequestTask thread only when the
 * main module is registered, the network is reachable and no request is flagged running, and that
 * task clears the flag when it ends.
 */
package com.nd.diandong.mainmodule.android.requestAdvModule;

import com.nd.diandong.mainmodule.android.MainModuleInstance;

import unnamed.ConnectivityUtil;

public class RequestModuleInstance {
	
	private static RequestModuleInstance instance = new RequestModuleInstance();
	private boolean threadRunning = false;
	
	
	public static RequestModuleInstance getInstance(){
		return instance;
	}
	
	public void setThreadFlag(boolean flag){
		

		this.threadRunning = flag;
	}
	
	public final void startAdRequest(){

		try{
			MainModuleInstance instance = MainModuleInstance.getInstance();
			if(!instance.getRegisterFlag()){
				
				return;
			}
			if(!this.threadRunning && ConnectivityUtil.isConnecting(instance.getContext())){
				
				this.setThreadFlag(true);
				Thread thread = new Thread(new AdRequestTask());
				thread.start();
			}
		}catch(Exception e){

		}
	}
}
