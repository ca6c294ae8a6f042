/*
 * Checks each PermissionJudge entry against the stored context and collects every denied one with
 * its description. If any is missing, an uncancelable dialog lists them, and its only button kills
 * the process.
 */
package com.nd.diandong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

final class PermissionCheckHandler extends Handler 
{
  @Override
  public final void handleMessage(Message msg)
  {
	  super.handleMessage(msg);
	    Context context = PermissionJudge.context;
	    StringBuffer buffer = new StringBuffer();
	    boolean flag = true;
	    for(int index=0;index<PermissionJudge.permissions.size();index++){
	    	String[] ss = PermissionJudge.permissions.get(index);
	    	try{
	    		// An exception on one entry, such as from a null context, skips it without marking
	    		// it missing.
	    		if (context.checkCallingOrSelfPermission(ss[0]) == PackageManager.PERMISSION_DENIED){
	    			String log = "没有配置以下权限,应用将关闭:["+ss[1]+"]"+ss[0];
	    			buffer.append("["+ss[1]+"]:"+ss[0]+",\n\n");
	    			flag = false;
	    		}else{
	    			String log = "=可以正常访问==:["+ss[1]+"]"+ss[0];
	    		}
	    	}catch(Exception e){
	    	}
	    }
	    
	    if(!flag){
	    	new AlertDialog.Builder(context)
	        .setTitle("没有配置以下权限,应用将关闭")
	        .setCancelable(false)
	        .setMessage(buffer.toString())
	        .setPositiveButton("确认", new ExitClickListener())
	        .show();
	    	
	    }
  }
}
