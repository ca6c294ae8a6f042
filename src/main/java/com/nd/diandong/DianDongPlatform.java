/*
 * Singleton ad manager that ties AdView instances to a loaded data module. init stores the
 * Activity, starts module loading once and reads the size table; showAd creates an AdView sized to
 * a table entry and attaches it to the decor view. requestAd fetches an ad for a view's size
 * number, reuses a hidden AdvWebView from a per-id pool or makes one, loads the ad's local file
 * and adds it to the AdView. Retries and shutdown go through main-looper Handlers calling
 * handleMessage, with arg1 as the action and what as the view id. Methods that touch activity need
 * init to have run first.
 */
package com.nd.diandong;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DataStore;
import unnamed.AdvResult;

public class DianDongPlatform implements Handler.Callback
{


    /**
     * Private; INSTANCE is the only instance.
     */
    private DianDongPlatform()
    {
    	portraitFlag = false;
    	adListener = null;
        pendingList = new ArrayList();
        adViews = new SparseArray<AdView>();
        adSizes = new SparseArray();
        layoutParams = new HashMap();
        adViewMap = new HashMap();
        activityMap = new HashMap();
        webViewMap = new HashMap();
    	loaded = false;
    }

    /**
     * px = (int)(dp * density + 0.5), e.g. 50 dp at density 2.0 gives 100; the density-1 block
     * only builds strings and leaves the result as is.
     */
    public static int dpToPx(float dp)
    {
        double densityDpi = (INSTANCE.activity).getResources().getDisplayMetrics().density;
        int px = (int)(dp * densityDpi + 0.5F);
        // 屏幕宽度  
        int widthPixels = (INSTANCE.activity).getResources().getDisplayMetrics().widthPixels;
        // 屏幕高度  
        int heightPixels = (INSTANCE.activity).getResources().getDisplayMetrics().heightPixels;
        if (densityDpi == 1)
        {
            String powertxt = "==width:"+widthPixels+",height:"+heightPixels;
        	if (widthPixels<heightPixels)
        	{
        		int resTempx = (int)(widthPixels * 0.75 + 0.5);
        		int resTempy = (int)(heightPixels * 0.75 + 0.5);
                String s1  =  "t:0.75,当前手机分辨率为："  + Integer.toString(resTempx) + ":"  + Integer.toString(resTempy);
        	}else if (widthPixels>heightPixels)
        	{
        		int resTempx = (int)(heightPixels * 1.5 + 0.5);
        		int resTempy = (int)(widthPixels * 1.5 + 0.5);
                String s1  =  "t:1.5,当前手机分辨率为："  + Integer.toString(resTempx) + ":"  + Integer.toString(resTempy);
        	}else
        	{
        		String s1  =  "其它：" + ",w:" + widthPixels + ",h:" + heightPixels ;
        	}
        	
        }

 

        return px;
    }

    /**
     * Needs init first, since activity is set there.
     */
    protected static Context getAppContext()
    {
        return (INSTANCE.activity).getApplicationContext();
    }

