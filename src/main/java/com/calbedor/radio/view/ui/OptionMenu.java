/*
 * Adds the five options-menu entries, each with a label and an icon, in group 0.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.view.Menu;
import com.calbedor.radio.R;

/**
 * @类名: OptionMenu.java
 
 * @功能描述: 选项菜单
 
 */
public class OptionMenu {

	/*----------------
	* 方法
	----------------*/
	/**
	 * 构建一个选项菜单
	 * OptionMenu
	 * @param context
	 * @param menu
	 */
	public OptionMenu( Context context, final Menu menu ) {
		// Item ids 0 to 4 are what Menucommand switches on, so any change here must be matched
		// there.
		menu.add( 0, 0, 0, context.getString( R.string.menu_callback ) ).setIcon( R.drawable.menu_attr );
		menu.add( 0, 1, 0, context.getString( R.string.menu_about ) ).setIcon( R.drawable.menu_about );
		menu.add( 0, 2, 0, context.getString( R.string.menu_setting ) ).setIcon( R.drawable.menu_syssettings );	
		menu.add( 0, 3, 0, context.getString( R.string.menu_sleep ) ).setIcon( R.drawable.menu_day );	
		menu.add( 0, 4, 0, context.getString( R.string.menu_quit ) ).setIcon( R.drawable.menu_quit );
	}

}
