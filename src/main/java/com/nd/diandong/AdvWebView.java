/*
 * A WebView that carries one ad's display time, size, tid, show type and last flag, filled in by
 * DianDongPlatform.requestAd and read by AdView while it queues and flips its children.
 */
package com.nd.diandong;

import android.content.Context;
import android.webkit.WebView;

public class AdvWebView extends WebView {
	public AdvWebView(Context context) {
		 super(context);
	}
    /**
     * Ms the ad stays shown before the next flip; requestAd stores 3000 when the ad result gives
     * 0.
     */
    private long time;
    private int resWidth;
    private int resHeight;
    private String tid;
    private int showType;
    /**
     * Marks the newest ad; entering it makes AdView request another, and hiding it triggers
     * cleanup.
     */
    private boolean last;
    private boolean transparent;
    
    public final boolean isLast() {
		return last;
	}
    public final long getTime() {
        return time;
    }
    
    public final int getResWidth()
    {
        return resWidth;
    }
    
    public final int getResHeight()
    {
        return resHeight;
    }
    public final String getTid()
    {
        return tid;
    }

    public final int getShowType()
    {
        return showType;
    }
    
    public void setLast(boolean last) {
		this.last = last;
	}
    public void setResHeight(int resHeight) {
		this.resHeight = resHeight;
	}
    public void setResWidth(int resWidth) {
		this.resWidth = resWidth;
	}
    public void setShowType(int showType) {
		this.showType = showType;
	}
    public void setTid(String tid) {
		this.tid = tid;
	}
    public void setTime(long time) {
		this.time = time;
	}
    public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
}
