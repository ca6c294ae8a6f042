/*
 * A RelativeLayout that holds a queue of AdvWebView children and flips through them with slide
 * animations, one child visible at a time. Children enter through addView, hidden and centered;
 * showNext reveals the next child and hides the current one. Once a child flagged last has been
 * hidden, cleanupRemovedViews drops the hidden leading children and reports the finished show
 * through DianDongPlatform.reportShow. Flipping is paced by a handler that gets message 1 after
 * flipInterval, and scheduleFlip arms it only while the window is visible and an ad exists. Each
 * instance registers itself in the platform's adViews under its view id.
 */
package com.nd.diandong;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	
	/**
	 * Shared by every added child, whatever params the caller passes: wrap content, centered in
	 * this view once the constructors add the rule.
	 */
	private final RelativeLayout.LayoutParams childLayoutParams;
	/**
	 * Size number chosen by DianDongPlatform; 0 makes requestAd match one from the size table and
	 * store it here.
	 */
	private int sizeType;
 
    /**
     * Delay in ms before the next flip message; showNext sets it from the entering child's time,
     * or to the 1600 ms slide-out duration when no child enters.
     */
    long flipInterval;	

    /**
     * Recomputed by scheduleFlip as visible && hasAd.
     */
    boolean flipEnabled;
    /**
     * Set when the child just hidden was flagged last, or on detach; tells cleanupRemovedViews to
     * drop the first removedCount children.
     */
    private   boolean pendingRemoval;
    private boolean visible;
    private boolean hasAd;
    /**
     * Package-private and read by destroyAds; 0 means no show is being timed, so nothing is
     * reported.
     */
    long showStartTime;
    private long showEndTime;
    private boolean transparent;
    private int resWidth;
    private int resHeight;
    /**
     * Once true, cleanup still removes children but skips reporting.
     */
    private boolean detached;
    private String tid;
    private   int showType;
    /**
     * -1 before anything is shown, so the first showNext reveals child 0.
     */
    private   int currentIndex;    //当前显示的数组小标
    private boolean enabled;
    private final Handler handler;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    /**
     * Number of children hidden since the last cleanup; they all sit at the front of the child
     * list.
     */
    private int removedCount;
    static final DianDongPlatform platform = DianDongPlatform.INSTANCE;


    /**
     * Programmatic constructor: takes the id it is given, registers under it and queues message 2
     * on the refresh handler.
     */
    public AdView(Context context, int id)
    {
        super(context);
        sizeType = 0;
        visible = false;
        flipEnabled = false;
        hasAd = false;
        currentIndex = -1;
        removedCount = 0;
        showStartTime = 0L;
        showEndTime = 0L;
        detached = false;
        showType = 0;
        resWidth = 0;
        enabled = true;
        handler = new AdRefreshHandler(this);
        resHeight = 0;
        childLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        initAnimations();
        childLayoutParams.addRule(CENTER_IN_PARENT);
        setId(id);
        // Registration lets DianDongPlatform.requestAd find this view by id.
        platform.adViews.put(id, this);
        handler.sendMessage(handler.obtainMessage(2));
    }

    /**
     * Layout-inflation constructor: reads transparency and the android layout_width and
     * layout_height attributes, then registers and, for an Activity context, initialises the
     * platform.
     */
    public AdView(Context context, AttributeSet attr)
    {
        super(context, attr);
        sizeType = 0;
        visible = false;
        flipEnabled = false;
        hasAd = false;
        currentIndex = -1;
        removedCount = 0;
        showStartTime = 0L;
        showEndTime = 0L;
        detached = false;
        showType = 0;
        resWidth = 0;
        enabled = true;
        handler = new AdRefreshHandler(this);
        resHeight = 0;
        childLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        initAnimations();
        childLayoutParams.addRule(CENTER_IN_PARENT);
        // Looked up with a null namespace, so only an unprefixed attribute counts; defaults to
        // true.
        transparent = attr.getAttributeBooleanValue(null, "transparent", true);
        // parseSize turns "320dip" into 320, while "fill_parent" or "wrap_content" give 0, which
        // requestAd replaces with the screen width.
        resWidth = parseSize(attr.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width"));
        resHeight = parseSize(attr.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height"));
        String s = "-===o-=========resWith\u3010" + resWidth + "\u3011,resHeight\u3010" + resHeight + "\u3011";
        // Without an android:id the view gets adViews.size() + 1, e.g. 1 for the first such view.
        if (getId() == NO_ID)
            setId(platform.adViews.size() + 1);
        platform.adViews.put(getId(), this);
        // Platform init and the first message happen only when inflated inside an Activity.
        if (context instanceof Activity)
        {
            DianDongPlatform.init((Activity)context, "");
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * Returns the integer before a px, sp or dip unit, truncating decimals; null input, other
     * units or unparsable digits yield 0 because every exception is swallowed.
     */
    private static int parseSize(String s){
    	int result = 0;
    	try{
    		String res = null;
    		if(s.contains("px"))
    		{
    			res = s.substring(0,s.indexOf("px"));
    			
    		}else if(s.contains("sp") )
    		{
    			res = s.substring(0,s.indexOf("sp"));
    		}else if(s.contains("dip") )
    		{
    			res = s.substring(0,s.indexOf("dip"));
    		}
    		if(res != null) {					
   				// The cut is taken from the whole string up to the first dot, so "48.5dip" gives
   				// "48".
   				if(res.contains("."))
   				{
   					res = s.substring(0,s.indexOf("."));
   				}
   				res = res.trim();
   				result = Integer.parseInt(res);
   			}
    	}catch(Exception e)
    	{
    		
    	}
    		
    	return result;
    }
    /**
     * Slide-in moves from one parent height above down into place; slide-out moves from place down
     * one parent height; both last 1.6 s.
     */
    private void initAnimations()
    {
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0F);
        slideInAnimation.setDuration(1600L);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
        slideOutAnimation.setDuration(1600L);
    }

    /**
     * Each call while enabled queues another message 1; when disabled, every pending message 1 is
     * cancelled, so flipping stops.
     */
    private void scheduleFlip()
    {
        flipEnabled = visible && hasAd;
        if(flipEnabled)
            handler.sendMessageDelayed(handler.obtainMessage(1), flipInterval);
        else
        {
            handler.removeMessages(1);
        	String s = "-adview's id:" +getId()+ "-mHandler.removeMessages(MSG_FLIP),11111" ;
        }
    }

    /**
     * Does nothing unless pendingRemoval is set.
     */
    private void cleanupRemovedViews()
    {
        if(pendingRemoval)
        {
            // Hidden children lead the list, so removing the first removedCount keeps the shown
            // child; e.g. currentIndex 1 with removedCount 1 becomes 0, still pointing at it.
            super.removeViews(0, removedCount);
            String s = "AdView("+getId()+")" + ",getChildCount:" + super.getChildCount();
            currentIndex -= removedCount;
            // With no children left, flipping stops and currentIndex returns to -1 so the next ad
            // starts at index 0.
            if(getChildCount() == 0)
            {
                hasAd = false;
                scheduleFlip();
                currentIndex = -1;
            }
            removedCount = 0;
            pendingRemoval = false;
            if(!detached)
                try
                {
                    // Reports only with a tid and a nonzero start, then zeroes both times so the
                    // same show is not reported twice.
                    if(tid != null && showStartTime != 0L)
                    {
                        showEndTime = System.currentTimeMillis();
                        String adTimeIn = "adtime_in:" + showStartTime;
                        String adTimeOut = "adtime_out:" + showEndTime;
                        String s3 = "\u3010showNext\u3011\uff1a adviewid"+getId()+"=showNext=\u5e7f\u544a\u6210\u529f\u5c55\u793a\u4e00\u6b21:\u3010\u65f6\u95f4\u3011:" + (showEndTime - showStartTime) + ",tid:" + tid + ",showtype:" + showType + "==";
                        DianDongPlatform.reportShow(showStartTime, showEndTime, tid, showType);
                        showStartTime = 0L;
                        showEndTime = 0L;
                    } else
                    {
                        String s2 = "\u5e7f\u544a\u5c55\u793a\u65f6\u95f4\u8bb0\u5f55\u8fc7\u6ee4\uff1aadtime_in:" + showStartTime;
                    }
                }
                catch(Exception e) { }
        }
    }

    /**
     * Reveals child currentIndex + 1 with the slide-in, hides child currentIndex with the
     * slide-out, advances the index and runs cleanup.
     */
    public final void showNext()
    {
        if(getChildCount() == 0)
            return;
        // getChildAt returns null past either end, so with no next child only the current one
        // leaves and flipInterval falls back to the slide-out duration.
        AdvWebView enterView = (AdvWebView)getChildAt(currentIndex + 1);
        if(enterView != null && enterView.getVisibility() != View.VISIBLE)
        {
            flipInterval = enterView.getTime();
            enterView.setVisibility(View.VISIBLE);
            enterView.startAnimation(slideInAnimation);
            // Entering the newest ad triggers a request, so a fresh ad is appended before the
            // queue runs out.
            if (enterView.isLast()) {
            	String s = "====请求新广告==【频率】" +enterView.getTime()+"==";
            	platform.requestAd(getId());
			}
        } else
        {
            flipInterval = slideOutAnimation.getDuration();
        }
        // The cast holds because addView accepts only AdvWebView children; on the first call index
        // -1 yields null and nothing leaves.
        AdvWebView view = (AdvWebView)getChildAt(currentIndex);
        if(view != null && view.getVisibility() == View.VISIBLE)
        {
            view.startAnimation(slideOutAnimation);
            view.setVisibility(View.INVISIBLE);
            removedCount++;
            // Overwritten by each hidden child, so only the child hidden in this call decides.
            pendingRemoval = view.isLast();
        }
        currentIndex++;
        cleanupRemovedViews();
    }

    protected final void setSizeType(int s) {
    	this.sizeType = s;
    }
    
    /**
     * Only AdvWebView children are added; other views are dropped, the params argument is replaced
     * by childLayoutParams, and any exception is swallowed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params){
    	
    	try
    	{ //在这里保证只能加载AdWebView
    		if(child instanceof AdvWebView){
    			// The first ad sets hasAd and arms flipping.
    			if(getChildCount() == 0)
    			{
    				hasAd = true;
    				scheduleFlip();
    			}
    			AdvWebView newChild = (AdvWebView)child;
    			// tid, show type and sizes come from the newest child, overwritten on each add.
    			tid = newChild.getTid();
    			showType = newChild.getShowType();
    			newChild.setTransparent(transparent);
    			// Stays GONE until showNext reveals it.
    			newChild.setVisibility(View.GONE);
    			this.resWidth = newChild.getResWidth();
    			this.resHeight = newChild.getResHeight();
    			super.addView(newChild, index, childLayoutParams);  
    		} else {
    			String s = "检测如果view类型不是AdWebView,"+child.getClass();
    		}
    	}
    	catch(Exception e) { }
    	
    	
    }

    public final long getShowStartTime()
    {
        return showStartTime;
    }

    public final String getTid()
    {
        return tid;
    }

    protected final int getShowType()
    {
        return showType;
    }

    protected final int getResWidth()
    {
        return resWidth;
    }

    protected final int getResHeight()
    {
        return resHeight;
    }

    protected final int getSizeType() {
    	return sizeType;
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * Unregisters the id, then forces a cleanup with detached already set, so hidden children are
     * dropped without a show report.
     */
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        
        platform.adViews.remove(getId());
        pendingRemoval = true;
        detached = true;
        cleanupRemovedViews();
    }

 

    /**
     * Keeps the measured width from the spec and sets the height to resHeight converted from dp;
     * each density branch ends in the same call, e.g. resHeight 50 at density 1.5 gives (int)(75 +
     * 0.5) = 75.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        double density = (DianDongPlatform.INSTANCE.activity).getResources().getDisplayMetrics().density;
        (DianDongPlatform.INSTANCE.activity).getResources().getDisplayMetrics();
        (DianDongPlatform.INSTANCE.activity).getResources().getDisplayMetrics();
        if (density == 1.0)
        {
        	setMeasuredDimension(widthSize, DianDongPlatform.dpToPx(resHeight));
        }else if (density == 1.5)
        {
            setMeasuredDimension(widthSize, resHeight);
        	setMeasuredDimension(widthSize, DianDongPlatform.dpToPx(resHeight));
        }else
        {
        	setMeasuredDimension(widthSize, DianDongPlatform.dpToPx(resHeight));
        }
    }


    /**
     * Visibility feeds scheduleFlip, so hiding the window stops flipping and showing it restarts.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        scheduleFlip();
        String s = "--adview's id:" +getId()+ "-onWindowVisibilityChanged(visibility):" +visibility+" mVisible:" +visible;

    }
}