    /**
     * Picks the table entry whose width fits the screen with the least room left, among entries no
     * taller than 200, creates an AdView with the given id and adds it to the decor view.
     */
    public static void showAd(int id)
    {
        int width = (INSTANCE.activity).getWindowManager().getDefaultDisplay().getWidth();
        int currentWidth = (INSTANCE.activity).getWindowManager().getDefaultDisplay().getWidth();
        int sizeType = 0;
        if(sizeRanges == null)
        {
            loadSizeTable();
        }
        int delta = width;
        if(sizeRanges != null)
        {
            for(Iterator iterator = sizeRanges.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String currentSize[] = ((String)entry.getValue()).split(",");
                int w = Integer.parseInt(currentSize[0]);
                int h = Integer.parseInt(currentSize[1]);
                //动态计算高度，过滤高度
                if(currentWidth >= w && 200 >= h)
                {
                    int deltaWidth = width - w;
                    if(delta > deltaWidth)
                    {
                        delta = deltaWidth;
                        sizeType = ((Integer)entry.getKey()).intValue();
                    }
                }
            }
        }

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(currentWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        AdView adView = new AdView(INSTANCE.activity, id);
        // Types 5 and 6 get full-width params with no gravity and are not stored in the id maps,
        // and their sizeType stays 0, so requestAd matches a size again from the view's width.
        if (sizeType == 5 || sizeType ==6) {
        	if (sizeType == 5) 
        	{	//竖屏
        		FrameLayout decorView = (FrameLayout)(INSTANCE.activity).getWindow().getDecorView();
            	INSTANCE.portraitFlag = true;
                decorView.addView(adView, params); 
        	}else if (sizeType == 6)
            {	//横屏
        		FrameLayout decorView = (FrameLayout)(INSTANCE.activity).getWindow().getDecorView();
        		INSTANCE.portraitFlag = false;
                decorView.addView(adView, params); 		
            }
        	
        }else
        {	
            // Other types sit bottom-centered, and the three maps let openAdViews and closeAdViews
            // find the view and its Activity later.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adView.setSizeType(sizeType);
            FrameLayout decorView = (FrameLayout)(INSTANCE.activity).getWindow().getDecorView();
            INSTANCE.adViewMap.put(Integer.valueOf(id), adView);
            INSTANCE.layoutParams.put(Integer.valueOf(id), params);
            INSTANCE.activityMap.put(Integer.valueOf(id), INSTANCE.activity);
            decorView.addView(adView, params);
        }
   
    }
    
    /**
     * Saves the show span through the "bootableModule" DataStore; when modules are not loaded or
     * anything throws, the report is dropped.
     */
    protected static void reportShow(long start, long end, String id, int type)
    {
        try
        {
            ConcurrentHashMap module = SZJServiceInstance.getInstance().getModulesMap();
            if(module != null)
            {
                DataStore advService = (DataStore)module.get("bootableModule");
                advService.saveShow(start, end, id, type);
            }
        }
        catch(Exception e) { }
    }
    
    /**
     * Runs the permission check, clears the web-view pool so views from an earlier Activity are
     * not reused, and stores the new Activity and its content frame.
     */
    public static void init(Activity vActivity, String srcString)
    {
    	permissionJudge.setContext(vActivity);
    	PermissionJudge.startCheck();
    	String s1  =  " =====come in webViewMap.size:"+INSTANCE.webViewMap.size();
    	INSTANCE.webViewMap.clear();
    	SZJServiceInstance serviceInstance = SZJServiceInstance.getInstance();
        INSTANCE.activity = vActivity;
		// get the content view
		View cv = vActivity.getWindow()
				.findViewById(android.R.id.content);
		if (cv instanceof FrameLayout)
			INSTANCE.decorFrame = (FrameLayout) cv;
		
		String szj_appsec = srcString;
        // The load flag makes module loading start only once until destroyAds or message 201
        // clears it; appsec comes from the argument, else meta-data "appsec", else the package
        // name.
        if(!serviceInstance.isStartLoadFlag())
        {
            serviceInstance.setStartLoadFlag(true);
            serviceInstance.setContext(INSTANCE.activity.getApplicationContext());
            serviceInstance.setDestroyFlag(false);
            serviceInstance.setActivity(INSTANCE.activity);
            if(szj_appsec.equals(""))
            {
                if((szj_appsec = readAppsec()) == null || "".equals(szj_appsec))
                {
                    String s = INSTANCE.activity.getPackageName();
                    serviceInstance.setAppsec(s);
                } else
                {
                    serviceInstance.setAppsec(szj_appsec);
                }
            } else
            {
                serviceInstance.setAppsec(szj_appsec);
            }
            ModuleLoader moduleloader = new ModuleLoader();
            moduleloader.start();
        }
        // Runs on every call; sizeRanges stays null until the module map holds the data module.
        loadSizeTable();
    }
    public static void openAdView(int id)
    {
        AdView adView = INSTANCE.adViews.get(id);
        if(adView != null)
            adView.setVisibility(View.VISIBLE);
    }

    //保存生命周期的广告展示时长
    public static void destroyAds()
    {   
        long end  = System.currentTimeMillis();
        for(int i = 0; i < INSTANCE.adViews.size(); i++)
        {
            AdView adView = INSTANCE.adViews.valueAt(i);
            if(adView != null && adView.getVisibility() == View.VISIBLE)
            {
                try
                {
                    if(adView.getShowStartTime() != 0L && adView.getTid() != null)
                    {
                        DianDongPlatform.reportShow(adView.getShowStartTime(), end,adView.getTid(), adView.getShowType());
                        String s2 = "【destoryAd===onDetachedFromWindow】：adviewid:"+adView.getId()+"=onDetachedFromWindow=广告成功展示一次:【时间】:" + (end - adView.getShowStartTime()) + ",tid:" + adView.getTid()+ ",showtype:" + adView.getShowType()+ "==";
                    } else
                    {
                        String s1 = "广告展示时间记录过滤：adtime_in:" + adView.getShowStartTime();
                    }
                }
                catch(Exception e) { }
                
            }
        }
       
        SZJServiceInstance.getInstance().setStartLoadFlag(false);
        ModuleLoader.closeModules();
        SZJServiceInstance serviceInstance = SZJServiceInstance.getInstance();
        serviceInstance.setModulesMap(null);
        serviceInstance.setDestroyFlag(true);
    }
    
    /**
     * Makes visible each registered AdView that showAd stored with an Activity and layout params;
     * ids lacking either are skipped, and each step's exceptions skip only that id.
     */
    public static void openAdViews()
    {
        for(int index = 0; index < INSTANCE.adViews.size(); index++)
        {
            int id = INSTANCE.adViews.keyAt(index);
            Activity context = (Activity)INSTANCE.activityMap.get(Integer.valueOf(id));
    		
	    	if (context == null)  //取不到当前Activity对象
	    	{   
	    		String s = "openView没有取到当前Activity,id:"+id;
	    		continue;
	    	}
            try
            {
                
				if (INSTANCE.layoutParams.get(id) == null) {	
					continue;
				}
				
                android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)INSTANCE.layoutParams.get(Integer.valueOf(id));
                AdView adView = (AdView)INSTANCE.adViewMap.get(Integer.valueOf(id));
                
                if (!INSTANCE.adViewMap.containsKey(Integer.valueOf(id)))  //若不包含该对象
                {
           	     	INSTANCE.adViewMap.put(Integer.valueOf(id), adView);
                }
                
                if (!INSTANCE.layoutParams.containsKey(Integer.valueOf(id)))  //若layoutParams中不包含该对象
                {
                	INSTANCE.layoutParams.put(Integer.valueOf(id), params);
                }
                
                if (!INSTANCE.activityMap.containsKey(Integer.valueOf(id)))  //若不包含该对象
                {
                	INSTANCE.activityMap.put(Integer.valueOf(id), INSTANCE.activity);
                }
                
                if (adView == null || params == null) {
					continue;
				}
                context.getWindow().getDecorView();
    			try
    			{
    				adView.setVisibility(View.VISIBLE);
    			}
    			catch (IllegalStateException e)
    			{
    			}
				// Re-registers the view under its id in adViews.
				if (INSTANCE.adViews.get(id) == null) 
				{
					INSTANCE.adViews.put(id, adView);
					String s = "openAdView(int id)==(AD_MANAGER.mAdViewList.get(id)==null==============adView.getHeight()" + adView.getHeight();
				} 
				else
				{	
					INSTANCE.adViews.remove(id);
					INSTANCE.adViews.put(id, adView);
					String s = "openAdView(int id)==(AD_MANAGER.mAdViewList.get(id)==null not ============adView.getHeight()" + adView.getHeight();
				}
                
            }
            catch(Exception e)
            {
                continue;
            }
            
        }

    }

    
    /**
     * Hides each view found in adViewMap for an id with a stored Activity; views stay attached, so
     * openAdViews can show them again.
     */
    public static void closeAdViews()
    {
        try
        {
            for(int index = 0; index < INSTANCE.adViews.size(); index++)
            {
                int id = INSTANCE.adViews.keyAt(index);
              	Activity context = (Activity)INSTANCE.activityMap.get(Integer.valueOf(id));
        		
        		if (context == null) {
        			String s = "closeAdView没有取到当前Activity,id:"+id;
        			continue;
				}
                
                 
                try
                {
                    FrameLayout decorView = (FrameLayout)context.getWindow().getDecorView();
                    if (INSTANCE.adViewMap.get(id) != null && decorView != null) 
                    {
                    	AdView adView = (AdView)INSTANCE.adViewMap.get(Integer.valueOf(id));
                    	adView.setVisibility(View.INVISIBLE);
                    }
                }
                catch(Exception e) { }
            }

        }
        catch(Exception e)
        {
            return;
        }

    }

