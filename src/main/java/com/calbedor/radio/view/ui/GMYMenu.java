package com.calbedor.radio.view.ui;

import android.widget.PopupWindow;

/**
 * @类名: GMYMenu.java
 
 * @功能描述: PopupWindow 命令
  
 */
public class GMYMenu {

	/*----------------
	* 变量
	----------------*/
	private PopupWindow popup;

	/*----------------
	* 方法区
	----------------*/
	/**
	 * 关闭一个窗口
	 */
	public final void dismissPopup() {
		// Does nothing when no popup exists or it is not showing.
		if (null != popup && popup.isShowing() ) {
			popup.dismiss();
		}
	}

}
