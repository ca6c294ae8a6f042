/*
 * WebViewClient for ad pages that takes over every link. It records a click on the bootableModule
 * store, then turns the URL scheme into an external Intent. tid and showtype from the setters
 * identify the click, and resTitle and resContent fill the SMS and email text. Intents start from
 * the platform's application context with FLAG_ACTIVITY_NEW_TASK, which Android requires outside
 * an activity.
 */
package com.nd.diandong;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.DataStore;

public class MyWebViewClient extends WebViewClient{

	private String tid; //广告ID
	private int showtype; //展示类型
	private String resTitle;  //标题
	private String resContent; //内容
	
	private final String TAG = "MyWebViewClient";
	public void setResContent(String resContent) {
		this.resContent = resContent;
	}

	public void setResTitle(String resTitle) {
		this.resTitle = resTitle;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public MyWebViewClient() {
		
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Any exception, such as a malformed URL or no app for an Intent, is swallowed, and the
		// method still returns true.
		try{    		
			String log = "shouldOverrideUrlLoading========url:"+url;
			
			String[] urls = url.split(":");    
			urls[0] = urls[0].toLowerCase();
			
			// URLs without a colon only reach the logging branch, so no click is saved and nothing
			// is launched.
			if(urls.length>=2){

				ConcurrentHashMap<String, DataStore> modulesMap =  SZJServiceInstance.getInstance().getModulesMap();
				if(modulesMap!=null){
					DataStore ds = (DataStore)modulesMap.get("bootableModule");
					// The click is recorded before the scheme is examined, so every link with a
					// colon is counted, "cmd" links included.
					ds.saveClick(tid, showtype);
				}
				
				if("cmd".equals(urls[0])){
					log  = "shouldOverrideUrlLoading======cmd:"+url;
					
				}else if ("tel".equals(urls[0])) {
					// Only the part after the first colon is used, so a number that contains a
					// colon is cut there.
					Uri telUri = Uri.parse("tel:"+urls[1]);
					Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DianDongPlatform.getAppContext().startActivity(intent);
				}else if("smsto".equals(urls[0])){
					// The whole original URL is kept as the SMS target, and the body is prefilled
					// from resContent.
					Uri smsUri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", resContent);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DianDongPlatform.getAppContext().startActivity(intent);
				}else if("mailto".equals(urls[0])){
				
					Intent intent = new Intent(Intent.ACTION_SEND);  
					intent.setType("text/plain");  
					// The recipient is urls[1], so a query like "?subject=x" after the address
					// stays part of it.
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] {urls[1]});  
					intent.putExtra(Intent.EXTRA_SUBJECT, resTitle); // 主题  
					intent.putExtra(Intent.EXTRA_TEXT, resContent); // 正文  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DianDongPlatform.getAppContext().startActivity(intent);
				}else if("geo".equals(urls[0])){
					// Expects "geo:lat,lng". For example, "geo:39.9,116.4" opens a Google Maps
					// query for 39.9,116.4. A value without a comma throws and ends handling.
					String[] address = urls[1].split(",");
					Uri uri = Uri.parse("http://maps.google.com/maps?q="+address[0]+","+address[1]);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DianDongPlatform.getAppContext().startActivity(intent);
				}else if("pkg".equals(urls[0])){
					if(url.endsWith("mp4")){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(4)));
						intent.setDataAndType(Uri.parse(url.substring(4)), "video/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DianDongPlatform.getAppContext().startActivity(intent);
						log = "====shouldOverrideUrlLoading==pkg==下载的mp4:"+url;
					}else{
						// replace removes every lowercase "pkg:" occurrence. The remaining URI
						// decides which viewer opens it.
						Uri uri = Uri.parse(url.replace("pkg:", "")); 
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DianDongPlatform.getAppContext().startActivity(intent);
						log = "====shouldOverrideUrlLoading==pkg==下载非mp4文件:"+url;
					}
				}else if("video".equals(urls[0]) && urls.length >= 3){
					log = "====shouldOverrideUrlLoading==video==在线播放的mp4:"+url;
					Intent intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(url.substring(6)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(url.substring(6)), "video/*");
					DianDongPlatform.getAppContext().startActivity(intent);
				}else{
					// Any other scheme, including http and https, goes to the system as a plain
					// VIEW Intent, so the page opens outside this WebView.
					Uri uri = Uri.parse(url);
					log = "====shouldOverrideUrlLoading==else:"+url;
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DianDongPlatform.getAppContext().startActivity(intent);
				}
				
    		}else{
    			log = "===shouldOverrideUrlLoading==urls.length>=2==="+urls.length;
    		}
			
    		
		}catch(Exception e){
		}
		
		// Returning true tells the WebView the URL is handled, so it never navigates itself, even
		// when handling failed.
		return true;
	}
}