    /**
     * Returns the "appsec" meta-data value, null when the key is absent, or "" when lookup fails,
     * including a missing meta-data bundle.
     */
    private static String readAppsec()
    {
        try
        {
            ApplicationInfo info = (INSTANCE.activity).getPackageManager().getApplicationInfo((INSTANCE.activity).getPackageName(), PackageManager.GET_META_DATA);
            if(info != null)
            {
                Bundle bundle = info.metaData;
                String appsec = bundle.getString("appsec");
                String s = "appsec from meta-data:" + appsec;
                return appsec;
            }
        }
        catch(Exception e) { }
        return "";
    }

    /**
     * Leaves sizeRanges unchanged unless the module map is non-empty and holds "bootableModule".
     */
    private static void loadSizeTable()
    {
        ConcurrentHashMap module = SZJServiceInstance.getInstance().getModulesMap();
        if(module != null && module.size() > 0 && module.get("bootableModule") != null)
            sizeRanges = ((DataStore)module.get("bootableModule")).getSizeTable();
    }
    
    /**
     * The listener gets onAdReady from requestAd once a view holds two or more ads, and onAdClosed
     * when no ad comes back.
     */
    public static void setAdListener(AdViewListener adListener2)
    {
    	INSTANCE.adListener = adListener2;
    }

