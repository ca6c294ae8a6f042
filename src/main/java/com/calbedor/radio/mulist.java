/*
 * Shows the channel list. onCreate starts a GetMusicCoverRunnable on a new thread that reports to
 * a ChannelListHandler, then opens progress dialog 1 while data loads. The dialog is built once in
 * onCreateDialog and gets a dismiss listener in onPrepareDialog each time it opens. Back starts
 * the radio player with a zoom transition, and the options menu and its item clicks are handed to
 * OptionMenu and Menucommand.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.diandong.DianDongPlatform;
import com.calbedor.radio.thread.GetMusicCoverRunnable;
import com.calbedor.radio.view.adapter.MySimpleAdapter;
import com.calbedor.radio.view.ui.Menucommand;
import com.calbedor.radio.view.ui.OptionMenu;

/**
 * 栏目列表展示页面
 */
public class mulist extends Activity {
				
	
	//栏目信息获取线程
	private GetMusicCoverRunnable coverRunnable=null;
	//进度对话框
	protected ProgressDialog progressDialog = null;
	private AlertDialog alertDialog = null;
	MySimpleAdapter adapter = null;
	/**
	 * Built when the field is set up, so the handler already exists when onCreate hands it to the
	 * fetch thread.
	 */
	private Handler handler =new ChannelListHandler(this);
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 
        super.onCreate(savedInstanceState);
              
        setContentView(R.layout.mulist);
 
        //启动被动获取频道信息
	    //停止线程
		if(coverRunnable!=null) coverRunnable.stop(); 
		//添加更多频道信息
		coverRunnable=new GetMusicCoverRunnable(getApplicationContext(),handler, null,0,null);	
		//启动下载
		new Thread(coverRunnable).start();		
		
		//显示进度对话框
	    showDialog(1);
        //设置广告监听
        DianDongPlatform.setAdListener(new AdReceiveListener(this));	
    }
  
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The dismiss listener is set here because onPrepareDialog runs on every showDialog, while
		// onCreateDialog runs only the first time.
		switch (id) {
		case PROGRESS_DIALOG:			
			//设置进度对话框关闭监听
			dialog.setOnDismissListener(new MusiclistDismissListener(this));			
			break;
		default:
			break;
		}
	}
    @Override
   	protected Dialog onCreateDialog(int id) {
   		Dialog dialog = null;
   		switch (id) {	  		
   		case PROGRESS_DIALOG:
   			// The dialog is shown before setContentView so that the custom layout replaces the one
   			// the dialog installs when it is first created.
   			progressDialog = new ProgressDialog(mulist.this );
   			progressDialog.setIndeterminate(false);
   			progressDialog.setCancelable(true);
   			progressDialog.show();
   			progressDialog.setContentView(R.layout.progressdialog);
   			dialog = progressDialog;
   			break;
   		}
   		return dialog;
   	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	//添加菜单
    	new OptionMenu(this, menu);
    	
    	return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back starts the player activity with its own transition; the method returns false for
    	// every key, back included.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		Intent playerIntent=new Intent(this,MusicRadioActivity.class);
    		startActivity(playerIntent);
    		overridePendingTransition(R.anim.zoom_enter,R.anim.play_out);
    	}
    	return false;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	//实现菜单点击事件
    	new Menucommand(this, item);
    	return super.onOptionsItemSelected(item);
    }
    /**
     * Id 1 is shared by showDialog in onCreate and by both dialog callbacks.
     */
    private static final int PROGRESS_DIALOG = 1;//进度对话框
}
