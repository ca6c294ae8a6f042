/*
 * Popup menu shown along the bottom of a window. The constructor turns parallel arrays of icons
 * and labels into maps for a SimpleAdapter and lays them out as one GridView row inside a
 * focusable PopupWindow. show displays it and dismissPopup hides it, while item clicks go straight
 * to the caller's listener with their position.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.calbedor.radio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: GMYMenu.java
 
 * @功能描述: PopupWindow 命令
  
 */
public class GMYMenu {

	/*----------------
	* 变量
	----------------*/
	private PopupWindow popup;

	/**
	 * A row of icons with labels (layout item_menu) in a popup; each choice goes to listener with
	 * its position.
	 */
	public GMYMenu(Context context, int[] icons, String[] labels, AdapterView.OnItemClickListener listener) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// labels must be at least as long as icons, or labels[i] throws
		// ArrayIndexOutOfBoundsException; extra labels are ignored.
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", icons[i]);
			item.put("text", labels[i]);
			items.add(item);
		}
		GridView grid = new GridView(context);
		// One column per icon keeps every item on a single row; five icons give five columns.
		grid.setNumColumns(icons.length);
		// ARGB colour: alpha 0xE0 is 224 of 255, so the background is a mostly opaque dark grey.
		grid.setBackgroundColor(0xE0202020);
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.item_menu, new String[] { "image", "text" },
				new int[] { R.id.item_menu_image, R.id.item_menu_text }));
		grid.setOnItemClickListener(listener);
		// Full width and the height of its content; true makes the popup focusable, so it receives
		// touches and key events while shown.
		popup = new PopupWindow(grid, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
	}

	/*----------------
	* 方法区
	----------------*/
	/**
	 * 在窗口底部显示
	 */
	public final void show(View parent) {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 关闭一个窗口
	 */
	public final void dismissPopup() {
		// Does nothing if the popup is already hidden.
		if (null != popup && popup.isShowing() ) {
			popup.dismiss();
		}
	}
}