    /**
     * Fetches one ad for the AdView with this id and appends it as a new or reused AdvWebView;
     * every failure path either schedules a retry message or ends silently.
     */
    protected final void requestAd(int id)
    {
        int sizeNo = 0;
        HashMap<Integer, AdvWebView> imgHashMap = null;
        try
        {
            SZJServiceInstance serviceInstance = SZJServiceInstance.getInstance();
            //获取AdView的尺寸，便于查表匹配
            if(sizeRanges == null)
                loadSizeTable();
            // A fresh service object is built by reflection on each call.
            DataStore advService = (DataStore)(com.nd.diandong.mainmodule.android.AdvServiceImpl.class).newInstance();
            AdView adView = adViews.get(id);
            if(adView != null)
            {
            	// A stored sizeType of 0 is resolved with the same rule as showAd, using resWidth
            	// or the screen width, and saved so later requests skip the search; e.g. resWidth
            	// 320 with an entry "320,50" leaves 0 room and picks it.
            	if (adView.getSizeType() == 0) {
            		int width = adView.getResWidth();
            		// 未设置宽度时取屏幕宽度
            		if(width == 0)
                        width = INSTANCE.activity.getWindowManager().getDefaultDisplay().getWidth();
            		
            		
                    int currentWidth = width;
                    int delta1 = currentWidth;
                    if(sizeRanges != null)
                    {
                        for(Iterator iterator = sizeRanges.entrySet().iterator(); iterator.hasNext();)
                        {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            String sizeDesc = (String)entry.getValue();
                            String currentSize[] = sizeDesc.split(",");
                            int w = Integer.parseInt(currentSize[0]);
                            int h = Integer.parseInt(currentSize[1]);
                            //动态计算高度，过滤高度
                            if(currentWidth >= w && 200 >= h)
                            {
                                int delta2 = currentWidth - w;
                                if(delta1 > delta2)
                                {
                                    delta1 = delta2;
                                    int no = ((Integer)entry.getKey()).intValue();
                                    sizeNo = no;
                                }
                            }
                        }
                    } else
                    {
                        // No table yet: sizeNo stays 0, so the request falls to the 2 s retry at
                        // the end.
                        sizeNo = 0;
                        loadSizeTable();
                    }
                    String s2 = "sizeNo========"+sizeNo;
                    adView.setSizeType(sizeNo);
				} else {
					sizeNo = adView.getSizeType();
				}
            }
             else
            {
                // Unknown id: retry in 2 s unless the service is destroyed; the message carries
                // the id in what and arg1 1 so handleMessage calls requestAd again.
                sizeNo = 0;
                if(!serviceInstance.isDestroyed())
                {
                    // 稍后重新请求
                    Handler mHandlerCloneTwo = new Handler(Looper.getMainLooper(),this);
                    Message msg = Message.obtain(mHandlerCloneTwo,id);
                    msg.arg1 = 1;
                    mHandlerCloneTwo.sendMessageDelayed(msg, 2000L);
                    return;
                }
            }
            if(sizeNo != 0){
                if(advService != null && !serviceInstance.isDestroyed()){
                    AdvResult advResult = advService.getAd(sizeNo, 8);
                    AdvWebView tempView = null;
                    if(advResult != null){
                    	if (INSTANCE.webViewMap == null) 
                    	{
                    	        INSTANCE.webViewMap = new HashMap<Integer, HashMap<Integer, AdvWebView>>();
                        }
                    	String s2 = "====request id:"+id+"AD_MANAGER.webViewMap size:"+INSTANCE.webViewMap.size();
                        // Per-id pool keyed by view hash code; each INVISIBLE or GONE view found
                        // is removed from the AdView, and the last one seen is reused.
                        if (INSTANCE.webViewMap.get(Integer.valueOf(id)) != null)
                        {	
                            imgHashMap = (HashMap<Integer, AdvWebView>)INSTANCE.webViewMap.get(Integer.valueOf(id));
                            int reuseKey = 0;
                            //循环遍历HashMap初始化HashMap中包含的View对象
	                        for (Map.Entry<Integer, AdvWebView> entry : imgHashMap.entrySet()) 
	                        {
	                        	 AdvWebView tempwebview = entry.getValue();
	                             if (View.INVISIBLE ==(tempwebview.getVisibility())) 
	                             {
	                            	String s3 = "==tempView.getVisibility()=="+tempwebview.getVisibility();
	                            	//复用前先把该view移除Adview
	                            	adView.removeView(tempwebview);
		                    		tempView = tempwebview;
		                    		reuseKey = entry.getKey();
								}
	                             if (View.GONE ==(tempwebview.getVisibility())) 
	                             {
	                         
	                            	String s3 = "==View.GONE===tempView.getVisibility()=="+tempwebview.getVisibility();
	                            	//复用前先把该view移除Adview
	                            	adView.removeView(tempwebview);
		                    		tempView = tempwebview;
		                    		reuseKey = entry.getKey();
								}
	                        }
                            if (tempView == null) 
                            {	//如果为新对象，产生新view
	                            tempView = new AdvWebView(INSTANCE.activity);
	                            tempView.setBackgroundColor(Color.TRANSPARENT);
                    	    }
                            // reuseKey 0 means nothing was reused, so the new view joins the pool
                            // under its hash code.
                            if (reuseKey == 0) 
                            { //没有可复用对象时把新对象加入容器
                        	    imgHashMap.put(tempView.hashCode(), tempView);
                        	    INSTANCE.webViewMap.put(Integer.valueOf(id), imgHashMap);
                		    } else 
                		    {
                			    INSTANCE.webViewMap.put(Integer.valueOf(id), imgHashMap);
                		    }
                        }else
                        {  
                    	   imgHashMap = new HashMap<Integer, AdvWebView>();
                    	   tempView = new AdvWebView(INSTANCE.activity);
                    	   tempView.setBackgroundColor(Color.TRANSPARENT);
                    	   //产生新的view到widgetview容器                         	   
                    	   imgHashMap.put(Integer.valueOf(tempView.hashCode()),tempView);
                    	   INSTANCE.webViewMap.put(Integer.valueOf(id), imgHashMap);
                        }

					    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							advResult.getWidth(), advResult.getHeight());
					    tempView.setLayoutParams(layoutParams);

					    // A zero display time from the result becomes 3000 ms.
					    if (advResult.getTime() == 0L) {
						    tempView.setTime(3000L);
					    } else {
						    tempView.setTime(advResult.getTime());
					    }

					    tempView.setTid(advResult.getTid());
					    tempView.setShowType(advResult.getShowType());
					    tempView.setResWidth(advResult.getWidth());
					    tempView.setResHeight(advResult.getHeight());
					    tempView.getSettings().setJavaScriptEnabled(true);
					    tempView.setVerticalScrollBarEnabled(false);
					    tempView.setHorizontalScrollBarEnabled(false);
					    // One shared EsScreen object is exposed to the page as "es", so it carries
					    // the size of the latest request.
					    EsScreen screen = EsScreen.getInstance();
					    screen.setHeight(advResult.getHeight());
					    screen.setWidth(advResult.getWidth());
					    tempView.addJavascriptInterface(screen, "es");
					    MyWebViewClient myWebViewClient = new MyWebViewClient();
					    myWebViewClient.setTid(advResult.getTid());
					    myWebViewClient.setResTitle(advResult.getResTitle());
					    myWebViewClient.setResContent(advResult.getResContent());
					    myWebViewClient.setShowtype(advResult.getShowType());
					    tempView.setWebViewClient(myWebViewClient);
					    tempView.loadUrl("file://" + advResult.getFilePath());
					    // Null params are fine because AdView substitutes its own and adds the
					    // child as GONE.
					    adView.addView(tempView, -1, null);
					    tempView.setLast(true);

					    String oat = "====adView.getWidth():" + adView.getWidth();
					    oat += "====adView.getHeight():" + adView.getHeight();
					    oat += "====adView.getWidth():" + adView.getResWidth();
					    oat += "====adView.getHeight():" + adView.getResHeight();
					    // Remove then append keeps the id mapped to this view.
					    adViews.remove(id);
					    adViews.append(id, adView);
					    if (INSTANCE.adListener != null && adView.getChildCount() >= 2) { //通知外部监听接口
						    INSTANCE.adListener.onAdReady(adView);
					    }

				    } else {
					    // No ad returned: tell the listener and retry in 5 s.
					    if (INSTANCE.adListener != null) {  //为空则呼叫外部监听接口
						    INSTANCE.adListener.onAdClosed(adView);
					    }
					    String s2 = "return AdWebView is null.try late!===1====" + id;
					    Handler mHandlerCloneTwo = new Handler(
							    Looper.getMainLooper(), this);
					    Message msg = Message.obtain(mHandlerCloneTwo, id);
					    msg.arg1 = 1;
					    mHandlerCloneTwo.sendMessageDelayed(msg, 5000L);
					    return;
				    }
                }
            } else if(!serviceInstance.isDestroyed()) {
                // 尺寸表尚未装载(模块异步装载)，稍后重新请求
                Handler retryHandler = new Handler(Looper.getMainLooper(), this);
                // A view was found but no size number: retry in 2 s while modules may still be
                // loading.
                Message msg = Message.obtain(retryHandler, id);
                msg.arg1 = 1;
                retryHandler.sendMessageDelayed(msg, 2000L);
            }
        } catch(Exception e) { }
    }
    /**
     * arg1 1 requests an ad for id what; 200 polls every 10 s until no AdView remains, then posts
     * 201; 201 closes modules as destroyAds does, but without show reports.
     */
    @Override
    public boolean handleMessage(Message msg) 
    {
    	boolean status = true;
        switch (msg.arg1)
        {
	        case 1:
	            requestAd(msg.what);
	        break;
	        case 200:
			{
				if (adViews.size()==0)  //没有AdView时立即销毁模块
				{
					Handler mHandlerResume = new Handler(Looper.getMainLooper(),this);
					Message msgResume = Message.obtain(mHandlerResume);
					msgResume.arg1 = 201;
					mHandlerResume.sendMessage(msgResume);
				}else 
				{
					Handler mHandlerResume = new Handler(Looper.getMainLooper(),this);
					Message msg1 = Message.obtain(mHandlerResume);
					msg1.arg1 = 200;
					mHandlerResume.sendMessageDelayed(msg1,10000);
				}
			}
			break;
	        case 201:// 执行每个控制器的销毁方法
	        {
	        	SZJServiceInstance.getInstance().setStartLoadFlag(false);
	        	new ModuleLoader();
	        	ModuleLoader.closeModules();
	            
	            SZJServiceInstance serviceInstance = SZJServiceInstance.getInstance();
	            serviceInstance.setModulesMap(null);
	            serviceInstance.setDestroyFlag(true);
	            return true;
	        }
        }
        return status;
    }


    static final DianDongPlatform INSTANCE = new DianDongPlatform();
    private AdViewListener adListener;
	private FrameLayout decorFrame;
	/**
	 * Set by showAd, true for size type 5 and false for 6.
	 */
	private boolean portraitFlag;
	protected Activity activity;
	private ArrayList pendingList;
    /**
     * Id to AdView; filled by AdView constructors, removed on detach.
     */
    final SparseArray<AdView> adViews;
    private SparseArray adSizes;
    private HashMap layoutParams;
    private HashMap adViewMap;
	//保存当前控件所在上下文对象
    private HashMap activityMap;
	// 按AdView id保存可复用的webView对象
    private HashMap  webViewMap;
    private boolean loaded;
    /**
     * Size number to "width,height", as parsed by showAd and requestAd; null until loaded.
     */
    private static HashMap sizeRanges;
    private final static Integer[] SUPPORTED_WIDTHS = { 240,320,480, 768, 1024};

    private static PermissionJudge permissionJudge = new PermissionJudge();

   
}
